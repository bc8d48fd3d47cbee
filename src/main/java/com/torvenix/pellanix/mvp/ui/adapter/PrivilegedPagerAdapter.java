/*
 * Holds a list of prebuilt page views for a pager. setPages, addPage and clear edit the list and
 * refresh the pager. instantiateItem attaches the view for a position and returns it as the page
 * key, and destroyItem detaches it.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.torvenix.pellanix.mvp.ui.interfaces.RealPagerAdapterImp;

import java.util.ArrayList;
import java.util.List;

public class PrivilegedPagerAdapter extends RealPagerAdapterImp {
    private List<View> views;


    /**
     * The list is kept by reference, so a later clear also empties the caller's list.
     */
    public void setPages(List<View> views) {
        this.views = views;
        this.notifyDataSetChanged();
    }

    public void addPage(View view) {
        if (views == null) views = new ArrayList<>();
        views.add(view);
        this.notifyDataSetChanged();
    }

    public View getView(int position) {
        return views.get(position);
    }

    public void clear() {
        if (views != null) views.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned key is the view itself, which is why isViewFromObject compares by identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public int getItemCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
