package com.torvenix.pellanix.widget.CircleProgressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A round, endless progress spinner shown while a share is sent. */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
