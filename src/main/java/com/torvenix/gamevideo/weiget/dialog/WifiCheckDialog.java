package com.torvenix.gamevideo.weiget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks, off Wi-Fi, whether to go on with an upload: a message and two choices.
 */
public class WifiCheckDialog {

    public interface Callback {
        void leftClick();

        void rightClick();
    }

    private final AlertDialog dialog;

    public WifiCheckDialog(Context context, final Callback callback, String message, String left, String right) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(left, (d, which) -> callback.leftClick())
                .setPositiveButton(right, (d, which) -> callback.rightClick())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
