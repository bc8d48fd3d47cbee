package com.torvenix.basecommonres.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellanix.basecommonlib.app.ContextUtils;
import com.pellanix.basecommonlib.dialog.DialogUtils;

/**
 * Fragment that inflates its layout, hands it to initView/initViews and initData, and calls
 * lazyLoad() once, the first time it is both created and visible to the user (selected in a
 * pager and not hidden). Visibility changes after that are reported to onVisibleChange.
 */
public abstract class BaseLazyFragment extends Fragment {

    /** The inflated layout, null before onCreateView and after onDestroyView. */
    protected View rootView;
    /** The loading dialog while it is shown. */
    private Dialog loadingDialog;

    /** The view exists and the init hooks have run. */
    private boolean viewReady;
    /** lazyLoad has run for the current view. */
    private boolean loaded;
    /** Last visibility reported to onVisibleChange. */
    private boolean visible;

    /** The layout of the fragment; 0 for none. */
    protected abstract int getLayoutId();

    /** Finds the views of the layout; runs right after it is inflated. */
    protected void initView(View view) {
    }

    /** Same as initView, for screens that name it so; runs after initView. */
    protected void initViews(View view) {
    }

    /** Runs after the view hooks, before the first lazyLoad. */
    public void initData() {
    }

    /** Runs once per view, the first time the fragment is visible. */
    protected void lazyLoad() {
    }

    /** Called when the fragment becomes visible (true) or hidden (false) after its first load. */
    protected void onVisibleChange(boolean isVisible) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        rootView = layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
        if (rootView != null) {
            initView(rootView);
            initViews(rootView);
        }
        initData();
        return wrapContentView(inflater, rootView);
    }

    /**
     * The view returned to the fragment manager; subclasses may wrap the content (for example
     * with a status bar placeholder).
     */
    protected View wrapContentView(LayoutInflater inflater, View content) {
        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        checkVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisibility();
    }

    /** Visible to the user: selected in its pager, not hidden, and so are its parents. */
    protected boolean isVisibleToUser() {
        Fragment fragment = this;
        while (fragment != null) {
            if (!fragment.getUserVisibleHint() || fragment.isHidden()) {
                return false;
            }
            fragment = fragment.getParentFragment();
        }
        return true;
    }

    private void checkVisibility() {
        if (!viewReady) {
            return;
        }
        boolean nowVisible = isVisibleToUser();
        if (nowVisible && !loaded) {
            loaded = true;
            visible = true;
            lazyLoad();
            onVisibleChange(true);
        } else if (loaded && nowVisible != visible) {
            visible = nowVisible;
            onVisibleChange(nowVisible);
        }
        // The child fragments' visibility follows this one's.
        for (Fragment child : isAdded() ? getChildFragmentManager().getFragments() : new java.util.ArrayList<Fragment>()) {
            if (child instanceof BaseLazyFragment) {
                ((BaseLazyFragment) child).checkVisibility();
            }
        }
    }

    /** Shows a loading dialog with the message, until hideLoading(). */
    protected void showLoadingDialog(String message) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.loadingBuilder(getActivity(), message).create();
        }
        if (!ContextUtils.isActivityInvalid(getActivity())) {
            loadingDialog.show();
        }
    }

    /** Closes the loading dialog, if any. */
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        loaded = false;
        visible = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        rootView = null;
    }
}
