package com.torvenix.pellanix.data.eventbus;

/**
 * Asks the search screen to show the results of a term: whether to search, the term and where it
 * came from (ClickConfig's HISTORY_SEARCH, FUZZY_SEARCH, HOT_SEARCH).
 */
public class ReplaceFragment {

    public final boolean search;
    public final String keyword;
    public final int source;

    public ReplaceFragment(boolean search, String keyword, int source) {
        this.search = search;
        this.keyword = keyword;
        this.source = source;
    }
}
