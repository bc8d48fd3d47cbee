package com.torvenix.pellanix.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/** The comment lists' star bar: the app's RatingBar under the name the topic comments use. */
public class RatingBar extends com.torvenix.pellanix.widget.RatingBar {

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
