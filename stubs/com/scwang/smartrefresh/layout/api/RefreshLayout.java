// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the refresh layout as listeners see it.
package com.scwang.smartrefresh.layout.api;

/**
 * Implemented by {@link com.scwang.smartrefresh.layout.SmartRefreshLayout}; the app's obfuscated
 * name for it, {@link com.scwang.smartrefresh.layout.a.j}, extends this interface.
 */
public interface RefreshLayout {
}
