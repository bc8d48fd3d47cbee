package com.pellanix.forum.constant;

/** The forum server's answers that the app detail screen reads. */
public class ForumConstant {
    /** The right to post (state) and to speak (speech_state) wait for the user's real-name check. */
    public static final int STATE_NEED_AUTH = 2;
    public static final int SPEECH_STATE_NEED_AUTH = 2;
}
