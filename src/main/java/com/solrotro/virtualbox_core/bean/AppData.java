/*
 * Getters only for one entry of the app grid: its name resolved with a Context, its icon, and its
 * loading, deletion, open and acceleration flags.
 */
package com.solrotro.virtualbox_core.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** An entry of the sandbox's app grid. */
public interface AppData {

    String getName(Context context);

    Drawable getIcon();

    boolean isLoading();

    boolean canDelete();

    int getAccelerateSize();

    boolean isOpenState();

    boolean canAccelerate();
}
