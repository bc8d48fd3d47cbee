package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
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

    /** Plays a video (a local file or its address) full screen. */
    public static void openVideoDetail(Context context, String videoId, String state, String videoUrl, String coverUrl,
                                       View from, int width, int height) {
        Uri uri = videoUrl != null && videoUrl.startsWith("/") ? Uri.fromFile(new java.io.File(videoUrl)) : Uri.parse(videoUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
                .putExtra("video_id", videoId).putExtra("state", state);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** Plays a post's or video's video full screen; the title, text, image and share link stay with the caller. */
    public static void openVideo(Context context, String videoId, String state, String videoUrl, String coverUrl,
                                 View from, int width, int height, String targetId, String title, String content,
                                 String imageUrl, String shareUrl) {
        openVideoDetail(context, videoId, state, videoUrl, coverUrl, from, width, height);
    }

    /** The same as {@link #openVideo}, under the name some callers use. */
    public static void jumpToVideoDetail(Context context, String videoId, String state, String videoUrl, String coverUrl,
                                         View from, int width, int height, String targetId, String title, String content,
                                         String imageUrl, String shareUrl) {
        openVideoDetail(context, videoId, state, videoUrl, coverUrl, from, width, height);
    }

    /** The same as {@link #openVideoDetail}, under the name the app detail screen uses. */
    public static void startVideo(Context context, String videoId, String state, String videoUrl, String coverUrl,
                                  View from, int width, int height) {
        openVideoDetail(context, videoId, state, videoUrl, coverUrl, from, width, height);
    }

    /** The same as {@link #openVideoDetail}, under the name the game's video list uses. */
    public static void startFullScreen(Context context, String videoId, String state, String videoUrl, String coverUrl,
                                       View from, int width, int height) {
        openVideoDetail(context, videoId, state, videoUrl, coverUrl, from, width, height);
    }

    /** The same as {@link #jump}, under the names the user's video lists use. */
    public static void jumpByRule(Context context, String jumpRule, String appId) {
        jump(context, jumpRule, appId);
    }

    public static void openGameDetail(Context context, String jumpRule, String appId) {
        jump(context, jumpRule, appId);
    }
}
