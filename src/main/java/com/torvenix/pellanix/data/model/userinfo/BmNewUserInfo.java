/*
 * Holds the signed-in user's profile fields; no constructor or setter sets them, so they are
 * filled reflectively by whatever parses the reply and are only read afterwards.
 */
package com.torvenix.pellanix.data.model.userinfo;

/** The signed-in user's details as the server sends them. */
public class BmNewUserInfo {
    private long userId;
    private String username;
    private int usernameStatus;
    private int passwordStatus;
    /**
     * The birthday is kept as text; nothing here parses it into a date.
     */
    private String birthday;
    private String nickname;
    private int sex;
    private String phone;
    private String avatar;
    /**
     * One int status for each linked third-party account (WeChat, QQ, Weibo), kept as received.
     */
    private int wechatStatus;
    private int qqStatus;
    private int weiboStatus;
    /**
     * An int flag for real-name authentication, kept as received.
     */
    private int realNameAuthentication;

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getUsernameStatus() {
        return usernameStatus;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getWechatStatus() {
        return wechatStatus;
    }

    public int getQqStatus() {
        return qqStatus;
    }

    public int getWeiboStatus() {
        return weiboStatus;
    }

    public int getRealNameAuthentication() {
        return realNameAuthentication;
    }
}
