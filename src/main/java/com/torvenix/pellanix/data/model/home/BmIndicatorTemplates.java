package com.torvenix.pellanix.data.model.home;

import java.util.List;

/** One template of an indicator page: its code and its entries. */
public class BmIndicatorTemplates {

    private String code;
    private List<BmIndicatorChildEntity> data;

    public String getCode() {
        return code;
    }

    public List<BmIndicatorChildEntity> getData() {
        return data;
    }
}
