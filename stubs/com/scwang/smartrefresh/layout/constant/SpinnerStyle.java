// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): how a header or footer is shown.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The view keeps its place and is scaled in as it opens. */
    Scale
}
