// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.utils;

import android.app.AlertDialog;
import android.content.Context;

/** Asks the payer whether the payment went through, with a left and a right button. */
public class JokePromptDialog {

    public interface OnClickListener {
        void onRightClick(JokePromptDialog dialog, android.view.View view);

        void onLiftClick(JokePromptDialog dialog, android.view.View view);
    }

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private String left = "";
    private String right = "";
    private OnClickListener listener;

    private JokePromptDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static JokePromptDialog with(Context context) {
        return new JokePromptDialog(context);
    }

    public JokePromptDialog setContent(String content) {
        builder.setMessage(content);
        return this;
    }

    public JokePromptDialog setLeftButtonText(String text) {
        left = text;
        return this;
    }

    public JokePromptDialog setRightButtonText(String text) {
        right = text;
        return this;
    }

    public JokePromptDialog setOnclick(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        builder.setNegativeButton(left, (d, w) -> listener.onLiftClick(this, null));
        builder.setPositiveButton(right, (d, w) -> listener.onRightClick(this, null));
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
