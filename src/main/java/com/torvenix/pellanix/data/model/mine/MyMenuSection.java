package com.torvenix.pellanix.data.model.mine;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of the "my" tab's menu grid: a section header (with or without "more") or an entry. */
public class MyMenuSection extends SectionEntity<MyMenuItem> {
    private boolean isMore;

    public MyMenuSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public MyMenuSection(MyMenuItem item) {
        super(item);
    }

    public boolean isMore() {
        return isMore;
    }
}
