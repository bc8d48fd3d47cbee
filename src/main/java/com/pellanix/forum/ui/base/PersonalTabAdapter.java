/*
 * Fixed pager adapter that pairs each fragment with the title at the same index, so titles needs
 * at least as many entries as there are fragments. getItem and getCount need a non-null list,
 * which the constructor or addFragment provides.
 */
package com.pellanix.forum.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalTabAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    public PersonalTabAdapter(FragmentManager fm,List<Fragment> frags,String[] titles){
        super(fm);
        this.fragments = frags;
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
        return titles[position];
    }

    public boolean hasNoFragments(){
        return fragments==null;
    }
    /**
     * Creates the list on first use when the constructor received null; the pager is not notified
     * of the new page here.
     */
    public void addFragment(Fragment fragment){
        if (hasNoFragments()){
            fragments = new ArrayList<>();
        }
        fragments.add(fragment);
    }
}
