package com.torvenix.pellanix.data.model.task;

import java.util.List;

/**
 * A page of a list from the server: the reply envelope (status 1 is success) whose content is the
 * page's items.
 */
public class ModelPageInfo<T> {

    private int status;
    private String msg;
    private List<T> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getContent() {
        return content;
    }
}
