package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the screens a video links to.
 */
public final class VideoJumper {

    /** A game's detail screen, where a jump rule names no other route. */
    private static final String APP_DETAIL = "/app/BmAppDetailActivity";

    private VideoJumper() {
    }

    /** Opens the game of a video: the route its jump rule names, else the game's detail screen. */
    public static void jump(Context context, String jumpRule, String appId) {
        String path = !TextUtils.isEmpty(jumpRule) && jumpRule.startsWith("/") ? jumpRule : APP_DETAIL;
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }
}
