/*
 * Holds a server reply whose content, when present, names a bucket and an upload path for apk
 * files and another pair for images; callers check isRequestSuccess before reading them.
 */
package com.torvenix.pellanix.data.model.appinfo;

/** The object store's upload places for a module: buckets and paths of apks and images. */
public class UploadInfo {
    private int status;
    private String msg;
    private ContentBean content;

    /**
     * True only when status is 1 and content is present, so a true result means getContent() is
     * non-null; status 1 with no content counts as a failure.
     */
    public boolean isRequestSuccess() {
        return status == 1 && content != null;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String apkBucket;
        private String apkUploadPath;
        private String imagesBucket;
        private String imagesUploadPath;

        public String getApkBucket() {
            return apkBucket;
        }

        public String getApkUploadPath() {
            return apkUploadPath;
        }

        public String getImagesBucket() {
            return imagesBucket;
        }

        public String getImagesUploadPath() {
            return imagesUploadPath;
        }
    }
}
