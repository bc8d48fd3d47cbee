/*
 * Hands a downloaded APK to the system installer as a content URI from the app's FileProvider and
 * posts AppInstallEvent; when the file is missing it shows a toast and restarts the download
 * through DownloadManager instead.
 */
package com.torvenix.downframework.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.chongya.e.DownloadConstants;
import com.torvenix.downframework.android.events.AppInstallEvent;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Installs a downloaded APK through the system installer, handing it the file through the app's
 * FileProvider. A missing file is downloaded again.
 */
public class InstallHelper {

    private static final InstallHelper INSTANCE = new InstallHelper();

    public static InstallHelper getInstance() {
        return INSTANCE;
    }

    public void install(Context context, AppInfo app) {
        // Falls back to the path DownloadManager saves to, the download folder plus the app id and
        // .apk, when none is stored.
        String path = TextUtils.isEmpty(app.getApksavedpath()) ? DownloadManager.getSavePath(app) : app.getApksavedpath();
        File apk = new File(path);
        if (!apk.isFile()) {
            ToastUtils.show(context, DownloadConstants.Messages.FILE_NOT_FOUND);
            DownloadManager.getInstance().start(app);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus .FileProvider, which has to be the provider the
        // app declares.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        EventBus.getDefault().post(new AppInstallEvent(app));
    }
}
