package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.utils.SignUtils;

import java.util.Map;

/**
 * Opens the page a server jump url names: a web address in the in-app browser, a route path
 * ("/app/...") by its route, any other url by the app that handles it. The params go with it as
 * the string array "params".
 */
public class JumpUtils {

    /** Opens a gift bag (giftBagId) of an app (appId); type 1 is an app's gift. */
    public static void jumpToGift(Context context, int type, int giftBagId, int appId) {
        context.startActivity(new android.content.Intent(context, com.torvenix.pellanix.mvp.ui.activity.GiftDetailActivity.class)
                .putExtra("giftBagId", String.valueOf(giftBagId)).putExtra("appId", String.valueOf(appId)));
    }

    public static void jump(Context context, String jumpUrl, String[] params) {
        if (context == null || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArray("params", params);
        if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
            bundle.putString("url", jumpUrl);
            ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation(context);
        } else if (jumpUrl.startsWith("/")) {
            ARouter.getInstance().build(jumpUrl).with(bundle).navigation(context);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)).putExtras(bundle);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void jump(Context context, String jumpUrl) {
        jump(context, jumpUrl, new String[]{});
    }

    public static void jumpWithType(Context context, String jumpUrl, int jumpType, String title) {
        jumpByType(context, jumpUrl, jumpType, title);
    }

    /** Opens a web jump of any type, as jumpByType. */
    public static void openWeb(Context context, String jumpUrl, int jumpType, String title) {
        jumpByType(context, jumpUrl, jumpType, title);
    }

    /** Opens a page jump with its name as the only param. */
    public static void openPage(Context context, String jumpUrl, String name) {
        jump(context, jumpUrl, new String[]{name});
    }

    /** Opens a server jump of any type; the title goes with it as its only param. */
    public static void jumpByType(Context context, String jumpUrl, int jumpType, String title) {
        jump(context, jumpUrl, new String[]{title});
    }

    /** Opens the in-app browser on the bundle's "url" (and "title"). */
    public static void openWebPage(Context context, Bundle bundle) {
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation(context);
    }

    /** Opens the in-app browser on url with the title; type is the page's kind (the browser reads none). */
    public static void jumpToWebView(Context context, String url, int type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        openWebPage(context, bundle);
    }

    /** The same as jumpToWebView, under the name the "my" tab calls. */
    public static void openWebPage(Context context, String url, int type, String title) {
        jumpToWebView(context, url, type, title);
    }

    /** The url with the signed-in user's request parameters added to its query. */
    public static String appendParams(Context context, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> param : SignUtils.getUserParams(context).entrySet()) {
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build().toString();
    }

    /** A menu entry's jump from a screen: its url, with the entry's tool id, section title and name as the params. */
    public static void jumpByUrl(Context context, Object host, String jumpUrl, int toolDataId, String title, String name) {
        jump(context, jumpUrl, new String[]{String.valueOf(toolDataId), title, name});
    }

    /** The in-app browser on the bundle's "url" and "title", as the coupon screen opens its malls. */
    public static void jump(Context context, Bundle bundle) {
        openWebPage(context, bundle);
    }

    /** Opens a server jump of any type, as jumpByType, under the name the VIP centre calls. */
    public static void openUrl(Context context, String jumpUrl, int jumpType, String title) {
        jumpByType(context, jumpUrl, jumpType, title);
    }

    /** The same as openWebPage, under the name the wallet screens call. */
    public static void jumpToWeb(Context context, Bundle bundle) {
        openWebPage(context, bundle);
    }

    /** Plays an H5 game (its address) of an app in the in-app browser. */
    public static void openH5Game(Context context, String url, long appId, String[] params) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArray("params", params);
        bundle.putString("url", url);
        bundle.putString("appId", String.valueOf(appId));
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation(context);
    }

    /** The same as {@link #openH5Game}, under the name the app lists use. */
    public static void jumpWithAppId(Context context, String url, int appId, String[] params) {
        openH5Game(context, url, appId, params);
    }
}
