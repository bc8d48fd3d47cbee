package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;

/** Reaches people outside the app: a phone call in the dialer, a QQ chat or a QQ group's join page. */
public class CallUtils {

    /** Opens the dialer with the number filled in, if the device has one. */
    public static void call(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void addQQFriend(Context context, String qq) {
        open(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    public static void joinQQGroup(Context context, String key) {
        open(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.show(context, context.getString(R.string.web_qq_missing));
            return;
        }
        context.startActivity(intent);
    }

    /** Opens a QQ chat with the number (the detail screens' name of addQQFriend). */
    public static void openQqChat(Context context, String qq) {
        addQQFriend(context, qq);
    }

    public static void joinQqGroup(Context context, String key) {
        joinQQGroup(context, key);
    }

    /** Opens a QQ address (an enterprise QQ's chat page). */
    public static void openQqUrl(Context context, String url) {
        open(context, url);
    }

    public static void openEnterpriseQq(Context context, String url) {
        open(context, url);
    }
}
