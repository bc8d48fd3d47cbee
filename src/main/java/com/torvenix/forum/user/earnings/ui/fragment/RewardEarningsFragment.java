/*
 * Hosts the reward income and reward expenses lists as two ViewPager pages under a MagicIndicator
 * tab strip. initView finds both views and must call setupPages before setupIndicator, because the
 * indicator is bound to the pager after the pager has its adapter. The titles list and the
 * fragment list share index order: entry 0 is income and entry 1 is expenses. A tab click logs an
 * analytics event and then switches the pager to that index.
 */
package com.torvenix.forum.user.earnings.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicatorHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.DpUtils;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;
import com.torvenix.forum.user.earnings.ui.adapter.EarningsPagerAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述 :打赏收益实现
 */
public class RewardEarningsFragment extends BaseStateBarLazyFragment {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;

    /**
     * Stores an empty argument bundle; the fragment needs no arguments.
     */
    public static RewardEarningsFragment newInstance() {

        Bundle args = new Bundle();

        RewardEarningsFragment fragment = new RewardEarningsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward_earnings;
    }

    @Override
    protected void initView(View view) {
        // Both views must be found before the setup calls below, which use these fields.
        viewPager = view.findViewById(R.id.reward_viewpager);
        magicIndicator = view.findViewById(R.id.mi_reward_indicator);
        setupPages();
        setupIndicator();
    }


    /**
     * 设置要显示的页
     */
    private void setupPages() {

        // The list order is the page order: index 0 is the income page, index 1 the expenses page.
        List<Fragment> xFragments = new ArrayList<>();

        // Uses the child fragment manager, so the two pages are nested in this fragment.
        EarningsPagerAdapter earningsPagerAdapter = new EarningsPagerAdapter(getChildFragmentManager());

        IncomeRewardFragment incomeRewardFragment = IncomeRewardFragment.newInstance();
        ExpensesRewardFragment expensesRewardFragment = ExpensesRewardFragment.newInstance();

        xFragments.add(incomeRewardFragment);
        xFragments.add(expensesRewardFragment);

        earningsPagerAdapter.setFragments(xFragments);

        // With only two pages, an offscreen limit of 1 keeps the page not on screen alive, so
        // switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(earningsPagerAdapter);

    }


    public void setupIndicator() {
        // Rebuilt on each call. The order must match the page order in setupPages, because a tab's
        // index is also the pager index it selects.
        titles = new ArrayList<>();
        titles.add("收入明细");
        titles.add("支出明细");
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // With no titles the navigator shows zero tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The plain title is wrapped in a badge container; this code sets no badge.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                // Switches from the grey normal colour to the dark selected colour as its page is
                // selected.
                final SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.gray_c4c4c4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.black_323232));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs a TCAgent event with the tab title as its label, then moves the
                        // pager to the captured index.
                        TCAgent.onEvent(getActivity(), "打赏收益", titles.get(index));
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is 20 dp wide and 3 dp tall with rounded ends, in the same grey used
                // for unselected titles.
                indicator.setRoundRadius(10);
                indicator.setMode(2);
                indicator.setLineWidth(DpUtils.dpToPx(context, 20.0));
                indicator.setLineHeight(DpUtils.dpToPx(context, 3.0));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.gray_c4c4c4));
                return indicator;
            }
        });

        // The navigator is set before binding, so the bound pager scrolls a strip that already has
        // its tabs.
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling and page changes to the indicator, so swipes move the line and the
        // selected title.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }
}
