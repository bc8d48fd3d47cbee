package com.torvenix.gamevideo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The video server's reply: state ("1" success), message, and the content it carries.
 */
public class GVDataObject<T> {

    @SerializedName("status")
    private String state;
    private String msg;
    @SerializedName("content")
    private T data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
