/*
 * Turns the outcome of a share into a toast, with a fixed message for success, failure and
 * cancellation.
 */
package com.torvenix.pellanix.util;

import android.content.Context;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The share callbacks' common answers to the user. */
public class ShareUtils {

    public static void onShareSuccess(Context context) {
        ToastUtils.show(context, "分享成功");
    }

    /**
     * The platform the share failed on is not read, so every failure shows the same message.
     */
    public static void onShareError(Context context, SHARE_MEDIA media) {
        ToastUtils.show(context, "分享失败");
    }

    public static void onShareCancel(Context context) {
        ToastUtils.show(context, "分享已取消");
    }
}
