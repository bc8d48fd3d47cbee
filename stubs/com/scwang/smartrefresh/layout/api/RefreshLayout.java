// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the refresh layout as listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Implemented by {@link com.scwang.smartrefresh.layout.SmartRefreshLayout}, with the methods that
 * the app's code calls through this type.
 */
public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    /** Ends the current refresh after the delay. */
    void finishRefresh(int delayed);

    void finishRefresh(boolean success);
}
