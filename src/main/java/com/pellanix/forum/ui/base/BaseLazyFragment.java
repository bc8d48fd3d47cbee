/*
 * Defers a subclass's real view setup (onLazyLoad) until the fragment has a view and is reported
 * visible through setUserVisibleHint, unless the LAZY_LOAD_ARG argument turns laziness off. While
 * the fragment is hidden, an empty full-size FrameLayout stands in as the content view, and a
 * layout loaded later is placed inside that frame instead of replacing it. The loaded flag stops
 * onLazyLoad from repeating until onDestroyView resets it, and the started flag pairs each
 * onVisible with an onInvisible across visibility hints and start/stop. The lifecycle callbacks
 * are final, so subclasses react through the protected hooks.
 */
package com.pellanix.forum.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public class BaseLazyFragment extends BaseFragment {
    /**
     * fragment是否已经加载
     */
    private boolean loaded = false;
    /**
     * 是否启用懒加载
     */
    private boolean lazyLoad = true;
    /**
     * 是否已启动
     */
    private boolean started = false;
    /**
     * lazy container
     */
    private FrameLayout lazyContainer;
    /**
     * saved Bundle
     */
    private Bundle savedBundle;

    /**
     * Boolean argument key; false makes initView load at once, and an absent key keeps lazy
     * loading on.
     */
    public static final String LAZY_LOAD_ARG = "intent_boolean_lazyLoad";

    @Override
    @Deprecated
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            lazyLoad = bundle.getBoolean(LAZY_LOAD_ARG, lazyLoad);
        }
        if (!lazyLoad) {
            // 若不需要懒加载 直接调用加载逻辑
            loaded = true;
            onLazyLoad(savedInstanceState);
        } else {
            // 否则监测是不是应该显示
            if (!getUserVisibleHint() || loaded) {
                // 若先不显示，那么先设置一个空的占位view
                this.savedBundle = savedInstanceState;
                lazyContainer = new FrameLayout(getAppContext());
                lazyContainer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                super.setContentView(lazyContainer);
            } else {
                // 只有改fragment是一个片段  且进行显示  才会进行真正的加载工作
                loaded = true;
                this.savedBundle = savedInstanceState;
                onLazyLoad(savedInstanceState);
            }
        }
    }

    /**
     * 子类应该重写的用于进行懒加载的方法
     *
     * @param savedInstanceState 保存的状态
     */
    protected void onLazyLoad(Bundle savedInstanceState) {

    }

    /**
     * 每个setUserVisibleHint回调中都会调用该方法
     * 设置该fragment为可见片段/不可见片段的时候
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null content view means onCreateView has already run and the placeholder is in
        // place; a hint that arrives earlier is left for initView to read. onFragmentResume is
        // sent here because onResume skips it while loaded is false.
        if (isVisibleToUser && !loaded && getContentView() != null) {
            loaded = true;
            onLazyLoad(this.savedBundle);
            onFragmentResume();
        }
        // Also runs right after the lazy load above, so a first showing gets onLazyLoad,
        // onFragmentResume and then onVisible, in that order.
        if (loaded && getContentView() != null) {
            if (isVisibleToUser) {
                started = true;
                onVisible();
            } else {
                started = false;
                onInvisible();
            }
        }
    }


    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();

        // Only the fragment marked visible gets onVisible here; hidden pager pages receive theirs
        // from setUserVisibleHint instead.
        if (loaded && !started && getUserVisibleHint()) {
            started = true;
            onVisible();
        }
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();

        if (loaded && started && getUserVisibleHint()) {
            started = false;
            onInvisible();
        }
    }

    /**
     * 启动了懒加载需要重新设置内容view
     *
     * @param layoutResId 布局id
     */
    @Override
    public void inflateContentLayout(int layoutResId) {
        // A content view with a parent means the placeholder frame was already returned and
        // attached, so the new layout goes inside it. In the non-lazy path, or a load during the
        // first visible onCreateView, no content view exists yet and the base class sets it
        // directly.
        if (lazyLoad && getContentView() != null && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            View childView = inflater.inflate(layoutResId, lazyContainer, false);
            lazyContainer.addView(childView);
        } else {
            super.inflateContentLayout(layoutResId);
        }
        // 注入
        ButterKnife.bind(this, getContentView());
    }

    /**
     * 启动了懒加载需要重新设置内容view
     *
     * @param contentView 内容view
     */
    @Override
    public void setContentView(View contentView) {
        // Same placeholder rule as inflateContentLayout, without view binding.
        if (lazyLoad && getContentView() != null && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            lazyContainer.addView(contentView);
        } else {
            super.setContentView(contentView);
        }
    }

    /**
     * fragment显示的时候
     */
    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();

        if (loaded) {
            onFragmentResume();
        }
    }

    /**
     * fragment不显示的时候
     */
    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();

        if (loaded) {
            onFragmentPause();
        }
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();

        // onLazyDestroy is only sent for a view that actually loaded.
        if (loaded) {
            onLazyDestroy();
        }
        loaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 在fragment不显示时调用该方法
     */
    protected void onInvisible() {
    }

    /**
     * 在fragment显示的时候调用该方法
     */
    protected void onVisible() {
    }

    /**
     * 在fragment显示的时候调用该方法
     */
    protected void onFragmentResume() {
    }

    /**
     * 在fragment不显示的时候调用
     */
    protected void onFragmentPause() {
    }

    /**
     * 在view销毁的时候调用
     */
    protected void onLazyDestroy() {
    }

    /**
     * 重新加载
     */
    public void onRetryLoad() {
    }

    /**
     * 自定义刷新
     */
    public void onRefreshData() {
    }
}
