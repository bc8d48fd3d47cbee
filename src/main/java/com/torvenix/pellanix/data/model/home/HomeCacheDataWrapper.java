package com.torvenix.pellanix.data.model.home;

import java.util.List;

/** A home page's templates read from the disk cache at the start, with the cache key they were kept under. */
public class HomeCacheDataWrapper {

    private final String key;
    private final List<BmHomeNewTemplates> templates;

    public HomeCacheDataWrapper(String key, List<BmHomeNewTemplates> templates) {
        this.key = key;
        this.templates = templates;
    }

    public String getKey() {
        return key;
    }

    public List<BmHomeNewTemplates> getTemplates() {
        return templates;
    }
}
