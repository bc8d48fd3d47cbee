/*
 * Holds the full state of one video release as a mutable record: 28 private fields, each with a
 * getter and setter. An empty constructor leaves every field at its default, and a second one
 * takes every field in declaration order. Nothing is derived or checked, so related fields, such
 * as uploadTime and uploadTimeLong or the video and image storage fields, are kept in step only by
 * whoever sets them. The class is Serializable without a declared serialVersionUID, so Java
 * derives one from its structure, and adding, removing or retyping a field makes earlier
 * serialized forms unreadable.
 */
package com.torvenix.gamevideo.bean;

/**
 * A video on its way to release, kept in the video db (table VIDEO_UPLOAD_BEAN, see
 * VideoUploadBeanDao): its local files, upload progress and state, where it went in storage, its
 * game and description, and whether it is a draft. The key is identification.
 */
public class VideoUploadBean implements java.io.Serializable {
    /**
     * Stored as given with no clamping; values outside what a progress display expects are not
     * caught here.
     */
    private int progress;
    /**
     * uploadStatus is a bare int, and what each value means is decided by the code that sets it.
     */
    private int uploadStatus;
    /**
     * Three path fields for the same video at different steps; each is set on its own, and none is
     * filled from another.
     */
    private String originalPath;
    private String tailorPath;
    private String compressPath;
    /**
     * uploadTime and uploadTimeLong are independent fields, so setting one does not update the
     * other.
     */
    private String uploadTime;
    private long uploadTimeLong;
    private String videoObjectKey;
    private String videoBucket;
    private String videoPathObjectKeyName;
    private String videoLocalFile;
    /**
     * icon holds the byte array itself: the constructor and setIcon store the caller's array and
     * getIcon returns it, so writes to that array change this object.
     */
    private byte[] icon;
    private String name;
    /**
     * size and duration are longs with no unit stated here, and they are 0 when unset.
     */
    private long size;
    private long duration;
    private long userId;
    private String description;
    private String gameName;
    /**
     * gameId is a long, while GVSearchBus carries a game id as a string, so the picked id must be
     * parsed before it is set.
     */
    private long gameId;
    /**
     * Defaults to false with the empty constructor, so a bean is not a draft until this is set.
     */
    private boolean saveDrafts;
    private String imagePath;
    private String imageHttp;
    private String imageBucket;
    private String imageObjectKey;
    private String videoHttp;
    private int width;
    /**
     * The field is spelled heigh, and so are its getter, setter and constructor parameter.
     * Renaming any one means renaming all of them, together with whatever maps this class to its
     * table.
     */
    private int heigh;
    /**
     * Nothing in this class makes identification unique or non-null; that must already hold before
     * the bean is stored under it.
     */
    private String identification;

    /**
     * Leaves every field at its Java default: null for the strings and the array, 0 for the
     * numbers, and false for saveDrafts.
     */
    public VideoUploadBean() {
    }

    /**
     * Takes all 28 fields in declaration order. Many neighbouring parameters share a type, e.g.
     * the three paths or the storage strings, so swapped arguments compile without error and land
     * in the wrong fields.
     */
    public VideoUploadBean(int progress, int uploadStatus, String originalPath, String tailorPath, String compressPath, String uploadTime, long uploadTimeLong, String videoObjectKey, String videoBucket, String videoPathObjectKeyName, String videoLocalFile, byte[] icon, String name, long size, long duration, long userId, String description, String gameName, long gameId, boolean saveDrafts, String imagePath, String imageHttp, String imageBucket, String imageObjectKey, String videoHttp, int width, int heigh, String identification) {
        this.progress = progress;
        this.uploadStatus = uploadStatus;
        this.originalPath = originalPath;
        this.tailorPath = tailorPath;
        this.compressPath = compressPath;
        this.uploadTime = uploadTime;
        this.uploadTimeLong = uploadTimeLong;
        this.videoObjectKey = videoObjectKey;
        this.videoBucket = videoBucket;
        this.videoPathObjectKeyName = videoPathObjectKeyName;
        this.videoLocalFile = videoLocalFile;
        this.icon = icon;
        this.name = name;
        this.size = size;
        this.duration = duration;
        this.userId = userId;
        this.description = description;
        this.gameName = gameName;
        this.gameId = gameId;
        this.saveDrafts = saveDrafts;
        this.imagePath = imagePath;
        this.imageHttp = imageHttp;
        this.imageBucket = imageBucket;
        this.imageObjectKey = imageObjectKey;
        this.videoHttp = videoHttp;
        this.width = width;
        this.heigh = heigh;
        this.identification = identification;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getTailorPath() {
        return tailorPath;
    }

    public void setTailorPath(String tailorPath) {
        this.tailorPath = tailorPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getUploadTimeLong() {
        return uploadTimeLong;
    }

    public void setUploadTimeLong(long uploadTimeLong) {
        this.uploadTimeLong = uploadTimeLong;
    }

    public String getVideoObjectKey() {
        return videoObjectKey;
    }

    public void setVideoObjectKey(String videoObjectKey) {
        this.videoObjectKey = videoObjectKey;
    }

    public String getVideoBucket() {
        return videoBucket;
    }

    public void setVideoBucket(String videoBucket) {
        this.videoBucket = videoBucket;
    }

    public String getVideoPathObjectKeyName() {
        return videoPathObjectKeyName;
    }

    public void setVideoPathObjectKeyName(String videoPathObjectKeyName) {
        this.videoPathObjectKeyName = videoPathObjectKeyName;
    }

    public String getVideoLocalFile() {
        return videoLocalFile;
    }

    public void setVideoLocalFile(String videoLocalFile) {
        this.videoLocalFile = videoLocalFile;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public boolean getSaveDrafts() {
        return saveDrafts;
    }

    public void setSaveDrafts(boolean saveDrafts) {
        this.saveDrafts = saveDrafts;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageHttp() {
        return imageHttp;
    }

    public void setImageHttp(String imageHttp) {
        this.imageHttp = imageHttp;
    }

    public String getImageBucket() {
        return imageBucket;
    }

    public void setImageBucket(String imageBucket) {
        this.imageBucket = imageBucket;
    }

    public String getImageObjectKey() {
        return imageObjectKey;
    }

    public void setImageObjectKey(String imageObjectKey) {
        this.imageObjectKey = imageObjectKey;
    }

    public String getVideoHttp() {
        return videoHttp;
    }

    public void setVideoHttp(String videoHttp) {
        this.videoHttp = videoHttp;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeigh() {
        return heigh;
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
