package com.torvenix.gamevideo.weiget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.torvenix.gamevideo.R;

/**
 * Asks, off Wi-Fi, whether to go on with an upload or a video's playback: a message and two
 * choices.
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

    /** The question before playing a video on mobile data. */
    public WifiCheckDialog(Context context, final Callback callback) {
        this(context, callback, context.getString(R.string.gv_wifi_play_message),
                context.getString(R.string.gv_wifi_play_stop), context.getString(R.string.gv_wifi_play_go));
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}
