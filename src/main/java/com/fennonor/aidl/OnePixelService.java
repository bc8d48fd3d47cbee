package com.fennonor.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.torvenix.chongya.sandbox.utils.Mod64Utils;

/**
 * Keeps the link to the 64-bit helper app's sandbox service (through Mod64Utils) while it runs.
 * remoteService is set once the service has started, and cleared again on disconnect.
 */
public class OnePixelService extends Service {

    /** The helper app's sandbox service as the host reaches it. */
    public interface RemoteService {
        void disconnect() throws RemoteException;
    }

    public static RemoteService remoteService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Mod64Utils.getInstance().connect(this);
        remoteService = () -> {
            Mod64Utils.getInstance().disModServiceConnect();
            remoteService = null;
            stopSelf();
        };
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
