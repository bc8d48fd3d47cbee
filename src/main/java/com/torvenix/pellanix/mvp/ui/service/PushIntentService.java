package com.torvenix.pellanix.mvp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvenix.pellanix.data.model.course.PushInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives what the push SDK hands on. When it gives this device its client id, the main screen
 * hears of it (PushInfo) and binds it to the signed-in user.
 */
public class PushIntentService extends Service {

    public void onReceiveClientId(String clientId) {
        EventBus.getDefault().post(new PushInfo(clientId));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
