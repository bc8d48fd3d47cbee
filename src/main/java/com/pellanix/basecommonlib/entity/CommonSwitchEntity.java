package com.pellanix.basecommonlib.entity;

/**
 * A common switch of the server configuration; value is URL-encoded JSON text.
 */
public class CommonSwitchEntity {

    private String value;

    public String getValue() {
        return value;
    }
}
