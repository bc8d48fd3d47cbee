package com.pellanix.basecommonlib.entity;

/**
 * The common reply of the app's API: a status (1 is success), a message and the content.
 */
public class DataObject<T> {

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
