package com.pellanix.forum.widget.recyclerview.paging;

/** Asked by a PagingAdapter for a page: null for a fresh load (pull to refresh), else its number. */
public interface PageLoadCallback<T> {
    void loadPage(T page);
}
