// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): a header or footer part of the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {

    /** The view that the refresh layout adds as its header or footer. */
    View getView();
}
