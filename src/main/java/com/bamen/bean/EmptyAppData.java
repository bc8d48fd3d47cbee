/*
 * A placeholder tile that shows nothing and offers nothing: every query returns null, an empty
 * name or false, so the grid treats it as inert until an app fills it.
 */
package com.bamen.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A free slot of the home's grid, which the next added app takes. */
public class EmptyAppData implements AppData {

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public String getName(Context context) {
        return "";
    }

    @Override
    public boolean canDelete() {
        // False for every action, so the grid offers no delete, shortcut, launch or reorder on a
        // free slot.
        return false;
    }

    @Override
    public boolean canCreateShortcut() {
        return false;
    }

    @Override
    public boolean canLaunch() {
        return false;
    }

    @Override
    public boolean canReorder() {
        return false;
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
        // Null, as getInstallText also returns, which by the interface's rule means the tile has
        // no install button.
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
