/*
 * Serves a list of fragments to a view pager; setFragments replaces the list and tells the pager
 * to redraw.
 */
package com.torvenix.forum.user.earnings.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the earnings screens, one fragment each, in the order set.
 */
public class EarningsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so getCount is 0 before setFragments. The list passed in is kept as the same
     * object, not copied.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public EarningsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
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
