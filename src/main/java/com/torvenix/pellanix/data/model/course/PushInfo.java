package com.torvenix.pellanix.data.model.course;

/** Event: the push service gave this device its client id. */
public class PushInfo {
    public String pushClientId;
}
