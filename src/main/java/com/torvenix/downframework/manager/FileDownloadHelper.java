package com.torvenix.downframework.manager;

import com.lidroid.xutils.exception.DbException;
import com.torvenix.downframework.data.entity.AppInfo;

/** BMDownloadManager under the name the other main screen uses. */
public class FileDownloadHelper extends BMDownloadManager {

    public void update(AppInfo app) throws DbException {
        updateInfo(app);
    }
}
