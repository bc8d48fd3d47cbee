/*
 * Serves as the mutable record of one app share, with a getter and setter for every field, so
 * callers move a share through its upload states by setting fields; no logic here does it. id and
 * publishId are boxed Long and can be null, while userId, appId and size are primitives that
 * default to 0. versionCode is stored as text, and an int overload converts numbers to it. The two
 * upload flags and the two image lists track the apk and screenshot uploads separately.
 */
package com.torvenix.pellanix.data.appshare;

import java.io.Serializable;
import java.util.List;

/**
 * A share of an app by a user, kept in the app's db (table APP_SHARE_INFO) while its apk, icon and
 * screenshots upload: a draft until published (publishId stays null). status: 1 uploading,
 * 2 paused, 3 apk uploaded. Also handed to the share screens as the share to edit or update.
 */
public class AppShareInfo implements Serializable {
    /**
     * Boxed so a share that has no id yet can hold null; a primitive would read 0 instead.
     */
    private Long id;
    private Long publishId;
    private long userId;
    private long appId;
    private String name;
    private String packageName;
    private String version;
    private String versionCode;
    private long size;
    private String introduction;
    private String features;
    private String updateContent;
    private String identification;
    /**
     * Raw icon bytes; the getter and setter pass the same array reference, so a change made
     * through either side alters the stored icon.
     */
    private byte[] icon;
    /**
     * Three separate icon strings are kept beside the icon bytes; this class never chooses between
     * them, so a screen gets whichever one its caller has set.
     */
    private String httpAppIcon;
    private String uploadImgIcon;
    private String customIcon;
    /**
     * Two separate strings describe the apk; neither is derived from the other here.
     */
    private String apkLocalFile;
    private String apkObjectKey;
    /**
     * A plain int with no check, so a value other than 1, 2 or 3 is stored as given; 0 is the
     * default before any setStatus call.
     */
    private int status;
    /**
     * Set independently of status, so a share can have status 3 while this flag is still false
     * unless the caller sets both.
     */
    private boolean apkUploadOver;
    private boolean imgUploadOver;
    /**
     * Both lists are stored by reference and may be null; the setters take no copy, so later
     * changes by the caller show here, and nothing ties localImgPaths to uploadImgKeys by index or
     * length.
     */
    private List<String> localImgPaths;
    private List<String> uploadImgKeys;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPublishId() {
        return publishId;
    }

    public void setPublishId(Long publishId) {
        this.publishId = publishId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Overload for an int version code: for example 42 is stored as "42", so getVersionCode
     * returns the same text whichever setter was used.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = String.valueOf(versionCode);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public String getHttpAppIcon() {
        return httpAppIcon;
    }

    public void setHttpAppIcon(String httpAppIcon) {
        this.httpAppIcon = httpAppIcon;
    }

    public String getUploadImgIcon() {
        return uploadImgIcon;
    }

    public void setUploadImgIcon(String uploadImgIcon) {
        this.uploadImgIcon = uploadImgIcon;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getApkLocalFile() {
        return apkLocalFile;
    }

    public void setApkLocalFile(String apkLocalFile) {
        this.apkLocalFile = apkLocalFile;
    }

    public String getApkObjectKey() {
        return apkObjectKey;
    }

    public void setApkObjectKey(String apkObjectKey) {
        this.apkObjectKey = apkObjectKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getApkUploadOver() {
        return apkUploadOver;
    }

    public void setApkUploadOver(boolean apkUploadOver) {
        this.apkUploadOver = apkUploadOver;
    }

    public boolean getImgUploadOver() {
        return imgUploadOver;
    }

    public void setImgUploadOver(boolean imgUploadOver) {
        this.imgUploadOver = imgUploadOver;
    }

    public List<String> getLocalImgPaths() {
        return localImgPaths;
    }

    public void setLocalImgPaths(List<String> localImgPaths) {
        this.localImgPaths = localImgPaths;
    }

    public List<String> getUploadImgKeys() {
        return uploadImgKeys;
    }

    public void setUploadImgKeys(List<String> uploadImgKeys) {
        this.uploadImgKeys = uploadImgKeys;
    }
}
