/*
 * Wraps one AlertDialog.Builder in chained setters that each return this object; show builds and
 * displays the dialog from whatever the setters left in the builder.
 */
package com.torvenix.downframework;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A notice with a title, a text and one confirm button that closes it.
 */
public class BmConfirmDialog {

    private final AlertDialog.Builder builder;

    private BmConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        // A null listener still closes the dialog on tap; setConfirmText replaces this default
        // label.
        builder.setPositiveButton("确定", null);
    }

    public static BmConfirmDialog create(Context context) {
        return new BmConfirmDialog(context);
    }

    public BmConfirmDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public BmConfirmDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public BmConfirmDialog setContent(String content) {
        builder.setMessage(content);
        return this;
    }

    public BmConfirmDialog setConfirmText(String text) {
        builder.setPositiveButton(text, null);
        return this;
    }

    /**
     * Each call builds and shows a new dialog from the same builder.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
