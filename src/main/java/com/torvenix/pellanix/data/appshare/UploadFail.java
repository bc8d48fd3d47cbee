package com.torvenix.pellanix.data.appshare;

/** Event: an upload of a share's files failed. */
public class UploadFail {
    public final String packageName;

    public UploadFail(String packageName) {
        this.packageName = packageName;
    }
}
