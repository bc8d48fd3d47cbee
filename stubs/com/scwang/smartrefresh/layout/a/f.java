// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated name of RefreshFooter.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** The obfuscated name that the app's code uses for {@link RefreshFooter}. */
public interface f extends RefreshFooter {
}
