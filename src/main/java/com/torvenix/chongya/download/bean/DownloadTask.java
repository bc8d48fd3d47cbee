/*
 * Holds the mutable state of a single game download: what the game is, where the file comes from
 * and is saved, how much has arrived, and which options apply. Apart from the URL getter, every
 * accessor stores or returns its field unchanged, with no validation or synchronisation, so
 * sharing an instance across threads needs outside coordination. Unlike the other beans it is not
 * Serializable. It keeps references to a TaskHandler and a DownloadTaskEntity without calling into
 * either.
 */
package com.torvenix.chongya.download.bean;

import android.text.TextUtils;

public class DownloadTask {

    private String gameId;
    private String gameName;
    private String iconUrl;
    private String downloadUrl;
    /**
     * Starts as an empty string rather than null, so reading it before setFileName returns "".
     */
    private String fileName = ""; // 文件名
    /**
     * Defaults to 1 rather than 0, so a task whose size was never set still reports a non-zero
     * total.
     */
    private long gameSize = 1;//游戏文件总大小
    private int progress;// 下载进度
    /**
     * Separate from gameSize and written only by setFileLength; nothing here ties the two values
     * together.
     */
    private long fileLength; // 下载文件的总大小
    private long loadNum;// 已经下载的长度
    /**
     * Starts at -1 until setState is called; the class gives no meaning to specific values.
     */
    private int state = -1;
    private String packageName;
    private boolean autoRename;// 是否自动重命名
    private boolean autoResume;// 是否支持断点续传
    private String fileSavePath;
    /**
     * Held by reference only; the class never calls into the handler or the entity.
     */
    private TaskHandler taskHandler;
    private DownloadTaskEntity taskEntity;

    public String getDownloadUrl() {
        // Null and empty both yield "", so callers never get null here; an unset URL returns "",
        // while a non-empty one is returned as is.
        if (!TextUtils.isEmpty(downloadUrl)) {
            return downloadUrl;
        } else {
            return "";
        }
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long len) {
        fileLength = len;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setLoadNum(long loadNum) {
        this.loadNum = loadNum;
    }

    public long getLoadNum() {
        return loadNum;
    }

    /**
     * Stored as given and never derived from loadNum and fileLength, so it stays consistent with
     * them only if callers update all of them together.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return this.progress;

    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setAutoRename(boolean val) {
        autoRename = val;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoResume(boolean val) {
        autoResume = val;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setFileSavePath(String savePath) {
        fileSavePath = savePath;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setTaskHandler(TaskHandler handler) {
        taskHandler = handler;
    }

    public TaskHandler getTaskHandler() {
        return taskHandler;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setGameId(String id) {
        gameId = id;
    }

    public String getGameId() {
        return gameId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setTaskEntity(DownloadTaskEntity entity) {
        this.taskEntity = entity;
    }

    public DownloadTaskEntity getTaskEntity() {
        return taskEntity;
    }

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public long getGameSize() {
        return gameSize;
    }
}
