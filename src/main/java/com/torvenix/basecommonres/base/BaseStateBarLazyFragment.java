package com.torvenix.basecommonres.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Lazy fragment that can put a status bar placeholder above its content: when
 * createLayoutParams() or getContentLayoutParams() returns layout params, a white view with
 * those params is placed on top of the layout in a vertical LinearLayout.
 * The first visible moment is reported to onLazyLoad() and onFragmentFirstVisible(), and each
 * later change of visibility to onVisibleChanged, onFragmentVisibleChange and onVisibilityChanged.
 */
public abstract class BaseStateBarLazyFragment extends BaseLazyFragment {

    /** The status bar placeholder, null when the fragment has none. */
    protected View statusBarView;

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    /** The layout, for fragments that name it so. */
    protected int getLayoutResId() {
        return 0;
    }

    /** Layout params of the status bar placeholder; null for none. */
    protected ViewGroup.LayoutParams createLayoutParams() {
        return null;
    }

    /** Same as createLayoutParams(), for fragments that name it so. */
    protected ViewGroup.LayoutParams getContentLayoutParams() {
        return null;
    }

    @Override
    protected View wrapContentView(LayoutInflater inflater, View content) {
        ViewGroup.LayoutParams params = createLayoutParams();
        if (params == null) {
            params = getContentLayoutParams();
        }
        if (params == null || content == null) {
            return content;
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        statusBarView = new View(inflater.getContext());
        statusBarView.setBackgroundColor(Color.WHITE);
        root.addView(statusBarView, params);
        // The content takes the height left under the placeholder.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        onLazyLoad();
        onFragmentFirstVisible();
    }

    /** Runs once, the first time the fragment is visible. */
    protected void onLazyLoad() {
    }

    /** Same moment as onLazyLoad(). */
    protected void onFragmentFirstVisible() {
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        onVisibleChanged(isVisible);
        onFragmentVisibleChange(isVisible);
        onVisibilityChanged(isVisible);
    }

    /** The fragment became visible (true) or hidden (false). */
    protected void onVisibleChanged(boolean isVisible) {
    }

    /** Same as onVisibleChanged. */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /** Same as onVisibleChanged. */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        statusBarView = null;
    }
}
