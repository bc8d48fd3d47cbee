package com.torvenix.downframework.manager;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;

import java.util.List;

/** The download list as the main screen handles it; appContext is set once the download service runs. */
public class BMDownloadManager {
    public static Context appContext;

    public List<AppInfo> getDownloadList() {
        return DownloadChecker.getAllTasks();
    }

    public void updateInfo(AppInfo app) throws DbException {
        DownloadChecker.updateTask(app);
    }
}
