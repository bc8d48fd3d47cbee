package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** A download button that fills with the download's progress. */
public class BmDetailProgressNewButton extends BmDetailProgressButton {

    public BmDetailProgressNewButton(Context context) {
        super(context);
    }

    public BmDetailProgressNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
