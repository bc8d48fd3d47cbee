package com.pellanix.forum.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The text view of the app's article rows, declared in their layouts under this name. */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
