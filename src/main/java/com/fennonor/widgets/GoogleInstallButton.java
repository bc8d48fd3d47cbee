/*
 * Represents a group of related apps as one list entry with a single combined install state. The
 * constructor scans the list. Any app not installed or lacking a download record makes the state 1
 * and stops the scan. An installed app whose listed version code exceeds its recorded one makes it
 * 3; otherwise the state is 2. The entry with package com.google.android.gms supplies the icon,
 * name and version used on install. A click re-runs the scan and hands off to
 * AppActionUtils.installApp, while freshProgress and freshComplete rewrite the text and post an
 * adapter refresh through the handler.
 */
package com.fennonor.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bamen.bean.AppData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.util.AppActionUtils;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.fennonor.virtual.AppInstallChecker;
import com.fennonor.widgets.adapter.HeaderAndFooterWrapper;

import java.io.File;
import java.util.List;

public class GoogleInstallButton implements AppData {

    public Drawable icon;

    private String installText = "";

    public String packageName;

    public String name;

    private boolean canDelete = false;

    private Context context;

    /**
     * Starts at 1, so a null list or an early return leaves the entry in the not-installed state,
     * though with empty install text.
     */
    private int installState = 1;

    private List<AppInfoEntity> googleAppInfos;

    private AppInfoEntity googleAppInfo;

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * Version code of the gms entry, passed on to installApp. It stays 0 when no such entry
     * parses.
     */
    private int updateVersion;

    public GoogleInstallButton(List<AppInfoEntity> googleApps, final AppInfoEntity googleAppInfo, Context context, final HeaderAndFooterWrapper mHeaderAndFooterWrapper) {
        this.context = context;
        this.googleAppInfo = googleAppInfo;
        this.googleAppInfos = googleApps;
        this.mHeaderAndFooterWrapper = mHeaderAndFooterWrapper;
        // With no list there is no state scan and no icon load.
        if (googleApps == null) {
            return;
        }
        int allInstallState = 1;
        for (AppInfoEntity googleApp : googleApps) {
            // A null entry, or one without package data, ends the constructor and skips both the
            // state switch and the icon load. Fields already set from earlier entries stay.
            if(googleApp == null || googleApp.getAndroidPackage() == null) {
                return;
            }
            try {
                int appVersion = 0;
                boolean b = false;
                // The gms entry replaces whatever googleAppInfo was passed in, so its icon and
                // name win.
                if("com.google.android.gms".equals(googleApp.getAndroidPackage().getPackageName())) {
                    this.googleAppInfo = googleApp;
                    updateVersion = Integer.valueOf(googleApp.getAndroidPackage().getVersionCode());
                    packageName = googleApp.getAndroidPackage().getPackageName();
                    name = googleApp.getApp().getName();
                }
                // A non-numeric version code throws here or above, and the catch skips that entry,
                // leaving allInstallState as it was.
                appVersion = Integer.valueOf(googleApp.getAndroidPackage().getVersionCode());
                b = AppInstallChecker.isInstalled(googleApp.getAndroidPackage().getPackageName());
                AppInfo appInfo = DownloadChecker.getAppInfo(googleApp.getAndroidPackage().getAppId());
                // Example: A installed, listed 5, recorded 5 gives 2. B installed, listed 7,
                // recorded 6 gives 3. C installed and current keeps 3 because of the guard. A
                // later D not installed resets to 1 and breaks, so one missing app outweighs any
                // update.
                if(b && appInfo != null) {
                    if(appVersion > appInfo.getVersioncode()) {//可升级
                        allInstallState = 3;
                    } else if(allInstallState != 3) {//已经安装
                        allInstallState = 2;
                    }
                } else {//没有安装
                    allInstallState = 1;
                    break;
                }
            } catch (NumberFormatException i){
                i.printStackTrace();
            }
        }
        switch (allInstallState) {
            case 1:
                this.installText = "立即安装";
                this.installState = 1;
                this.canDelete = false;
                break;
            case 2:
                this.installText = "已安装";
                this.installState = 2;
                this.canDelete = true;
                break;
            case 3:
                this.installText = "有更新";
                this.installState = 3;
                this.canDelete = true;
                break;
        }

        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                applyIcon(resource,transition);
            }
            public void applyIcon(Drawable drawable, final Transition<? super Drawable> transition) {
                icon = drawable;
                if(mHeaderAndFooterWrapper != null) {
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                }
            }
        };
        // Loads the icon of whichever entry googleAppInfo holds once the scan is done.
        Glide.with(context).load(this.googleAppInfo.getApp().getIcon()).into(simpleTarget);
    }

    /**
     * Values other than 1, 2 and 3 are stored but leave the text and the delete flag unchanged.
     */
    public void setInstallState(int installState) {
        this.installState = installState;
        if(installState == 1) {
            this.installText = "立即安装";
            this.canDelete = false;
        } else if(installState == 2) {
            this.installText = "已安装";
            this.canDelete = true;
        } else if(installState == 3) {
            this.installText = "有更新";
            this.canDelete = true;
        }
    }

    public void installed(){
        this.installText = "已安装";
        this.installState = 2;
        canDelete = true;
    }

    public int getInstallState() {
        return installState;
    }

    public void unInstalled(){
        this.installText = "立即安装";
        this.installState = 1;
        canDelete = false;
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public String getName(Context context) {
        return googleAppInfo != null && googleAppInfo.getApp() != null ? googleAppInfo.getApp().getName() : "";
    }

    @Override
    public boolean canDelete() {
        return canDelete;
    }

    @Override
    public boolean canCreateShortcut() {
        return true;
    }

    @Override
    public boolean canLaunch() {
        return true;
    }

    @Override
    public boolean canReorder() {
        return true;
    }

    @Override
    public boolean isFirstOpen() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isCanInstall() {
        // Install is offered only when a download URL exists, whatever the current state.
        return googleAppInfo != null && googleAppInfo.getAndroidPackage() != null && googleAppInfo.getAndroidPackage().getDownloadUrl() != null;
    }

    @Override
    public View.OnClickListener getInstallListener() {
        return this::onInstallClick;
    }

    /**
     * Repeats the constructor's scan and refreshes googleAppInfo and updateVersion. A null
     * googleAppInfos skips the scan and sends action 102.
     */
    private void onInstallClick(View view) {
        boolean b = false;
        int allInstallState = 1;
        if (googleAppInfos == null) {
            installApp(102);
            return;
        }
        for (AppInfoEntity googleApp : googleAppInfos){
            // A bad entry aborts the click with no install call.
            if(googleApp == null || googleApp.getAndroidPackage() == null) {
                return;
            }
            try {
                int appVersion = 0;
                if("com.google.android.gms".equals(googleApp.getAndroidPackage().getPackageName())) {
                    this.googleAppInfo = googleApp;
                    updateVersion = Integer.valueOf(googleApp.getAndroidPackage().getVersionCode());
                }
                appVersion = Integer.valueOf(googleApp.getAndroidPackage().getVersionCode());
                b = AppInstallChecker.isInstalled(googleApp.getAndroidPackage().getPackageName());
                AppInfo appInfo = DownloadChecker.getAppInfo(googleApp.getAndroidPackage().getAppId());
                if(b && appInfo != null) {
                    if(appVersion > appInfo.getVersioncode()) {//可升级
                        allInstallState = 3;
                    } else if(allInstallState != 3) {//已经安装
                        allInstallState = 2;
                    }
                } else {//没有安装
                    allInstallState = 1;
                    break;
                }
            } catch (NumberFormatException i){
                i.printStackTrace();
            }
        }
        // b holds only the last scanned entry's installed flag, which is false after a break or an
        // empty list. So 102 is sent when the last scanned app is missing or the group has fewer
        // than two apps; otherwise 101 is sent only for state 3. Example: two apps, both installed
        // and current, give state 2, and the click does nothing.
        if(!b || googleAppInfos == null || googleAppInfos.size() < 2) {
            installApp(102);
        } else {
            if(allInstallState == 3) {//有更新
                installApp(101);
            }
        }
    }
    @Override
    public String getInstallText() {
        return installText;
    }

    @Override
    public boolean isShowTestFlag() {
        return true;
    }

    /**
     * Refreshes the adapter for message what 1 on the looper of the thread that created this
     * object. Posting, rather than calling notifyDataSetChanged directly, moves the refresh onto
     * that looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if(mHeaderAndFooterWrapper != null) {
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Every install goes through here with updateVersion and the current googleAppInfo, so the
     * scan that sets them must have run first.
     */
    private void installApp(int action) {
        AppActionUtils.installApp(updateVersion, action, googleAppInfo, context, googleAppInfos, false);
    }

    private void checkAppUpdate(int action) {
        AppActionUtils.checkAppUpdate(action, googleAppInfos);
    }

    /**
     * Sets state 2 before posting, so the refresh shows the installed text.
     */
    private void markInstalled() {
        setInstallState(2);
        handler.sendEmptyMessage(1);
    }

    /**
     * index is not used; a percent of 40 gives the text 40% followed by the installing label. The
     * state and the delete flag keep their previous values.
     */
    public void freshProgress(int index, int percent) {
        installText = percent + "% 安装中";
        handler.sendEmptyMessage(1);
    }

    /**
     * A null file counts as failure. setInstallState(1) runs first because it would otherwise
     * overwrite the failure text set after it.
     */
    public void freshComplete(File file) {
        if(file != null) {
            markInstalled();
        } else {
            setInstallState(1);
            installText = "安装失败";
            handler.sendEmptyMessage(1);
        }
    }
}
