/*
 * Describes an installed app picked for sharing: its name, package, icon, version name and code,
 * size and file path. Unlike the server beans, every field has a public setter and there is no
 * constructor taking values. The builder therefore fills it field by field before handing it on.
 */
package com.torvenix.pellanix.data.homepage;

import android.graphics.drawable.Drawable;

/** An app installed on the device, picked for sharing (posted as an event by the app list). */
public class ApkListBean {
    private String name;
    private String packageName;
    /**
     * Holds a Drawable object rather than an image URL. The class is not Serializable, so it
     * cannot travel as a Serializable extra.
     */
    private Drawable icon;
    private String appVersion;
    private int appVersionCode;
    /**
     * A long, so sizes of 2 GB and more fit.
     */
    private long appSize;
    /**
     * A filesystem path string, stored as given with no check here.
     */
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
