package com.torvenix.pellanix.data.cashflow;

/**
 * A chosen date range (yyyy-MM-dd), posted on the event bus by the date selection.
 */
public class DateBean {

    public String starttime;
    public String endtime;

    public DateBean(String starttime, String endtime) {
        this.starttime = starttime;
        this.endtime = endtime;
    }
}
