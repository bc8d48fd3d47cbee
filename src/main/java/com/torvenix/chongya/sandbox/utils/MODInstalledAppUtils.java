/*
 * Keeps a mapping from package names of sandboxed apps to app ids, held in a SharedPreferences
 * file and mirrored in an in-memory map, and checks whether a package is installed in the virtual
 * core. putAppId never replaces an id already stored in the file, and getAppId reads the memory
 * map first, then the file.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.solrotro.virtualbox_core.VirtualCore;
import com.torvenix.chongya.basecommons.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MODInstalledAppUtils {

    public static List<Object> mLists = new ArrayList<>();

    public static Map<String, String> MOD_ALL = new HashMap<>();
    public static HashMap<String, Drawable> SANDBOXAPPICON = new HashMap<>();

    public static final int TYPE_CLOUD_PHONE = 2;
    public static final int TYPE_GOOGLE_FRAMWORK = 1;

    public static void getModApps(Context context) {

    }

    private static void listsToMap() {

    }

    private static String SHAHE_PKG_APPID = "shahe_pkg_appid";

    private static SharedPreferences virtualSharedPreferences ;
    private static Map<String/*packageName*/, String/*appId*/> pakgNameAndAppid;
    /**
     * Reads the memory map first. When the map exists but lacks the package, the file's value is
     * returned without being cached. Only the first call, which creates the map, caches a found
     * id.
     */
    public static String getAppId(String packageName) {
        if (pakgNameAndAppid != null) {
            if (pakgNameAndAppid.containsKey(packageName)) {
                return pakgNameAndAppid.get(packageName);
            }
            return getSharedPreferencesId(packageName);
        } else {
            pakgNameAndAppid = new HashMap<>();
            String id = getSharedPreferencesId(packageName);
            if (id != null) {
                pakgNameAndAppid.put(packageName,id);
                return id;
            }
        }
        return null;
    }

    /**
     * Fetches the preferences file once through PreferenceHelper and keeps it; while it stays
     * null, each call asks again. Returns null when the file is unavailable or has no entry.
     */
    private static String getSharedPreferencesId(String pkgName) {
        if (virtualSharedPreferences != null){
            return virtualSharedPreferences.getString(pkgName, null);
        } else {
            SharedPreferences sharedPreferences = PreferenceHelper.INSTANCE.getSharedPreferences(SHAHE_PKG_APPID);
            virtualSharedPreferences = sharedPreferences;
            if (sharedPreferences == null) {
                return null;
            }
            return sharedPreferences.getString(pkgName, null);
        }
    }

    /**
     * Does nothing for a null context or when the file already holds an id for the package. If the
     * map already has the package, neither the map nor the file is updated.
     */
    public static void putAppId(Context context, String packageName, String appid) {
        if (context == null) {
            return;
        }
        Context mContext = context.getApplicationContext();
        if (getSharedPreferencesId(packageName) != null) {
            return;
        }

        if (pakgNameAndAppid != null){
            if (!pakgNameAndAppid.containsKey(packageName)){
                pakgNameAndAppid.put(packageName,appid);
                PreferenceHelper.INSTANCE.setStringSharePreference(mContext, SHAHE_PKG_APPID , packageName , appid) ;
            }
        } else {
            pakgNameAndAppid = new HashMap<>();
            pakgNameAndAppid.put(packageName,appid);
            PreferenceHelper.INSTANCE.setStringSharePreference(mContext, SHAHE_PKG_APPID , packageName , appid) ;
        }
    }

    /** Whether the app is installed in the sandbox. */
    public static boolean isAppInstalled(String packageName) {
        // A null package name gives false without asking VirtualCore; the check uses user 0.
        return packageName != null && VirtualCore.getInstance().isInstallVirtualApp(packageName, 0);
    }
}
