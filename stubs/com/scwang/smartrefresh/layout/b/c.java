// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated OnMultiPurposeListener.
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The obfuscated OnMultiPurposeListener: state changes, refresh and load-more starts, and the header
 * and footer progress. Every method has an empty default, so callers override only what they need.
 */
public interface c extends e {

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /** The layout's state changed (onStateChanged). */
    default void a(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    /** The header moved (onHeaderMoving). */
    default void a(g header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    /** The header was released past its trigger (onHeaderReleased). */
    default void a(g header, int headerHeight, int maxDragHeight) {
    }

    /** The header started its refresh animation (onHeaderStartAnimator). */
    default void b(g header, int headerHeight, int maxDragHeight) {
    }

    /** The header finished (onHeaderFinish). */
    default void a(g header, boolean success) {
    }

    /** The footer moved (onFooterMoving). */
    default void a(f footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    /** The footer was released past its trigger (onFooterReleased). */
    default void a(f footer, int footerHeight, int maxDragHeight) {
    }

    /** The footer started its loading animation (onFooterStartAnimator). */
    default void b(f footer, int footerHeight, int maxDragHeight) {
    }

    /** The footer finished (onFooterFinish). */
    default void a(f footer, boolean success) {
    }
}
