/*
 * Holds a growing list of ready-made views as pager pages. Each page object is the view itself, so
 * isViewFromObject compares by identity, and instantiateItem adds the stored view to the container
 * rather than inflating one.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Pages of plain views, added in order. */
public class GeneralPagerAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();

    public void addView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container; it stays in the list and is added again when
        // its page returns.
        container.removeView((View) object);
    }
}
