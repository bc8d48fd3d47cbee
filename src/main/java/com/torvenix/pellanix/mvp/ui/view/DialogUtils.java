package com.torvenix.pellanix.mvp.ui.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's small dialogs.
 */
public class DialogUtils {

    /** A waiting dialog with the message; the caller shows it. */
    public static AlertDialog createLoadingDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).create();
    }
}
