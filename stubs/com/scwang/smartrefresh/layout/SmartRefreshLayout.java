// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): refreshes on a pull down, loads more at the content's end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds the content view (its first child). A pull down while the content is at its top starts a
 * refresh; a pull up, or a scroll that brings the content to its end, starts a load-more. Each start
 * moves the state and calls the listeners; the app ends them with the finish methods.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DEFAULT_FOOTER_HEIGHT_DP = 60f;
    private static final float REFRESH_TRIGGER_DP = 60f;

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    private View mContent;
    /** The view whose scrolling is checked: the first RecyclerView inside the content, else the content. */
    private View mScrollable;
    private RefreshFooter mFooter;
    private float mFooterHeightDp = DEFAULT_FOOTER_HEIGHT_DP;

    /** Counts refreshes, so that a delayed finish does not end a later refresh. */
    private int mRefreshCount;
    private final int mTouchSlop;
    private float mTouchDownY;

    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkAutoLoadMore();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mTreeScrollListener = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- state ----

    public RefreshState getState() {
        return mState;
    }

    private void setState(RefreshState state) {
        if (mState == state) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, old, state);
        }
    }

    // ---- listeners ----

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    /** Told of every state change and of each refresh and load-more, besides the listeners above. */
    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
    }

    // ---- switches ----

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** Whether a scroll that brings the content to its end starts a load-more by itself. */
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        if (noMoreData && mState == RefreshState.Loading) {
            finishLoadMore();
        }
    }

    /** Whether a pull up starts a load-more when the content does not fill the layout. */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    // ---- footer ----

    /** Shows the footer's view at the bottom while loading more. */
    public void setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        View view = footer.getView();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(mFooterHeightDp), Gravity.BOTTOM));
        footer.setNoMoreData(mNoMoreData);
    }

    /** The footer height in dp; 0 keeps the footer hidden. */
    public void setFooterHeight(float heightDp) {
        mFooterHeightDp = Math.max(0f, heightDp);
        if (mFooter != null) {
            View view = mFooter.getView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = dp(mFooterHeightDp);
            view.setLayoutParams(params);
        }
    }

    // ---- refresh ----

    private void startRefresh() {
        mRefreshCount++;
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null && mState == RefreshState.Refreshing) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /** Ends the current refresh. There is no header to show the outcome, so success changes nothing. */
    @Override
    public void finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        setState(RefreshState.None);
    }

    /** Ends the current refresh after the delay, unless it has ended (or another began) by then. */
    @Override
    public void finishRefresh(int delayed) {
        if (delayed <= 0) {
            finishRefresh(true);
            return;
        }
        final int refresh = mRefreshCount;
        postDelayed(() -> {
            if (refresh == mRefreshCount) {
                finishRefresh(true);
            }
        }, delayed);
    }

    // ---- load more ----

    /** Starts a load-more and calls the load-more listener. Returns false when one cannot start now. */
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !canLoadMore()) {
            return false;
        }
        startLoadMore();
        return true;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData;
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        View footerView = mFooter == null ? null : mFooter.getView();
        if (footerView != null && mFooterHeightDp > 0) {
            footerView.setVisibility(VISIBLE);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiPurposeListener != null && mState == RefreshState.Loading) {
            if (mFooter != null) {
                int height = dp(mFooterHeightDp);
                mMultiPurposeListener.onFooterStartAnimator(mFooter, height, height);
            }
            mMultiPurposeListener.onLoadMore(this);
        }
    }

    public void finishLoadMore() {
        if (mState != RefreshState.Loading) {
            return;
        }
        setState(RefreshState.LoadFinish);
        if (mFooter != null) {
            mFooter.getView().setVisibility(GONE);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onFooterFinish(mFooter, true);
            }
        }
        setState(RefreshState.None);
    }

    /** A scroll brought the content to its end: load more if that is allowed. */
    private void checkAutoLoadMore() {
        if (mEnableAutoLoadMore && mState == RefreshState.None && canLoadMore()
                && canContentScroll(-1) && !canContentScroll(1)) {
            startLoadMore();
        }
    }

    // ---- content ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && (mFooter == null || child != mFooter.getView())) {
            mContent = child;
            RecyclerView recycler = findRecyclerView(child);
            if (recycler != null) {
                recycler.addOnScrollListener(mRecyclerScrollListener);
                mScrollable = recycler;
            } else {
                mScrollable = child;
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            if (mScrollable instanceof RecyclerView) {
                ((RecyclerView) mScrollable).removeOnScrollListener(mRecyclerScrollListener);
            }
            mContent = null;
            mScrollable = null;
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        return mScrollable != null && mScrollable.canScrollVertically(direction);
    }

    /** Content that is not a RecyclerView is watched through the window's scroll notifications. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mTreeScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mTreeScrollListener);
        super.onDetachedFromWindow();
    }

    // ---- dragging ----

    /**
     * Watches the touches without taking them from the content: a drag down while the content is at
     * its top pulls the header, a drag up while it is at its end pulls the footer. Letting go far
     * enough starts the refresh or the load-more; otherwise the layout goes back to None.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - mTouchDownY;
                if (mState == RefreshState.None) {
                    if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
                        setState(RefreshState.PullDownToRefresh);
                    } else if (dy < -mTouchSlop && canLoadMore() && !canContentScroll(1)
                            && (mEnableLoadMoreWhenContentNotFull || canContentScroll(-1))) {
                        setState(RefreshState.PullUpToLoad);
                    }
                } else if (mState == RefreshState.PullDownToRefresh && dy <= 0
                        || mState == RefreshState.PullUpToLoad && dy >= 0) {
                    setState(RefreshState.None);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                float dy = event.getY() - mTouchDownY;
                if (mState == RefreshState.PullDownToRefresh) {
                    if (dy >= dp(REFRESH_TRIGGER_DP)) {
                        startRefresh();
                    } else {
                        setState(RefreshState.None);
                    }
                } else if (mState == RefreshState.PullUpToLoad) {
                    startLoadMore();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mState.isDragging) {
                    setState(RefreshState.None);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
