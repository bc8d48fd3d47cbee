package com.pellanix.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An icon with an on and an off look (collected, voted up), told by its selected state. */
public class BmImageView extends ImageView {
    public BmImageView(Context context) {
        super(context);
    }

    public BmImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelect(boolean select) {
        setSelected(select);
    }
}
