package com.melvoto.utils;

import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.UserManager;

/**
 * The signed-in user as the trading screens see it: avatar, whether signed in, bound phone.
 */
public class AtUserInfo {
    public final String avatarUrl;
    public final boolean loggedIn;
    public final String phone;

    private AtUserInfo(String avatarUrl, boolean loggedIn, String phone) {
        this.avatarUrl = avatarUrl;
        this.loggedIn = loggedIn;
        this.phone = phone;
    }

    public static AtUserInfo get() {
        UserManager user = UserManager.getInstance();
        String avatar = TextUtils.isEmpty(user.avatarUrl) ? user.avatar : user.avatarUrl;
        return new AtUserInfo(avatar, user.userId != -1 && !TextUtils.isEmpty(user.token), user.phone);
    }
}
