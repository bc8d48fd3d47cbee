package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the dialogs of this library that are showing, so a screen can close them all.
 */
public class DialogManager {

    private static final List<WeakReference<Dialog>> SHOWING = new ArrayList<>();

    private DialogManager() {
    }

    /** Records a dialog that is being shown. */
    static synchronized void add(Dialog dialog) {
        prune();
        SHOWING.add(new WeakReference<>(dialog));
    }

    private static void prune() {
        Iterator<WeakReference<Dialog>> it = SHOWING.iterator();
        while (it.hasNext()) {
            Dialog d = it.next().get();
            if (d == null || !d.isShowing()) {
                it.remove();
            }
        }
    }

    /** Closes every recorded dialog that is still showing. */
    public static synchronized void dismissDialog() {
        for (WeakReference<Dialog> ref : new ArrayList<>(SHOWING)) {
            Dialog d = ref.get();
            if (d != null && d.isShowing()) {
                try {
                    d.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone
                }
            }
        }
        SHOWING.clear();
    }

    /** Shows the dialog unless its screen is gone, and records it. */
    static boolean showSafely(Dialog dialog) {
        if (com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(dialog.getContext())) {
            return false;
        }
        add(dialog);
        return true;
    }
}
