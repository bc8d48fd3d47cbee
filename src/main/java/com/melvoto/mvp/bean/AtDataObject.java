package com.melvoto.mvp.bean;

/**
 * The trading server's reply: {status, msg, content}; status 1 is success.
 */
public class AtDataObject<T> {
    private int status;
    private String msg;
    private T content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
