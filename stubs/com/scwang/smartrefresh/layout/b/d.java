// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated OnRefreshListener.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The obfuscated OnRefreshListener. */
public interface d extends OnRefreshListener {
}
