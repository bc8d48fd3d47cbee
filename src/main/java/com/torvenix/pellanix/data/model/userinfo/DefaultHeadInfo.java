package com.torvenix.pellanix.data.model.userinfo;

/** One of the server's default avatars. */
public class DefaultHeadInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
