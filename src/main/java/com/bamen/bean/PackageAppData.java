/*
 * Holds an added app's package, label and icon as public fields that callers fill after
 * construction. The tile allows delete, shortcut, launch and reorder, and reports no install
 * button, loading state or first-open flag.
 */
package com.bamen.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** An app added to the sandbox, as the home's grid shows it. */
public class PackageAppData implements AppData {

    public String packageName;

    public String name;

    public Drawable icon;

    /** Added through the 64-bit helper app rather than the sandbox in this app. */
    public boolean is64apk;

    /**
     * Only the package is set here; name and icon stay null and is64apk stays false until a caller
     * assigns them.
     */
    public PackageAppData(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Drawable getIcon() {
        // May be null when no icon was assigned.
        return icon;
    }

    @Override
    public String getName(Context context) {
        // Falls back to the package name when no label was set, so a tile built only from its
        // package still shows that package as its name.
        return name != null ? name : packageName;
    }

    @Override
    public boolean canDelete() {
        return true;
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

    @Override
    public String getInstallText() {
        return null;
    }

    @Override
    public boolean isCanInstall() {
        return false;
    }

    @Override
    public boolean isShowTestFlag() {
        return false;
    }
}
