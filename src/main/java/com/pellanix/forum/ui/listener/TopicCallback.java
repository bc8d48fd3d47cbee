package com.pellanix.forum.ui.listener;

/** What the post page's list rows hand back to the page. */
public interface TopicCallback {
    /** The comments are to be listed again: filter "0" all, "1" the author's; order "asc"/"desc". */
    void onSortModeChanged(String replyFilter, String sortOrder, String label);
}
