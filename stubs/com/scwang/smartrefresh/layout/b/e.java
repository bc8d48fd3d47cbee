// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** The obfuscated OnRefreshLoadMoreListener. */
public interface e extends OnRefreshLoadMoreListener {
}
