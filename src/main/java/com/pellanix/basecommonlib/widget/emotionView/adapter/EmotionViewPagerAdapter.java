/*
 * Serves prebuilt GridView pages to a ViewPager. instantiateItem attaches the page at that
 * position and returns it as its key, isViewFromObject matches by identity, and destroyItem
 * detaches it again.
 */
package com.pellanix.basecommonlib.widget.emotionView.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of the emoji panel, one GridView each.
 */
public class EmotionViewPagerAdapter extends PagerAdapter {

    private final List<GridView> pages;

    public EmotionViewPagerAdapter(Context context, List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pages.get(position);
        // The pages are reused, so a page must be removed by destroyItem before it is added again,
        // since a view with a parent cannot be added twice.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
