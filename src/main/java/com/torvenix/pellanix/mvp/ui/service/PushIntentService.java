package com.torvenix.pellanix.mvp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the push SDK hands what it receives to (registered by the main screens). */
public class PushIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
