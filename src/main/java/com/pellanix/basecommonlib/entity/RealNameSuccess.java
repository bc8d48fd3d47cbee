package com.pellanix.basecommonlib.entity;

/**
 * Event posted with the result of a real-name authentication.
 */
public class RealNameSuccess {

    public final boolean success;

    public RealNameSuccess(boolean success) {
        this.success = success;
    }
}
