/*
 * Pages through a list of fragments supplied by the caller, showing and hiding them instead of
 * destroying them. setFragments must be called before paging, because getCount reports zero until
 * then. instantiateItem adds a fragment through the parent class only the first time it is needed,
 * and destroyItem only hides it, so every page stays added to the fragment manager.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if(fragments != null && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Hiding keeps the fragment and its view attached, so the next instantiateItem for this
        // position only has to show it again. An exception from the transaction is swallowed.
        try {
            fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
        }catch (Exception e) {
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return showFragment(container, position);
    }

    public Fragment showFragment(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // 如果fragment还没有added，调用父类的instantiateItem方法会执行fragment的add方法
            super.instantiateItem(container, position);
        }
        try {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }catch (Exception e) {
        }
        return fragment;
    }


}
