package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.pellanix.virtual.R;

/**
 * A small progress dialog with a message. {@link #show(Context, String)} and {@link #dismiss()}
 * manage one shared dialog; {@link Builder} makes separate ones.
 */
public class LoadingDialog {

    private static Dialog current;

    private LoadingDialog() {
    }

    private static Dialog make(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.BclDialog) {
            @Override
            public void show() {
                if (DialogManager.showSafely(this)) {
                    super.show();
                }
            }
        };
        dialog.setContentView(R.layout.bcl_dialog_loading);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) dialog.findViewById(R.id.bcl_loading_message)).setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows the shared loading dialog with the message, replacing one still showing. */
    public static void show(Context context, String message) {
        dismiss();
        if (com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(context)) {
            return;
        }
        current = make(context, message, false);
        current.show();
    }

    /** Closes the shared loading dialog, if any. */
    public static void dismiss() {
        Dialog d = current;
        current = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
        }
    }

    /** Makes a separate loading dialog with a message; back cancels it. */
    public static class Builder {

        private final Context context;
        private final String message;

        public Builder(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        public Dialog create() {
            return make(context, message, true);
        }
    }
}
