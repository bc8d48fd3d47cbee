package com.pellanix.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A part of a page that folds away: collapsed, its children are hidden; a tap on it unfolds it.
 */
public class CollaspLayout extends LinearLayout {

    private boolean collapsed;

    public CollaspLayout(Context context) {
        super(context);
        init();
    }

    public CollaspLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setOnClickListener(v -> {
            if (collapsed) {
                setCollaps(false);
            }
        });
    }

    /** Whether it is folded. */
    public boolean getcollasp() {
        return collapsed;
    }

    public void setCollaps(boolean collapse) {
        collapsed = collapse;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(collapse ? GONE : VISIBLE);
        }
    }
}
