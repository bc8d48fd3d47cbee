package com.torvenix.pellanix.data.model.appinfo;

/** The reply to an activity's request: the activity's page, on status 1. */
public class ActivityInfo {
    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
