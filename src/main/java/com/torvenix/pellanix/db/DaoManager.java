package com.torvenix.pellanix.db;

import android.content.Context;

import com.torvenix.chongya.e.AppGlobal;

/** The one session on the app's db ("pellanix.db"), opened on first use. */
public class DaoManager {

    private static final String DB_NAME = "pellanix.db";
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
        if (daoSession == null || openedFor != AppGlobal.APPLICATION) {
            openedFor = AppGlobal.APPLICATION;
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(openedFor, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
