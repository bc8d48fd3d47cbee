/*
 * Joins the package names and version codes of DownloadInfoHelper.downloadList into one string and
 * sends it to the update check through Retrofit's asynchronous enqueue. When the reply has status
 * 1 and a non-empty list, it sets UserManager's hasNewGame flag; this code only sets the flag and
 * never clears it. The service stops by its startId in either callback.
 */
package com.torvenix.pellanix.mvp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit;
import com.torvenix.downframework.data.AppUpdateService;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadInfoHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server which installed apps have a newer version; when some have, the main screen's
 * red point shows (UserManager.hasNewGame). Then stops.
 */
public class UpdateAppPackageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StringBuilder packages = new StringBuilder();
        for (AppInfo app : DownloadInfoHelper.downloadList) {
            if (packages.length() > 0) {
                packages.append(',');
            }
            // Entries are joined by commas, each as package, colon, version code, colon: apps a at
            // 3 and b at 5 give "a:3:,b:5:". An empty list sends an empty string.
            packages.append(app.getApppackagename()).append(':').append(app.getVersioncode()).append(':');
        }
        ApiDomainRetrofit.Companion.getInstance1().getApiService(AppUpdateService.class).checkUpdate(packages.toString())
                .enqueue(new Callback<DataObject<List<AppInfo>>>() {
                    @Override
                    public void onResponse(Call<DataObject<List<AppInfo>>> call, Response<DataObject<List<AppInfo>>> response) {
                        DataObject<List<AppInfo>> body = response.body();
                        // A null body, which Retrofit gives for a non-2xx reply, a status other
                        // than 1, or an empty list leaves the flag as it was.
                        if (body != null && body.getStatus() == 1 && body.getContent() != null && !body.getContent().isEmpty()) {
                            UserManager.getInstance().hasNewGame = true;
                        }
                        stopSelf(startId);
                    }

                    @Override
                    public void onFailure(Call<DataObject<List<AppInfo>>> call, Throwable t) {
                        // A network failure just stops the service; nothing here retries the
                        // check.
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
