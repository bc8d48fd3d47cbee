package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** Title bar of the user's list screens: back, title and the download manager entry with its dot. */
public class BmHomepageDetailTitleView extends GameDetailTitleView {

    public BmHomepageDetailTitleView(Context context) {
        super(context);
    }

    public BmHomepageDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private android.widget.TextView modSearch;

    /** Shows (true) or hides the search entry of the MOD pages, which opens the search screen. */
    public void setModSearch(boolean show) {
        if (modSearch == null) {
            modSearch = new android.widget.TextView(getContext());
            modSearch.setText("搜索");
            modSearch.setTextColor(android.graphics.Color.BLACK);
            modSearch.setPadding(0, 0, 24, 0);
            modSearch.setOnClickListener(v -> getContext().startActivity(new android.content.Intent(getContext(),
                    com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity.class)));
            addView(modSearch, getChildCount() - 1);
        }
        modSearch.setVisibility(show ? VISIBLE : GONE);
    }
}
