/*
 * Serves the main screen's bottom-tab fragments from its own list, which setFragments replaces as
 * a whole.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The main screens' tab pages, one fragment a bottom tab. */
public class MainTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public MainTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> list) {
        // Cleared and refilled rather than reassigned, so the adapter keeps its own list; a null
        // argument makes addAll throw NullPointerException.
        fragments.clear();
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
