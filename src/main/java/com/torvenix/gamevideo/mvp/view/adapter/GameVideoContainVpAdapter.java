/*
 * Serves a fixed list of game-video fragments to a ViewPager by index.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;

import java.util.List;

public class GameVideoContainVpAdapter extends FragmentPagerAdapter {

    private List<BaseGameVideoFragment> fragments;

    public GameVideoContainVpAdapter(FragmentManager fm, List<BaseGameVideoFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null:fragments.get(position);
    }

    @Override
    public int getCount() {
        // With a null list the pager is told there are zero pages, so it never asks getItem for
        // one.
        return fragments == null ? 0:fragments.size();
    }
}
