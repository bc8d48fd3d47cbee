package com.pellanix.basecommonlib.widget.assninegridview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Nine-grid of comment images: like AssNineGridView, but a single image is one grid cell.
 */
public class CommentAssNineGridView extends AssNineGridView {

    public CommentAssNineGridView(Context context) {
        this(context, null);
    }

    public CommentAssNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        singleImageAsCell = true;
    }
}
