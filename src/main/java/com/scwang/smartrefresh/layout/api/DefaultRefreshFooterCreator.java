/*
 * Contract for building a RefreshFooter from a Context and the RefreshLayout it will belong to.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新脚部的创建器
 */
public interface DefaultRefreshFooterCreator {
    /**
     * Implementations must return a footer, never null.
     */
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
