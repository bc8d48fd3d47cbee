// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): told of every state change, refresh and load-more.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * State changes, refresh and load-more starts, and the header and footer progress. Every method has
 * an empty default, so callers override only what they need.
 */
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener {

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /** The layout's state changed. */
    default void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    /** The header moved. */
    default void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    /** The header was released past its trigger. */
    default void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    /** The header started its refresh animation. */
    default void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    /** The header finished. */
    default void onHeaderFinish(RefreshHeader header, boolean success) {
    }

    /** The footer moved. */
    default void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    /** The footer was released past its trigger. */
    default void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
    }

    /** The footer started its loading animation. */
    default void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
    }

    /** The footer finished. */
    default void onFooterFinish(RefreshFooter footer, boolean success) {
    }
}
