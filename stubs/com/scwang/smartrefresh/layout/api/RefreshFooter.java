// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the footer shown while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Told whether the list has no more data. Returns true when the footer shows that state itself.
     */
    boolean setNoMoreData(boolean noMoreData);
}
