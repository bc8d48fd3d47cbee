package com.pellanix.forum.ui.contract;

/** The comment page, told when its head's order tabs change. */
public interface CommentView {
    void onSortOrderChanged(String sortOrder, String label);
}
