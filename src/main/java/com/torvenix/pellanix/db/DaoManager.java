package com.torvenix.pellanix.db;

import com.torvenix.chongya.e.AppGlobal;

/** The one session on the app's local db, opened on first use. */
public class DaoManager {

    private static final String DB_NAME = "app_local.db";
    private static final DaoManager INSTANCE = new DaoManager();

    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppGlobal.APPLICATION, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
