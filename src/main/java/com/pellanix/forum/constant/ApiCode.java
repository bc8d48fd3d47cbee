package com.pellanix.forum.constant;

/** The forum server's answer states. */
public class ApiCode {
    public static final int SUCCESS = 1;
    public static final int STATE_OK = 1;
}
