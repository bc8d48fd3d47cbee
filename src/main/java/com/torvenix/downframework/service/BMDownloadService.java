package com.torvenix.downframework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.CloseServiceNotice;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.manager.BMDownloadManager;
import com.torvenix.downframework.manager.FileDownloadHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Keeps the app running while downloads go on; stops when no download is left
 * (CloseServiceNotice). getInstance gives the download list to the screens.
 */
public class BMDownloadService extends Service {

    private static BMDownloadService instance;

    public static void start(Context context) {
        context.startService(new Intent(context, BMDownloadService.class));
    }

    /** The running service, or a handle on the download list when it is not running. */
    public static synchronized BMDownloadService getInstance(Context context) {
        if (instance == null) {
            instance = new BMDownloadService();
        }
        return instance;
    }

    /** The download list as the main screens handle it. */
    public static BMDownloadManager getDownloadManager(Context context) {
        return new BMDownloadManager();
    }

    /** The download list's tasks as a whole, as the settings pause them. */
    public static com.torvenix.downframework.manager.DownloadTaskManager getTaskManager(Context context) {
        return new com.torvenix.downframework.manager.DownloadTaskManager();
    }

    public static FileDownloadHelper getHelper(Context context) {
        return new FileDownloadHelper();
    }

    /** Same as {@link #getDownloadList()}, under the name the user's screens call. */
    public List<AppInfo> getAppInfoList() {
        return getDownloadList();
    }

    public List<AppInfo> getDownloadList() {
        return DownloadChecker.getAllTasks();
    }

    /** The download tasks, under the name the detail screens use. */
    public List<AppInfo> getTaskList() {
        return getDownloadList();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BMDownloadManager.appContext = getApplicationContext();
        DownloadManager.getInstance().init(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void onEvent(CloseServiceNotice notice) {
        EventBus.getDefault().removeStickyEvent(notice);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        DownloadManager.getInstance().release();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
