// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated OnLoadMoreListener.
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/** The obfuscated OnLoadMoreListener: the app's code implements it with the obfuscated layout type. */
public interface b extends OnLoadMoreListener {

    void onLoadMore(@NonNull j refreshLayout);

    /** The layout calls the real method; it passes itself, which is a {@link j}. */
    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        onLoadMore((j) refreshLayout);
    }
}
