/*
 * Supplies pages from a fixed list of fragments with matching titles. Position i gives
 * fragments.get(i) and titles.get(i), and the page count is the fragment count.
 */
package com.torvenix.forum.find.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a forum screen, one fragment each with its title, in the order given.
 */
public class ForumPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ForumPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // The lists are kept as given, not copied, so changes made to them later by the caller
        // show up here.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is null when there is no title list or it is too short. For example, 3
        // fragments with 2 titles give page 2 a null title.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
