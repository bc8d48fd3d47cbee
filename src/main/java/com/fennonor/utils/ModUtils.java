/*
 * Static helpers for the 64-bit helper app. They check whether it is installed and read its
 * version from PackageManager. They compare that version with the host's, show the dialogs asking
 * to install or update it, and start OnePixelService. They also scan an APK's lib folders to tell
 * whether it needs the helper. The methods share no state. Callers combine them: for example,
 * getPluginInfo's "versionCode" is the value isPluginOutdated expects.
 */
package com.fennonor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fennonor.aidl.OnePixelService;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.torvenix.chongya.sandbox.utils.Mod64Utils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The 64-bit helper app (the plugin) that MOD installs go through: is it there, current, running. */
public class ModUtils {

    public static boolean isPluginInstalled(Context context) {
        return Mod64Utils.getInstance().checkAppInstalled(context);
    }

    public static void showInstallPluginDialog(Activity activity) {
        // The only action is dismissing the dialog. Nothing is installed from here.
        DialogUtils.createConfirmDialog(activity, "安装MOD需要先安装64位助手", (dialog, which) -> dialog.dismiss()).show();
    }

    public static void showPluginUpdateDialog(Activity activity, CommonDialog.ViewClickListener listener) {
        // Dismisses first, then runs the optional listener with the same dialog and button. A null
        // listener just closes the dialog.
        DialogUtils.createConfirmDialog(activity, "64位助手版本过低，请更新后再安装", (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.OnViewClick(dialog, which);
            }
        }).show();
    }

    public static void startPluginService(Context context) {
        context.startService(new Intent(context, OnePixelService.class));
    }

    /** The helper's "versionCode" and "versionName", or null when it is not installed. */
    public static Map<String, String> getPluginInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(Mod64Utils.BM64_PACKAGENAME, 0);
            Map<String, String> map = new HashMap<>();
            map.put("versionCode", String.valueOf(info.versionCode));
            map.put("versionName", info.versionName);
            return map;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when the APK's native code is 64-bit only (arm64-v8a libraries and no 32-bit ones). */
    public static boolean needsNewPlugin(String apkPath) {
        // The "lib/armeabi" prefix also matches "lib/armeabi-v7a", so any 32-bit ARM library ends
        // the scan with false. For example, arm64-v8a plus armeabi-v7a gives false, arm64-v8a
        // alone gives true, and no libraries give false.
        boolean has64 = false;
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/armeabi")) {
                    return false;
                }
                has64 |= name.startsWith("lib/arm64-v8a/");
            }
        } catch (Exception e) {
            // An unreadable or missing file counts as not needing the helper.
            return false;
        }
        return has64;
    }

    /** True when the helper is older than the host app (the two are released together). */
    public static boolean isPluginOutdated(String pluginVersionCode) {
        try {
            Context context = com.pellanix.basecommonlib.AppConstants.getAppContext();
            int host = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // For example, "120" against a host version of 121 is outdated. A null or non-numeric
            // value throws and falls to true, as does a failure reading the host's own package.
            return Integer.parseInt(pluginVersionCode) < host;
        } catch (Exception e) {
            return true;
        }
    }
}
