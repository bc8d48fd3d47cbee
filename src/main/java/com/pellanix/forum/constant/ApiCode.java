package com.pellanix.forum.constant;

/** The forum server's answer states. */
public class ApiCode {
    public static final int SUCCESS = 1;
    public static final int STATE_OK = 1;
    /** The user may post (state) and speak in the board (speech_state). */
    public static final int STATE_ALLOWED = 1;
    public static final int SPEECH_ALLOWED = 1;
    /** The lock_state of a locked post. */
    public static final String LOCK_STATE_LOCKED = "1";
    public static final String LOCKED = LOCK_STATE_LOCKED;
}
