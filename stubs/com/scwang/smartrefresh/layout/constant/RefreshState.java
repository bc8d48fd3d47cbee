// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the states of a refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false, false, false, false, false),
    PullDownToRefresh(true, false, true, false, false),
    PullUpToLoad(false, true, true, false, false),
    Refreshing(true, false, false, true, false),
    Loading(false, true, false, true, false),
    RefreshFinish(true, false, false, false, true),
    LoadFinish(false, true, false, false, true);

    /** The state belongs to the header (pull down, refresh). */
    public final boolean isHeader;
    /** The state belongs to the footer (pull up, load more). */
    public final boolean isFooter;
    /** The user is dragging the content. */
    public final boolean isDragging;
    /** A refresh or a load-more is running. */
    public final boolean isOpening;
    /** A refresh or a load-more is being closed. */
    public final boolean isFinishing;

    RefreshState(boolean isHeader, boolean isFooter, boolean isDragging, boolean isOpening, boolean isFinishing) {
        this.isHeader = isHeader;
        this.isFooter = isFooter;
        this.isDragging = isDragging;
        this.isOpening = isOpening;
        this.isFinishing = isFinishing;
    }
}
