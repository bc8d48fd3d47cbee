// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the app's obfuscated name of RefreshHeader.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/** The refresh header (obfuscated name of RefreshHeader), seen only in multi-purpose callbacks. */
public interface g extends RefreshInternal {
}
