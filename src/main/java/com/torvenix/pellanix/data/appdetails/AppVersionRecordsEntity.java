package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/** One published version of an app: its version name, publish time and what changed. */
public class AppVersionRecordsEntity implements Serializable {
    private String version;
    private String publishTime;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }
}
