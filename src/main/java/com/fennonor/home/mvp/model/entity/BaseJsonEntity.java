package com.fennonor.home.mvp.model.entity;

import com.google.gson.JsonElement;

/** A server reply whose content is kept as JSON, for the caller to read by its page's shape. */
public class BaseJsonEntity {
    private int status;
    private String msg;
    private JsonElement content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getContent() {
        return content;
    }
}
