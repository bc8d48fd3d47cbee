// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated OnLoadMoreListener.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/** The obfuscated OnLoadMoreListener. */
public interface b extends OnLoadMoreListener {
}
