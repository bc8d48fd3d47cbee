package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded icon of a forum board; same view as the app icon one.
 */
public class ForumRoundCardImageView extends BmRoundCardImageView {

    public ForumRoundCardImageView(Context context) {
        super(context);
    }

    public ForumRoundCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
