package com.pellanix.basecommonlib.entity;

/**
 * A reason offered when reporting; flag marks the one picked.
 */
public class ReportReasonEntity {

    private String content;
    private boolean flag;

    public String getContent() {
        return content;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
