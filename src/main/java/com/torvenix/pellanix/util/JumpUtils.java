package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the page a server jump url names: a web address in the in-app browser, a route path
 * ("/app/...") by its route, any other url by the app that handles it. The params go with it as
 * the string array "params".
 */
public class JumpUtils {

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

    /** Opens a server jump of any type; the title goes with it as its only param. */
    public static void jumpByType(Context context, String jumpUrl, int jumpType, String title) {
        jump(context, jumpUrl, new String[]{title});
    }

    /** Opens the in-app browser on the bundle's "url". */
    public static void openWebPage(Context context, Bundle bundle) {
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation(context);
    }
}
