package com.torvenix.pellanix.data.appdetails;

/**
 * A plan of the welfare for players transferring from another game.
 */
public class TransferencePlansEntity implements java.io.Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
