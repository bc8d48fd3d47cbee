package com.torvenix.pellanix.data.eventbus;

/** A category module of the recommend list switched its title: the apps of the chosen entry. */
public class RecommendCategoryTitleChangeEvent {

    private final int position;
    private final int pageNum;
    private final int pageSize;
    private final int dataId;

    public RecommendCategoryTitleChangeEvent(int position, int pageNum, int pageSize, int dataId) {
        this.position = position;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.dataId = dataId;
    }

    public int getPosition() {
        return position;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getDataId() {
        return dataId;
    }
}
