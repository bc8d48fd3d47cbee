package com.torvenix.pellanix.data.model.appinfo;

import java.io.Serializable;

/** The answer to a version check: the newer version's details, or none. */
public class UpdateVersion {
    private int status;
    private String msg;
    private VersionInfo content;
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public boolean isRequestSuccess() {
        return status == 1;
    }

    public VersionInfo getContent() {
        return content;
    }

    /** A newer version: its name, change log, size, download address and whether it is forced. */
    public static class VersionInfo implements Serializable {
        private String versionName;
        private String updateLog;
        private String fileSize;
        private String fileDownloadUrl;
        private String isForceUpdate;
        private String packageName;
        private int dialogFrequency;

        public String getPackageName() {
            return packageName;
        }

        /** 2: shown once a day. */
        public int getDialogFrequency() {
            return dialogFrequency;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFileDownloadUrl() {
            return fileDownloadUrl;
        }

        public String getIsForceUpdate() {
            return isForceUpdate;
        }
    }
}
