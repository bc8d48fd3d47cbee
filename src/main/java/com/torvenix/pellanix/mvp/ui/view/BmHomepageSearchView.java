package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The home page's search bar: a row the home lays its search hint and buttons in. */
public class BmHomepageSearchView extends LinearLayout {

    public BmHomepageSearchView(Context context) {
        super(context);
    }

    public BmHomepageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
