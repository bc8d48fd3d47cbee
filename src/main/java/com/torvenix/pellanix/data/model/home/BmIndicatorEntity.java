package com.torvenix.pellanix.data.model.home;

import java.util.List;

/** A page of indicator templates (classify groups, tab bars) as the layout server gives it. */
public class BmIndicatorEntity {

    private List<BmIndicatorTemplates> templates;

    public List<BmIndicatorTemplates> getTemplates() {
        return templates;
    }
}
