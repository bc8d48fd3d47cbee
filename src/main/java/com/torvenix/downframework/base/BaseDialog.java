package com.torvenix.downframework.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.pellanix.virtual.R;

/**
 * The app's dialogs: no title, a transparent window over a dimmed screen; each sets its own
 * content view.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;
    protected Resources mResource;
    protected View contentView;

    public BaseDialog(Context context) {
        super(context, R.style.BclDialog);
        mContext = context;
        mResource = context.getResources();
    }
}
