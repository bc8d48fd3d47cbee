package com.torvenix.gamevideo.db;

import android.content.Context;

import com.torvenix.gamevideo.GameVideoApplication;

/**
 * The one session on the video db ("gamevideo.db"), opened on first use.
 */
public class DaoManager {

    private static final String DB_NAME = "gamevideo.db";
    private static final DaoManager INSTANCE = new DaoManager();

    private DaoSession daoSession;
    private Context openedFor;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        // Opened once per application (a new application, as in a restarted process, opens its own).
        if (daoSession == null || openedFor != GameVideoApplication.appContext) {
            openedFor = GameVideoApplication.appContext;
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(openedFor, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
