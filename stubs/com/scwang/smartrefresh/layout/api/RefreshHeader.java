// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the header shown while refreshing.
package com.scwang.smartrefresh.layout.api;

/** The refresh header, seen only in multi-purpose callbacks. */
public interface RefreshHeader extends RefreshInternal {
}
