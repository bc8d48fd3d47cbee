/*
 * Holds the sharer's id, nickname, avatar and username, read through getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/** The user who shared an app. */
public class UserInfoEntity implements Serializable {
    /**
     * A long, matching the userId type used by BiuAppEntity and AppShareInfo.
     */
    private long userId;
    private String nickname;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    private String username;

    public String getUsername() {
        return username;
    }
}
