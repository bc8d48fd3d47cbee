/*
 * Holds the state of one download: source url, target path and file name, total and completed byte
 * counts, md5, a status code and two flags. Instances come from the Builder, from the long
 * constructor, or from the no-argument constructor followed by setters. DownloadTask2 checks url,
 * path and name on it before starting. getTaskId derives an id from the url when none was set and
 * keeps it.
 */
package com.torvenix.chongya.download.bean;

import android.text.TextUtils;

/**
 * 下载任务的实体类
 */
public class DownloadTaskEntity {

    private String taskId; //下载文件的id
    private String fileMd5; //文件md5
    private long totalSize; //文件总大小
    private long completedSize; //已下载完成的大小
    private String url; //下载连接
    private String filePath; //文件存储路径
    private String fileName; //下载文件的名字
    /**
     * Holds a DownloadConstants.DownloadStatus code; the default 0 equals WAITING.
     */
    private int taskStatus = 0; //下载状态
    private boolean isWifiToMobile = false; //默认不是网络切换导致的停止
    private boolean isValidFail;

    public long getCompletedSize() {
        return completedSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTaskId() {
        // When no id is set, the id becomes the decimal string of url.hashCode(), which can be
        // negative, e.g. "-1520", so url must then be non-null; the id is stored, so a later
        // setUrl does not change it.
        if (TextUtils.isEmpty(taskId)) {
            taskId = String.valueOf(url.hashCode());
        }
        return taskId;
    }


    public int getTaskStatus() {
        return taskStatus;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValidFail() {
        return isValidFail;
    }

    public boolean isWifiToMobile() {
        return isWifiToMobile;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    /**
     * Unboxes the Long, so passing null throws NullPointerException.
     */
    public void setCompletedSize(Long completedSize) {
        this.completedSize = completedSize;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidFail(boolean validFail) {
        this.isValidFail = validFail;
    }

    public void setWifiToMobile(boolean wifiToMobile) {
        this.isWifiToMobile = wifiToMobile;
    }

    @Override
    public String toString() {
        // Prints the taskId field rather than getTaskId(), so it shows null until an id is set or
        // derived; md5 and both flags are left out.
        return "TaskEntity{" +
                "taskId='" + taskId + '\'' +
                ", totalSize=" + totalSize +
                ", completedSize=" + completedSize +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", taskStatus=" + taskStatus +
                '}';
    }

    //构造者 模式
    private DownloadTaskEntity(Builder builder) {
        // Copies seven fields; fileMd5 stays null and both flags stay false.
        this.taskId = builder.taskId;
        this.totalSize = builder.totalSize;
        this.completedSize = builder.completedSize;
        this.url = builder.url;
        this.filePath = builder.filePath;
        this.fileName = builder.fileName;
        this.taskStatus = builder.taskStatus;

    }

    /**
     * Fills the same seven fields as the Builder path; fileMd5 and the flags keep their defaults.
     */
    public DownloadTaskEntity(Long id, String taskId, long totalSize, long completedSize,
        String url, String filePath, String fileName, int taskStatus) {
        this.taskId = taskId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.taskStatus = taskStatus;
    }

    /**
     * Leaves every field at its default, with status 0, for filling through setters.
     */
    public DownloadTaskEntity() {
    }

    /**
     * Fields never set stay null or 0, so a built entity starts in status 0 (WAITING) unless
     * downloadStatus is called.
     */
    public static class Builder {

        private String taskId;
        private long totalSize;
        private long completedSize;
        private String url;
        private String filePath;
        private String fileName;
        private int taskStatus;

        public Builder downloadId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder totalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public Builder completedSize(long completedSize) {
            this.completedSize = completedSize;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder downloadStatus(int taskStatus) {
            this.taskStatus = taskStatus;
            return this;
        }

        /**
         * Does no checks of its own; url, path and name are checked only when
         * DownloadTask2.download() runs.
         */
        public DownloadTaskEntity build() {
            return new DownloadTaskEntity(this);
        }
    }

}
