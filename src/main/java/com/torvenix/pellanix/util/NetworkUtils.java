package com.torvenix.pellanix.util;

import android.content.Context;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;

/**
 * The common library's network check, under the name the store's screens call.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isConnected(Context context) {
        return BmNetWorkUtils.isConnected();
    }
}
