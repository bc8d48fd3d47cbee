package com.fennonor.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.solrotro.virtualbox_core.bean.PackageAppData;
import com.torvenix.chongya.sandbox.utils.Mod64Utils;

/**
 * Keeps the link to the 64-bit helper app's sandbox service (through Mod64Utils) while it runs.
 * remoteService is set once the service has started, and cleared again on disconnect.
 */
public class OnePixelService extends Service {

    /** The helper app's sandbox service as the host reaches it. */
    public interface RemoteService {
        void disconnect() throws RemoteException;

        void addApp(String packageName, String path, String name) throws RemoteException;

        void delApp(String packageName) throws RemoteException;

        /** The app's icon as the helper encodes it (see DrawableUtils.StringToDrawable). */
        String getAppIcon(String packageName) throws RemoteException;
    }

    public static RemoteService remoteService;

    /** One for the process: it keeps the helper's apps between starts. */
    private static final Mod64HomeView homeView = new Mod64HomeView();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Mod64Utils.getInstance().setSandboxHomeView(homeView);
        Mod64Utils.getInstance().connect(this);
        remoteService = new RemoteService() {
            @Override
            public void disconnect() {
                Mod64Utils.getInstance().disModServiceConnect();
                remoteService = null;
                stopSelf();
            }

            @Override
            public void addApp(String packageName, String path, String name) {
                Mod64Utils.getInstance().addModApp(packageName, path, false);
            }

            @Override
            public void delApp(String packageName) {
                Mod64Utils.getInstance().modDel(new PackageAppData(packageName));
            }

            @Override
            public String getAppIcon(String packageName) {
                return Mod64Utils.getInstance().getModIcon(packageName);
            }
        };
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
