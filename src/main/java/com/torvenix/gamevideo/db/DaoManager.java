package com.torvenix.gamevideo.db;

import com.torvenix.gamevideo.GameVideoApplication;

/**
 * The one session on the video db ("gamevideo.db"), opened on first use.
 */
public class DaoManager {

    private static final String DB_NAME = "gamevideo.db";
    private static final DaoManager INSTANCE = new DaoManager();

    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(GameVideoApplication.appContext, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
