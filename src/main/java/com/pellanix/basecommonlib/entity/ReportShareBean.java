package com.pellanix.basecommonlib.entity;

/**
 * A reason offered when reporting or cancelling a trade; flag marks the one picked.
 */
public class ReportShareBean {

    private String report;
    private boolean flag;

    public String getReport() {
        return report;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
