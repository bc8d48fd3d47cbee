package com.torvenix.pellanix.mvp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvenix.downframework.utils.AppInstallChecker;

/** Scans the installed apps (so that newly installed ones are known), then stops. */
public class ScanTaskService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppInstallChecker.check(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
