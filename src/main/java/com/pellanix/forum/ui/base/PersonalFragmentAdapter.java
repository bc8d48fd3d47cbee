/*
 * Pager adapter over a replaceable list of fragments that hides pages leaving the pager and shows
 * them again when they are instantiated, rather than removing them. destroyItem does not call the
 * base class, so the state adapter's own removal and state saving are skipped. setFragments
 * removes the old fragments from the manager and resets the base class cache, and getItemPosition
 * reports every page as gone, so the pager rebuilds all pages from the new list.
 */
package com.pellanix.forum.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public  class  PersonalFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public PersonalFragmentAdapter(FragmentManager fm) {     //构造方法
        super(fm);
        this.fragmentManager = fm;
    }

    public void setFragments(List<Fragment> fragments) {     //用来添加内容并且刷新
        if (this.fragments != null) {     //移除旧的page, 清掉基类按位置缓存的fragment和状态
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                // Only fragments still added can be removed; commitNow applies the removal before
                // the new list is installed.
                if (fragment.isAdded()) transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            restoreState(new Bundle(), null);
        }
        this.fragments = fragments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {     //换了列表后每个page都重建
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public Fragment getItem(int position) {               //获取page
        // Returns null past the end of the list and when no list has been set.
        if (fragments == null || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {                     //返回page个数
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {             //隐藏fragment
        // Any exception is swallowed here, including an out-of-range position or a null list.
        try {
            fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
         // The base class creates or reuses the fragment for this position; showing it undoes the
         // hide applied by destroyItem.
         final   Fragment fragment =  (Fragment)  super.instantiateItem(container, position);    //显示fragment
        try {

            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
        return fragment;
    }
}
