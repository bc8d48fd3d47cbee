package com.pellanix.basecommonlib.entity;

/**
 * Event posted (sticky) when a login ends; complete is true when it succeeded.
 */
public class LoginComplete {

    public boolean complete;

    public LoginComplete(boolean complete) {
        this.complete = complete;
    }
}
