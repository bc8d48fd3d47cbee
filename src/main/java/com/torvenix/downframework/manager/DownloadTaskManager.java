package com.torvenix.downframework.manager;

import com.lidroid.xutils.exception.DbException;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;

/** The download list's tasks as a whole. */
public class DownloadTaskManager {

    /** Pauses every download of the list that is running; their saved bytes stay for resume. */
    public void stopAllDownload() throws DbException {
        for (AppInfo app : DownloadChecker.getAllTasks()) {
            if (DownloadManager.getInstance().isRunning(app)) {
                DownloadManager.getInstance().pause(app);
            }
        }
    }
}
