/*
 * Describes a fixed list entry with an icon loaded once at construction and a name looked up from
 * string resources. Every capability check returns false, and the install listener and install
 * text are null. The entry therefore acts as an inert tile that cannot be deleted, launched,
 * reordered, made into a shortcut or installed.
 */
package com.fennonor.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bamen.bean.AppData;
import com.pellanix.virtual.R;

public class AddAppButton implements AppData {
    private Drawable icon;

    public AddAppButton(Context context) {
        this.icon = context.getResources().getDrawable(R.drawable.icon_addvirtual_app);
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName(Context context) {
        // Resolved on each call with the caller's context, from a different module's R class than
        // the icon.
        return context.getString(com.torvenix.shahe.R.string.addapp);
    }

    @Override
    public boolean canDelete() {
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
