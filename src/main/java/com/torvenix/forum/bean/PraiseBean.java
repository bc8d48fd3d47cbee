package com.torvenix.forum.bean;

/**
 * The forum server's reply to a like or unlike of a post or video: state (1 success), message,
 * and the new like count.
 */
public class PraiseBean {

    private int state;
    private String msg;
    private int data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PraiseBean{state=" + state + ", msg=" + msg + ", data=" + data + "}";
    }
}
