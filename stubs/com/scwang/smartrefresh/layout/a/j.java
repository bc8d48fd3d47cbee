// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated name of RefreshLayout.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The obfuscated name that the app's code uses for {@link RefreshLayout}, with the methods that
 * it calls through this type.
 */
public interface j extends RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    /** Ends the current refresh after the delay. */
    void finishRefresh(int delayed);

    void finishRefresh(boolean success);
}
