package com.torvenix.pellanix.data.model.task;

/** A red point the server keeps for the user: its type and the code of the entry it marks. */
public class RedPointInfo {
    private String type;
    private String code;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
