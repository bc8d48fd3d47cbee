package com.pellanix.forum.widget.recyclerview.refresh;

/** Called when the user pulls a Refreshable to refresh. */
public interface RefreshListener {
    void onRefresh();
}
