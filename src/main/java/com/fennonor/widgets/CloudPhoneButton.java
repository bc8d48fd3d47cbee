/*
 * Presents one app from an AppInfoEntity as a list entry whose install state is computed once in
 * the constructor. The app installed on the device gives state 2, a finished download not yet
 * installed gives 3, and anything else gives 1. The icon arrives later through Glide, and its
 * arrival refreshes the whole adapter. installed and unInstalled let outside code move the state
 * afterwards; nothing here checks the device again.
 */
package com.fennonor.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bamen.bean.AppData;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.fennonor.virtual.AppInstallChecker;
import com.fennonor.widgets.adapter.HeaderAndFooterWrapper;

public class CloudPhoneButton implements AppData{

    /**
     * Null until Glide delivers the icon, and stays null when the entity has no icon URL.
     */
    public Drawable icon;

    public String name;

    public String packageName = "";

    private String installText = "";

    private boolean canDelete = false;

    /**
     * Stays 0 when the entity or its package is null, since only the constructor's package branch
     * sets it.
     */
    private int installState;

    private Context  context;

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * Stays 0 when the entity has no app record.
     */
    public int appId;

    public void setInstallText(String installText) {
        this.installText = installText;
    }

    private AppInfoEntity cloudPhoneAppInfo;

    public CloudPhoneButton(final AppInfoEntity cloudPhoneAppInfo, final Context context, final HeaderAndFooterWrapper mHeaderAndFooterWrapper){
        this.context = context;
        this.cloudPhoneAppInfo = cloudPhoneAppInfo;
        // This runs before the null check below, so it checks cloudPhoneAppInfo and its package
        // itself.
        this.packageName = cloudPhoneAppInfo != null && cloudPhoneAppInfo.getAndroidPackage() != null
                ? cloudPhoneAppInfo.getAndroidPackage().getPackageName() : "";
        this.mHeaderAndFooterWrapper = mHeaderAndFooterWrapper;
        // Without package data the entry keeps empty install text, state 0, no delete and no icon
        // load.
        if (cloudPhoneAppInfo != null && cloudPhoneAppInfo.getAndroidPackage() != null) {
            AppPackageEntity appPackageEntity = cloudPhoneAppInfo.getAndroidPackage();
            this.appId = cloudPhoneAppInfo.getApp() != null ? cloudPhoneAppInfo.getApp().getId() : 0;
            boolean isInstalled = AppInstallChecker.isInstalled(appPackageEntity.getPackageName());
            AppInfo appInfo = DownloadChecker.getAppInfo(appPackageEntity.getAppId());
            // The device install is checked first, so an app that is installed and also has a
            // successful download record reports 2, not 3.
            if(isInstalled) {
                this.installText = "已安装";
                this.installState = 2;
                this.canDelete = true;
            } else if(appInfo != null && appInfo.getState() == DownloadStatus.SUCCESS) {
                this.installText = "待安装";
                this.installState = 3;
                this.canDelete = false;
            } else {
                this.installText = "立即安装";
                this.installState = 1;
                this.canDelete = false;
            }
            if(cloudPhoneAppInfo.getApp() != null && cloudPhoneAppInfo.getApp().getIcon() != null){
                SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        applyIcon(resource,transition);
                    }
                    public void applyIcon(Drawable drawable, final Transition<? super Drawable> transition) {
                        icon = drawable;
                        // The icon arrives after the entry is already shown, so the wrapper must
                        // redraw. Without this the missing icon would stay until some other
                        // refresh.
                        if(mHeaderAndFooterWrapper != null) {
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        }
                    }
                };
                // Glide.with(context) ties the request to that context's lifecycle.
                Glide.with(context).load(cloudPhoneAppInfo.getApp().getIcon()).into(simpleTarget);
            }
        }
    }

    public int getInstallState() {
        return installState;
    }

    public void installed(){
        this.installText = "已安装";
        this.installState = 2;
        canDelete = true;
    }

    /**
     * Drops to state 1 even when a finished download exists; state 3 is reached only in the
     * constructor.
     */
    public void unInstalled(){
        this.installText = "立即安装";
        this.installState = 1;
        canDelete = false;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName(Context context) {
        // Read from the entity on each call; the context argument is not used.
        return cloudPhoneAppInfo != null && cloudPhoneAppInfo.getApp() != null ? cloudPhoneAppInfo.getApp().getName() : "";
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
    public View.OnClickListener getInstallListener() {
        return null;
    }

    /**
     * Returns true in every state, unlike the install text, which changes per state.
     */
    @Override
    public boolean isCanInstall() {
        return true;
    }

    @Override
    public String getInstallText() {
        return installText;
    }


    @Override
    public boolean isShowTestFlag() {
        return false;
    }

    /**
     * Only message what 1 triggers the adapter refresh. The no-argument Handler uses the looper of
     * the thread that builds this object.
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
}
