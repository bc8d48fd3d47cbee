package com.pellanix.forum.widget.recyclerview.refresh;

/** A pull-to-refresh view driven through a listener and its refreshing state. */
public interface Refreshable {
    void setListener(RefreshListener listener);

    void setRefreshingState(boolean refreshing);
}
