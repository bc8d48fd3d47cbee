/*
 * Pager adapter that serves a list of BaseGameVideoFragment pages: the page count is the list
 * size, each position returns the fragment at that index, and a null list yields no pages.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;

import java.util.List;

public class GVIssueVpAdapter extends FragmentPagerAdapter{
    private List<BaseGameVideoFragment> fragments;

    public GVIssueVpAdapter(FragmentManager fm, List<BaseGameVideoFragment> homeFragments) {
        super(fm);
        this.fragments = homeFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
