package com.pellanix.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A post's title that may mix text and pictures (given as HTML spans). */
public class MixtureTextView extends TextView {
    public MixtureTextView(Context context) {
        super(context);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
