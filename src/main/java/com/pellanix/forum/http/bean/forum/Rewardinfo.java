package com.pellanix.forum.http.bean.forum;

/** The answer to a tip: state 1 when given, 2 when the user has no phone bound, 3 when the author has none. */
public class Rewardinfo {
    public static final int STATE_PHONE_NOT_BOUND = 2;
    public static final int STATE_TARGET_NOT_BOUND = 3;

    public int state;
    public String msg;
}
