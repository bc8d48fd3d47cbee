package com.melvoto.mvp.bean;

/**
 * A plain server answer: status (1 success) and message.
 */
public class AtMessage {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
