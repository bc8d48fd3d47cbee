package com.pellanix.forum.db.table;

/** A keyword searched in the forum. Kept in the local db by BBSSearchTableDao. */
public class SearchHistoryEntry {
    public Long id;
    public String keyword;

    public SearchHistoryEntry() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
