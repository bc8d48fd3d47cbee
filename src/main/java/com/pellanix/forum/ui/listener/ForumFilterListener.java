package com.pellanix.forum.ui.listener;

/** Told when a board list's order or filter changes: the order, the filter and the label shown. */
public interface ForumFilterListener {
    void onFilterChanged(String sort, String filter, String label);
}
