/*
 * Holds what an app list shows for one package: its package name, label, icon and state flags such
 * as loading, first open and acceleration. It is built either from a bare package name or from an
 * ApplicationInfo. In the second case the label and a compressed copy of the icon are loaded from
 * the PackageManager right away. It is Serializable, but the icon is transient, so a deserialized
 * copy comes back with a null icon.
 */
package com.solrotro.virtualbox_core.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import chongya.haiwai.sandbox.utils.DrawableUtils;

import java.io.Serializable;

public class PackageAppData implements AppData, Serializable {
    /**
     * 包名（唯一标识）
     */
    public String packageName;

    /**
     * 应用名
     */
    public String name;

    /**
     * 应用图标
     */
    public transient Drawable icon;

    public boolean fastOpen;

    /**
     * 是否第一次打开
     */
    public boolean isFirstOpen;

    /**
     * 是否正在加载
     */
    public boolean isLoading;

    /**
     * 32位打开应用时间
     */
    public long installTime32;
    /**
     * 64位打开应用时间
     */
    public long installTime64;


    /**
     * 是否64位的应用
     */
    public boolean is64apk;

    public long appId;
    public boolean isCanSpeed = false;

    /**
     * Always user 0; no per-user state is kept here.
     */
    public int getUserId(){
        return 0;
    }

    /**
     * Only sets the package name; name and icon stay null and every flag stays false until
     * assigned.
     */
    public PackageAppData(String str) {
        this.packageName = str;
    }

    /**
     * The context is ignored; this returns the stored label, which is null if none was loaded.
     */
    @Override
    public String getName(Context context) {
        return this.name;
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public boolean isLoading() {
        return this.isLoading;
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    @Override
    public int getAccelerateSize() {
        return 0;
    }

    @Override
    public boolean isOpenState() {
        return false;
    }

    /**
     * Reports whatever isCanSpeed holds, which is false unless a caller sets it.
     */
    @Override
    public boolean canAccelerate() {
        return isCanSpeed;
    }

    /**
     * Marks the app as 64-bit without checking, then loads its label and icon.
     */
    public PackageAppData(Context context, ApplicationInfo applicationInfo) {
        this.packageName = applicationInfo.packageName;
        this.is64apk = true;
        loadData(context, applicationInfo);
    }


    /**
     * A null ApplicationInfo leaves the object as it is. Any failure while loading is printed and
     * swallowed, so name or icon may stay null. The label is set before the icon, so a failure in
     * icon loading still keeps the name.
     */
    private void loadData(Context context, ApplicationInfo applicationInfo) {
        if (applicationInfo == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            CharSequence loadLabel = applicationInfo.loadLabel(packageManager);
            if (loadLabel != null) {
                this.name = loadLabel.toString();
            }
            Bitmap quality = DrawableUtils.quality(DrawableUtils.drawableToBitmap(applicationInfo.loadIcon(packageManager)), 70);
            this.icon = new BitmapDrawable(quality);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "PackageAppData{" +
                "packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                ", icon=" + icon +
                ", fastOpen=" + fastOpen +
                ", isFirstOpen=" + isFirstOpen +
                ", isLoading=" + isLoading +
                ", is64apk=" + is64apk +
                ", installTime32=" + installTime32 +
                ", installTime64=" + installTime64 +
                ", appId=" + appId +
                ", isCanSpeed=" + isCanSpeed +
                '}';
    }

}
