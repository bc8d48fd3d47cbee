package com.torvenix.pellanix.data.appshare;

/** Event: a share's custom icon is uploaded under this key. */
public class AppIconUpdateInfo {
    public String uploadImgIcon;

    public AppIconUpdateInfo(String uploadImgIcon) {
        this.uploadImgIcon = uploadImgIcon;
    }
}
