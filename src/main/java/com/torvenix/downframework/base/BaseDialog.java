package com.torvenix.downframework.base;

import android.app.Dialog;
import android.content.Context;

import com.pellanix.virtual.R;

/**
 * The app's dialogs: no title, a transparent window over a dimmed screen; each sets its own
 * content view.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BclDialog);
    }
}
