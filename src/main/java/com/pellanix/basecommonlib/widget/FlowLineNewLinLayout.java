package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wrapping tag layout under the name the tag screen uses; see FlowLineLayout.
 */
public class FlowLineNewLinLayout extends FlowLineLayout {

    public FlowLineNewLinLayout(Context context) {
        super(context);
    }

    public FlowLineNewLinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
