/*
 * Data holder for upload credentials and destinations: an access key id and secret, a security
 * token and its expiration. It also keeps a bucket and an upload path, held separately for videos
 * and for images. Every field is a String with a matching getter and setter, and there is no
 * validation.
 */
package com.torvenix.gamevideo.bean;

/**
 * 上传授权参数
 */
public class GVUploadInfo {
    /**
     * Used together with accessKeyId and securityToken as one credential set.
     */
    private String accessKeySecret;
    /**
     * Video and image uploads each have their own bucket and path fields, so pick the pair that
     * matches the media type.
     */
    private String videoBucket;
    private String videoUploadPath;
    /**
     * Kept as the raw string received; nothing here parses it into a time.
     */
    private String expiration;
    private String imagesBucket;
    private String imagesUploadPath;
    private String securityToken;
    private String accessKeyId;


    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getVideoBucket() {
        return videoBucket;
    }

    public void setVideoBucket(String videoBucket) {
        this.videoBucket = videoBucket;
    }

    public String getVideoUploadPath() {
        return videoUploadPath;
    }

    public void setVideoUploadPath(String videoUploadPath) {
        this.videoUploadPath = videoUploadPath;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getImagesBucket() {
        return imagesBucket;
    }

    public void setImagesBucket(String imagesBucket) {
        this.imagesBucket = imagesBucket;
    }

    public String getImagesUploadPath() {
        return imagesUploadPath;
    }

    public void setImagesUploadPath(String imagesUploadPath) {
        this.imagesUploadPath = imagesUploadPath;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }
}
