/*
 * Builds a home list from mixed rows, each row type with its own layout: an auto-playing banner,
 * template titles, entries with name and intro, and app rows whose state text comes from the
 * download checker's task for that app. Taps on entries and on banner pages both go through open,
 * which hands the jump url and this adapter's source to JumpUtils; a tap on an app row starts the
 * detail screen. Callers push category pages through setCategoryData and download events through
 * updateProgress or updateState, which rebind only the rows affected.
 */
package com.torvenix.pellanix.mvp.ui.adapter.home;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.virtual.R;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.mvp.bean.HomeMultipleItem;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.widget.banner.cyclebanner.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a home list: banners, template titles and their entries, apps with their download
 * state. A click on an entry or a banner page opens the page of its jump url, on an app its detail. source names the list the adapter serves (200 the recommend tab, 400 the H5
 * games page).
 */
public class HomeMultipleItemRvAdapter extends BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder> {

    /**
     * Sent with every jump as its only extra argument.
     */
    private final int source;
    /** The page each category module (by position) has reached. */
    private final SparseIntArray subModuleIdAndPage = new SparseIntArray();

    public HomeMultipleItemRvAdapter(int source, List<HomeMultipleItem> data) {
        super(data);
        this.source = source;
        addItemType(HomeMultipleItem.TYPE_BANNER, R.layout.item_home_banner);
        addItemType(HomeMultipleItem.TYPE_TITLE, R.layout.item_home_template_title);
        addItemType(HomeMultipleItem.TYPE_ENTRY, R.layout.item_home_template_entry);
        addItemType(HomeMultipleItem.TYPE_APP, R.layout.item_home_app);
        // The entry check comes first, so any row carrying an entry jumps to its url whatever its
        // type; only rows without one reach the app check.
        setOnItemClickListener((adapter, view, position) -> {
            HomeMultipleItem item = getItem(position);
            if (item != null && item.getEntry() != null) {
                open(view, item.getEntry());
            } else if (item != null && item.getItemType() == HomeMultipleItem.TYPE_APP) {
                // The detail screen gets the first app of the row's list, its numeric id passed as
                // a string under the appId extra.
                view.getContext().startActivity(new Intent(view.getContext(), BmAppDetailActivity.class)
                        .putExtra("appId", String.valueOf(item.getAppList().get(0).getApp().getId())));
            }
        });
    }

    private void open(View view, BmHomeNewTemplates.Entry entry) {
        JumpUtils.jump(view.getContext(), entry.getJumpUrl(), new String[]{String.valueOf(source)});
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultipleItem item) {
        // Types are tested banner, title, app; every other type falls to the last branch, which
        // expects a non-null entry.
        if (item.getItemType() == HomeMultipleItem.TYPE_BANNER) {
            CycleViewPager banner = helper.getView(R.id.banner);
            // A new BannerAdapter on every bind makes the banner show the current template's
            // entries.
            banner.setAdapter(new BannerAdapter(item.getTemplate().getData()));
            banner.setAutoPlay(true);
        } else if (item.getItemType() == HomeMultipleItem.TYPE_TITLE) {
            helper.setText(R.id.tv_home_template_title, item.getTemplate().getName());
        } else if (item.getItemType() == HomeMultipleItem.TYPE_APP) {
            AppEntity app = item.getAppList().get(0).getApp();
            helper.setText(R.id.tv_home_app_name, app.getName());
            // No task shows the download text, a successful task shows downloaded, and any other
            // state shows its progress, so progress 42 reads 42%.
            AppInfo task = DownloadChecker.getTask(app.getId());
            if (task == null) {
                helper.setText(R.id.tv_home_app_state, R.string.store_home_download);
            } else if (task.getState() == DownloadStatus.SUCCESS) {
                helper.setText(R.id.tv_home_app_state, R.string.store_home_downloaded);
            } else {
                helper.setText(R.id.tv_home_app_state, task.getProgress() + "%");
            }
        } else {
            BmHomeNewTemplates.Entry entry = item.getEntry();
            helper.setText(R.id.tv_home_entry_name, entry.getName());
            helper.setText(R.id.tv_home_entry_intro, entry.getIntro());
        }
    }

    /**
     * Handed out as is, so callers read and write the page counts in place; the adapter itself
     * only holds them.
     */
    public SparseIntArray getSubModuleIdAndPage() {
        return subModuleIdAndPage;
    }

    /** A page of a category module's apps: the module at position shows them. */
    public void setCategoryData(int position, DataObject<List<AppInfoEntity>> data) {
        // position is a data index; the header count is added back before notifying. A null item
        // or a row that is not an app row is left alone.
        HomeMultipleItem item = getItem(position);
        if (item != null && item.getItemType() == HomeMultipleItem.TYPE_APP) {
            // The page's content replaces the row's whole app list, so the row then shows that
            // page's first app.
            item.setAppList(data.getContent());
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    /** An app's download progressed: its rows show it. */
    public void updateProgress(AppInfo info) {
        // Progress takes the same path as a state change: matching rows rebind and re-read the
        // task from DownloadChecker.
        updateState(info);
    }

    /** An app's download state changed: its rows show it. */
    public void updateState(AppInfo info) {
        for (int i = 0; i < getData().size(); i++) {
            HomeMultipleItem item = getData().get(i);
            // Rows match on their first app's id against the download's app id; every matching row
            // is refreshed.
            if (item.getItemType() == HomeMultipleItem.TYPE_APP && item.getAppList().get(0).getApp().getId() == info.getAppid()) {
                // Header views shift adapter positions, so the data index plus the header count
                // gives the row's position.
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }
    }

    /** The banner's pages: one per entry, its name. */
    private class BannerAdapter extends PagerAdapter {
        private final List<BmHomeNewTemplates.Entry> entries;

        BannerAdapter(List<BmHomeNewTemplates.Entry> entries) {
            // A null entry list becomes an empty one, giving a banner with no pages.
            this.entries = entries == null ? new ArrayList<>() : entries;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false, then added by hand, since instantiateItem must put
            // its view into the container itself.
            TextView page = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_home_banner_page, container, false);
            BmHomeNewTemplates.Entry entry = entries.get(position);
            page.setText(entry.getName());
            // The listener captures this page's entry, so each page opens its own jump url with
            // the outer adapter's source.
            page.setOnClickListener(v -> open(v, entry));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view, so removing it is all destroyItem has to do.
            container.removeView((View) object);
        }
    }
}
