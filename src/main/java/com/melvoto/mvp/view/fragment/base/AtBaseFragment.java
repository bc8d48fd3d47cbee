package com.melvoto.mvp.view.fragment.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;

/**
 * Base of the trading tabs: binds the layout's views (ButterKnife) before the subclass's
 * onViewCreated body runs, and loads the data the first time the tab is visible.
 */
public abstract class AtBaseFragment extends BaseStateBarLazyFragment {

    protected Resources resources;
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        resources = getResources();
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    /** Loads the tab's data; the host may call it again when the tab is selected. */
    public void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
