package com.torvenix.pellanix.mvp.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pellanix.virtual.R;

/** The home lists' load-more row: loading, failed (tap to retry) and end texts. */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_home_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.tv_home_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_home_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_home_load_more_end;
    }
}
