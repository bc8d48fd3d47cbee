package com.pellanix.basecommonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.pellanix.basecommonlib.AppConstants;
import com.torvenix.chongya.e.AppGlobal;

/**
 * Package, channel, version and device details sent with the requests.
 */
public class DeviceUtils {

    /** Channel used when the manifest names none. */
    private static final String DEFAULT_CHANNEL = "joke";

    private DeviceUtils() {
    }

    private static Context ctx(Context context) {
        return context != null ? context : AppConstants.getAppContext();
    }

    private static Bundle metaData(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return null;
        }
        try {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The UMENG_CHANNEL meta-data of the manifest, "joke" when there is none. */
    public static String getChannel(Context context) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get("UMENG_CHANNEL");
        String channel = value == null ? null : String.valueOf(value);
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    public static String getChannelCode(Context context) {
        return getChannel(context);
    }

    public static String getChannelNumber(Context context) {
        return getChannel(context);
    }

    /** The CHANNEL_ID meta-data, or the statistics number when there is none. */
    public static String getChannelId(Context context) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get("CHANNEL_ID");
        return value == null ? getStatisticsNo(context) : String.valueOf(value);
    }

    /**
     * The statistics number of this build: the STATISTICS_NO meta-data, else "1" on a release
     * environment and "21" on a test one.
     */
    public static String getStatisticsNo(Context context) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get("STATISTICS_NO");
        if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
            return String.valueOf(value);
        }
        return AppGlobal.CURRENT_NETWORK == 1 || AppGlobal.CURRENT_NETWORK == 4 ? "1" : "21";
    }

    public static String getPackageName(Context context) {
        Context c = ctx(context);
        return c == null ? "" : c.getPackageName();
    }

    /** The version code, 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo pi = packageInfo(context);
        return pi == null ? 0 : pi.versionCode;
    }

    public static int getVersionNumber(Context context) {
        return getVersionCode(context);
    }

    /** The version name, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo pi = packageInfo(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    /** The version name as shown to the user, e.g. "V1.0". */
    public static String getDisplayVersion(Context context) {
        return "V" + getVersionName(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfoUtils.deviceId(ctx(context));
    }

    public static String getDeviceCode(Context context) {
        return AndroidIdUtils.getDeviceCode(ctx(context));
    }

    public static String getDeviceInfo(Context context) {
        return DeviceInfoUtils.getDeviceInfo(context);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getMacAddress(Context context) {
        return DeviceInfoUtils.getMacAddress(context);
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActivityOpen(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getImei(Context context) {
        return DeviceInfoUtils.getImei(context);
    }
}
