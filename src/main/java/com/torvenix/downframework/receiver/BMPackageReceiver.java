/*
 * Listens for package added, replaced and removed broadcasts and, for every task in
 * DownloadChecker's list with that package name, sets its status to START when the app was added
 * or replaced, or to INSTALL when it was removed, then posts AppStatusEvent. register must come
 * before unregister on the same context.
 */
package com.torvenix.downframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torvenix.chongya.e.DownloadConstants.AppState;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * An app installed or removed: its task in the download list now offers to start it, or to
 * install it again.
 */
public class BMPackageReceiver extends BroadcastReceiver {

    /** Listens for apps added, replaced and removed. */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        // The scheme-specific part of package:name is the package name itself.
        String pkg = intent.getData().getSchemeSpecificPart();
        boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction());
        boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
        if (!added && !removed) {
            return;
        }
        // getAllTasks returns a copy, so the loop does not hold DownloadChecker's lock while
        // posting events.
        for (AppInfo app : DownloadChecker.getAllTasks()) {
            if (pkg.equals(app.getApppackagename())) {
                app.setAppstatus(added ? AppState.START : AppState.INSTALL);
                EventBus.getDefault().post(new AppStatusEvent(app));
            }
        }
    }
}
