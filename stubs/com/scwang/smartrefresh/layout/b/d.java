// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated OnRefreshListener.
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The obfuscated OnRefreshListener: the app's code implements it with the obfuscated layout type. */
public interface d extends OnRefreshListener {

    void onRefresh(@NonNull j refreshLayout);

    /** The layout calls the real method; it passes itself, which is a {@link j}. */
    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh((j) refreshLayout);
    }
}
