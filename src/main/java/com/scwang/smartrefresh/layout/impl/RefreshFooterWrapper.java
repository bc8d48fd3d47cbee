/*
 * Adapts any View to the RefreshFooter interface by wrapping it in InternalAbstract, forwarding
 * no-more-data state only when the wrapped object is itself a footer.
 */
package com.scwang.smartrefresh.layout.impl;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 刷新脚部包装
 */

@SuppressLint("ViewConstructor")
public class RefreshFooterWrapper extends InternalAbstract implements RefreshFooter {

    public RefreshFooterWrapper(View wrapped) {
        super(wrapped);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // A plain View that is not a RefreshFooter makes this return false and ignore the flag.
        return mWrappedInternal instanceof RefreshFooter && ((RefreshFooter) mWrappedInternal).setNoMoreData(noMoreData);
    }
}
