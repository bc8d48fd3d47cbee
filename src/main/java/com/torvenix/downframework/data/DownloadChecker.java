package com.torvenix.downframework.data;

import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download list: one task (an AppInfo) per app id, in the order they were added.
 */
public class DownloadChecker {

    private static final Map<Long, AppInfo> TASKS = new LinkedHashMap<>();

    public static synchronized void putTask(AppInfo app) {
        TASKS.put(app.getAppid(), app);
    }

    /** Stores the app's current copy in place of the listed one, if it is listed. */
    public static synchronized void updateTask(AppInfo app) {
        if (TASKS.containsKey(app.getAppid())) {
            TASKS.put(app.getAppid(), app);
        }
    }

    public static void updateAppInfo(AppInfo app) {
        updateTask(app);
    }

    public static synchronized void removeTask(AppInfo app) {
        TASKS.remove(app.getAppid());
    }

    public static synchronized AppInfo getTask(long appId) {
        return TASKS.get(appId);
    }

    public static AppInfo getAppInfo(long appId) {
        return getTask(appId);
    }

    public static synchronized boolean contains(long appId) {
        return TASKS.containsKey(appId);
    }

    public static boolean hasTask(long appId) {
        return contains(appId);
    }

    public static boolean isInDownloadList(long appId) {
        return contains(appId);
    }

    /** Listed and waiting or loading. */
    public static synchronized boolean isDownloading(long appId) {
        AppInfo app = TASKS.get(appId);
        return app != null && (app.getState() == DownloadStatus.WAITING
                || app.getState() == DownloadStatus.STATED || app.getState() == DownloadStatus.LOADING);
    }

    public static synchronized List<AppInfo> getAllTasks() {
        return new ArrayList<>(TASKS.values());
    }
}
