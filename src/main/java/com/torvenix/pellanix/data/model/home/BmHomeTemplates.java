package com.torvenix.pellanix.data.model.home;

import java.util.List;

/** One template of the session's home data: its kind (code), its title and its entries as the server sent them. */
public class BmHomeTemplates {

    private String code;
    private String name;
    private List<Object> data;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<Object> getData() {
        return data;
    }
}
