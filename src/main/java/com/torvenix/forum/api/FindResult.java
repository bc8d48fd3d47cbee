package com.torvenix.forum.api;

/**
 * The forum server's reply: state (1 success), message, and the data it carries.
 */
public class FindResult<T> {

    private int state;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return state == 1;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
