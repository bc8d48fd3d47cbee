// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.utils;

import android.app.AlertDialog;
import android.content.Context;

/** A small waiting dialog with a message. */
public class LightProgressDialog {

    public static AlertDialog create(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).create();
    }
}
