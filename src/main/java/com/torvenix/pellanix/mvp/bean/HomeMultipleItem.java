/*
 * Flattens the home page's templates into adapter rows, keeping the templates' order. A banner
 * template gives one row and an "apps" template gives one row per app. Any other template gives a
 * title row followed by its entry rows. Rows cannot change after creation except for their app
 * list, which app rows fill when they are made.
 */
package com.torvenix.pellanix.mvp.bean;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of a home list: the banner of a "banner" template, or the title of any other template
 * followed by one row per entry (dataType 0); or an app of an "apps" template or of the app list's
 * later pages (dataType 1).
 */
public class HomeMultipleItem implements MultiItemEntity {

    /**
     * These are the view types the adapter reads through getItemType.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_ENTRY = 3;
    public static final int TYPE_APP = 4;

    private final int itemType;
    private final int dataType;
    private final BmHomeNewTemplates template;
    private final BmHomeNewTemplates.Entry entry;
    private List<AppInfoEntity> appList;

    private HomeMultipleItem(int itemType, int dataType, BmHomeNewTemplates template, BmHomeNewTemplates.Entry entry) {
        this.itemType = itemType;
        this.dataType = dataType;
        this.template = template;
        this.entry = entry;
    }

    /** One row per app; each row's app list holds its app. */
    public static List<HomeMultipleItem> fromApps(Context context, List<AppInfoEntity> apps) {
        List<HomeMultipleItem> items = new ArrayList<>();
        for (AppInfoEntity app : apps) {
            // App rows carry no template or entry; their single app lives in the app list. A null
            // apps list throws here.
            HomeMultipleItem item = new HomeMultipleItem(TYPE_APP, 1, null, null);
            item.appList = Collections.singletonList(app);
            items.add(item);
        }
        return items;
    }

    public static List<HomeMultipleItem> fromTemplates(Context context, List<BmHomeNewTemplates> templates) {
        List<HomeMultipleItem> items = new ArrayList<>();
        // A null template list gives an empty list that can still be modified, rather than null.
        if (templates == null) {
            return items;
        }
        for (BmHomeNewTemplates template : templates) {
            // Example: a banner template, an apps template with two apps and a third template with
            // three entries give BANNER, APP, APP, TITLE, ENTRY, ENTRY, ENTRY, seven rows in all.
            // A null code matches neither test.
            if ("banner".equals(template.getCode())) {
                items.add(new HomeMultipleItem(TYPE_BANNER, 0, template, null));
                continue;
            }
            // An apps template whose app list is null falls through and shows as a title row.
            if ("apps".equals(template.getCode()) && template.getApps() != null) {
                items.addAll(fromApps(context, template.getApps()));
                continue;
            }
            items.add(new HomeMultipleItem(TYPE_TITLE, 0, template, null));
            // A template with null data still gets its title row, with no entry rows after it.
            if (template.getData() != null) {
                for (BmHomeNewTemplates.Entry entry : template.getData()) {
                    items.add(new HomeMultipleItem(TYPE_ENTRY, 0, template, entry));
                }
            }
        }
        return items;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getDataType() {
        return dataType;
    }

    public BmHomeNewTemplates getTemplate() {
        return template;
    }

    public List<AppInfoEntity> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfoEntity> appList) {
        this.appList = appList;
    }

    public BmHomeNewTemplates.Entry getEntry() {
        return entry;
    }
}
