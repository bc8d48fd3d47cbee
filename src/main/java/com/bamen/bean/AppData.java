package com.bamen.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A tile of the sandbox home's grid: an added app, or a button (add, Google services, cloud phone). */
public interface AppData {

    Drawable getIcon();

    String getName(Context context);

    boolean canDelete();

    boolean canCreateShortcut();

    boolean canLaunch();

    boolean canReorder();

    boolean isFirstOpen();

    boolean isLoading();

    /** What a tap on the tile's install button does; null when it has none. */
    View.OnClickListener getInstallListener();

    String getInstallText();

    boolean isCanInstall();

    boolean isShowTestFlag();
}
