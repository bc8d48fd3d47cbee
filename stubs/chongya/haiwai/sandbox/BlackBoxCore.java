// Stand-in for the BlackBox sandbox engine (not served by Maven Central): keeps the apps installed into the sandbox in memory and launches them through their normal launch Intent.
package chongya.haiwai.sandbox;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * No app really runs inside a sandbox here. The core keeps, per user id, the PackageInfo of every
 * app "installed" into it, and a launch starts the app's own launch activity on the device.
 */
public class BlackBoxCore {

    private static final String GMS_PACKAGE = "com.google.android.gms";

    private static final BlackBoxCore INSTANCE = new BlackBoxCore();

    /** user id -> package name -> package info, in install order. */
    private final Map<Integer, Map<String, PackageInfo>> installed = new HashMap<>();
    /** "userId/packageName" of the apps launched and not stopped since. */
    private static final Set<String> running = new HashSet<>();
    private boolean xpEnable;

    private BlackBoxCore() {
    }

    public static BlackBoxCore get() {
        return INSTANCE;
    }

    /** The host application's context, or null before the application exists. */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /** Whether the host process runs 64-bit. */
    public static boolean is64Bit() {
        return android.os.Process.is64Bit();
    }

    /** Whether the app was launched in the sandbox for that user and not stopped since. */
    public static boolean getIsRunAppProcess(String packageName, int userId) {
        synchronized (running) {
            return running.contains(key(packageName, userId));
        }
    }

    /**
     * Installs into the sandbox an app that is installed on the device. Returns its PackageInfo,
     * or null when the device does not have that package.
     */
    public PackageInfo installPackageAsUser(String packageName, int userId) {
        Context context = getContext();
        if (context == null || packageName == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            put(userId, info);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Installs into the sandbox the app of an APK file, read with the package manager. Returns its
     * PackageInfo, or null when the file is missing or is not an APK.
     */
    public PackageInfo installPackageAsUser(File apk, int userId) {
        Context context = getContext();
        if (context == null || apk == null || !apk.isFile()) {
            return null;
        }
        String path = apk.getAbsolutePath();
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null || info.packageName == null) {
            return null;
        }
        if (info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
        }
        put(userId, info);
        return info;
    }

    /** Removes the app from the sandbox of that user. Returns false when it was not installed there. */
    public boolean uninstallPackageAsUser(String packageName, int userId) {
        stopPackage(packageName, userId);
        synchronized (installed) {
            Map<String, PackageInfo> apps = installed.get(userId);
            return apps != null && apps.remove(packageName) != null;
        }
    }

    /** The apps installed in the sandbox of that user, in install order. */
    public List<PackageInfo> getInstalledPackages(int userId) {
        synchronized (installed) {
            Map<String, PackageInfo> apps = installed.get(userId);
            return apps == null ? new ArrayList<PackageInfo>() : new ArrayList<>(apps.values());
        }
    }

    public boolean isInstalled(String packageName, int userId) {
        synchronized (installed) {
            Map<String, PackageInfo> apps = installed.get(userId);
            return apps != null && apps.containsKey(packageName);
        }
    }

    public boolean isInstallGms(int userId) {
        return isInstalled(GMS_PACKAGE, userId);
    }

    /**
     * Starts an app installed in the sandbox through the launch Intent the device has for its
     * package. Returns false when it is not installed in the sandbox or has no launch activity.
     */
    public boolean launchApk(String packageName, int userId) {
        Context context = getContext();
        if (context == null || !isInstalled(packageName, userId)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        synchronized (running) {
            running.add(key(packageName, userId));
        }
        return true;
    }

    public void stopPackage(String packageName, int userId) {
        synchronized (running) {
            running.remove(key(packageName, userId));
        }
    }

    /** Whether Xposed hooks are wanted for the next launch; nothing here hooks. */
    public void setXPEnable(boolean enable) {
        xpEnable = enable;
    }

    private void put(int userId, PackageInfo info) {
        synchronized (installed) {
            Map<String, PackageInfo> apps = installed.get(userId);
            if (apps == null) {
                apps = new LinkedHashMap<>();
                installed.put(userId, apps);
            }
            apps.put(info.packageName, info);
        }
    }

    private static String key(String packageName, int userId) {
        return userId + "/" + packageName;
    }
}
