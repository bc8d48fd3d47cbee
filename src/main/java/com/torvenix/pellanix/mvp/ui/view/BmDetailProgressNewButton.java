package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A download button that fills with the download's progress. */
public class BmDetailProgressNewButton extends FrameLayout {

    public BmDetailProgressNewButton(Context context) {
        super(context);
    }

    public BmDetailProgressNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
