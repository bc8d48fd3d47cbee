/*
 * Supplies a ViewPager with a list of fragments and matching tab titles, taking the page count
 * from the fragment list at construction.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;

import java.util.List;

public class PagersAdapter extends FragmentPagerAdapter{

    private int pageCount = 0;
    private List<BamenFragment> fragments;
    private List<String> titles;

    public PagersAdapter(FragmentManager fm, List<BamenFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles;
        // The fragment list must be non-null here. Titles must hold at least as many entries as
        // pages, or getPageTitle throws.
        setPageCount(fragments.size());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void setPageCount(int pageCount) {
        // Zero or negative counts are ignored, so an empty fragment list leaves the count at 0
        // with no refresh.
        if(pageCount > 0){
            this.pageCount = pageCount;
            this.notifyDataSetChanged();
        }
    }
}
