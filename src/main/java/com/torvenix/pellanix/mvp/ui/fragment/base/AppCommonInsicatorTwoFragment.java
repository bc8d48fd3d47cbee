/*
 * Shows a second-level tab strip whose tabs come from a parcelable list in the arguments, with one
 * AppCommonListFragment per tab. There is no ViewPager; switchFragment shows the chosen fragment
 * in a FrameLayout using hide, add and show transactions. A size filter popup, opened from a text
 * view, sets a byte range that is pushed to the current list fragment. minSize and maxSize are
 * shared by all tabs and are applied again whenever a tab is clicked. onCreate reads the tab list,
 * initViews builds the fragments and navigator, and lazyLoad shows the first fragment.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.widget.magicindicator.IndicatorSelectionHelper;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.DpUtils;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.FilterPopupWindow;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class AppCommonInsicatorTwoFragment extends BaseLazyFragment {

    /**
     * The parent's tab_name, used as a prefix in click logging and analytics.
     */
    private String tabName;

    public static AppCommonInsicatorTwoFragment newInstance(Bundle bundle) {
        AppCommonInsicatorTwoFragment instance = new AppCommonInsicatorTwoFragment();
        instance.setArguments(bundle);
        return instance;
    }


    /**
     * Indexed like tabEntities; stays empty when there are no tabs.
     */
    List<Fragment> fragments;
    MagicIndicator indicator;
    private SectionsPagerAdapter pagerAdapter;
    private NavigatorAdapter navigatorAdapter;
    private ArrayList<BmIndicatorChildEntity> tabEntities;
    /**
     * Null until the first switchFragment call; switchFragment compares against it to skip
     * redundant transactions.
     */
    private Fragment currentFragment;
    private IndicatorSelectionHelper indicatorHelper;
    /**
     * The fragment that applySizeFilter targets; only tab clicks change it, and it starts at 0 to
     * match the fragment lazyLoad shows.
     */
    private int currentIndex = 0;
    private TextView sizeText;
    private FilterPopupWindow filterPopup;
    private View popupAnchor;
    /**
     * Active size range in bytes, unrestricted by default.
     */
    private long minSize = 0, maxSize = Long.MAX_VALUE; // 初始值
    private FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate so the list is ready when initViews builds the tabs.
            tabEntities = getArguments().getParcelableArrayList("jump_tab_commoninsicator");
        }
    }

    @Override
    protected void initViews(View view) {
        indicator = view.findViewById(R.id.id_mi_fragment_commonIndicator_magicIndicator);
        sizeText = view.findViewById(R.id.tv_apk_size);
        popupAnchor = view.findViewById(R.id.view_type_split);
        container = view.findViewById(R.id.framelayout);
        initTabs();
        initFilterPopup();

        sizeText.setOnClickListener(this::toggleFilterPopup);

    }

    // 显示或关闭筛选 popup
    private void toggleFilterPopup(View anchor) {
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            // Opens the popup under the anchor view, sized to the container's height.
            filterPopup.showPopup(popupAnchor, container.getHeight());
        }
    }

    private void initFilterPopup() {
        filterPopup = new FilterPopupWindow(getContext(), (index, label) -> applySizeFilter(index, label));
        ColorDrawable bg = new ColorDrawable(0x97000000);
        filterPopup.setBackgroundDrawable(bg);
        filterPopup.setAnimationStyle(R.style.pop_animation);
    }

    /**
     * Updates the label even when there are no fragments. The index maps to a byte range; for
     * example, index 2 gives 20*1024*1024 = 20971520 up to 52428800. An index outside 0 to 5 keeps
     * the previous range but still passes it on.
     */
    private void applySizeFilter(int index, String label) {
        sizeText.setText(label); // 设置选中文本
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        Fragment fragment = fragments.get(currentIndex);
        // Only list fragments accept a range.
        if (fragment instanceof AppCommonListFragment) {
            switch (index) {
                case 0: // 不限
                    minSize = 0L;
                    maxSize = Long.MAX_VALUE;
                    break;
                case 1: // < 20M
                    minSize = 0L;
                    maxSize = 20 * 1024 * 1024L;
                    break;
                case 2: // 20M—50M
                    minSize = 20 * 1024 * 1024L;
                    maxSize = 50 * 1024 * 1024L;
                    break;
                case 3: // 50M—100M
                    minSize = 50 * 1024 * 1024L;
                    maxSize = 100 * 1024 * 1024L;
                    break;
                case 4: // 100M—500M
                    minSize = 100 * 1024 * 1024L;
                    maxSize = 500 * 1024 * 1024L;
                    break;
                case 5: // 500 以上
                    minSize = 500 * 1024 * 1024L;
                    maxSize = Long.MAX_VALUE;
                    break;
            }
            ((AppCommonListFragment) fragment).setRange(minSize, maxSize);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the popup when the parent pager moves away from this page.
        if (!isVisibleToUser && filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // fragments is filled only when tabEntities is non-empty, so the first fragment is shown
        // only in that case.
        if (ObjectUtils.isNotEmpty(tabEntities)) {
            switchFragment(fragments.get(0));
        }
    }

    /**
     * 初始化Tab栏
     */
    private void initTabs() {
        // Always replaced with a fresh list here, so fragments is non-null once initViews has run.
        fragments = new ArrayList<>();
        if (tabEntities != null && tabEntities.size() != 0) {
            for (int i = 0; i < tabEntities.size(); i++) {
                Bundle bundle = new Bundle();
                tabName = getArguments().getString("tab_name");
                bundle.putString("tdCodeName", getArguments().getString("tdCodeName"));
                // Chains the names; for example, parent tab_name "A-B" and an entry named "C" give
                // "A-B-C".
                bundle.putString("tab_name", getArguments().getString("tab_name") + "-" + tabEntities.get(i).getName());
                bundle.putString("code", getArguments().getString("code"));
                bundle.putInt("jump_common_list_detaid", tabEntities.get(i).getDataId());
                bundle.putString("jump_common_list_filter", tabEntities.get(i).getFilter());
                fragments.add(AppCommonListFragment.newInstance(bundle));
            }
            indicator.setVisibility(View.VISIBLE);
        }
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        navigatorAdapter = new NavigatorAdapter() {
            @Override
            public int getCount() {
                return tabEntities == null ? 0 : tabEntities.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabEntities.get(index).getName());
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), com.torvenix.basecommonres.R.color.color_909090));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), com.torvenix.gamevideo.R.color.bm_theme_color));
                simplePagerTitleView.setOnClickListener(v -> onTabClick(index, context, v));

                return simplePagerTitleView;
            }

            // Updates currentIndex first so later filter choices reach this tab, shows the
            // fragment, re-applies the shared range and marks the tab selected by hand, because no
            // pager drives the strip. It then logs the click, reports it through TCAgent and
            // closes any open popup.
            private void onTabClick(int index, Context context, View v) {
                currentIndex = index;
                switchFragment(fragments.get(index));
                ((AppCommonListFragment) fragments.get(index)).setRange(minSize, maxSize);
                indicatorHelper.selectPage(index);
                BmLogUtils.log("Tab栏目点击test", tabName + "-" + tabEntities.get(index).getName());
                TCAgent.onEvent(context, "新版Tab栏目点击", tabName + "-" + tabEntities.get(index).getName());
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(2);
                indicator.setLineWidth(DpUtils.dp2px(context, 0));
                indicator.setColors(ContextCompat.getColor(getActivity(), com.torvenix.forum.R.color.color_dfdfdf));
                return indicator;
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);
        // Drives the strip's selected state, which tab clicks update through selectPage.
        indicatorHelper = new IndicatorSelectionHelper(indicator);
    }

    /**
     * Does nothing if the fragment is already current. The first fragment is added without hiding
     * anything; later ones hide the current fragment and then add or show the new one. Because
     * commitAllowingStateLoss is used, a switch made after state is saved does not throw, but it
     * can be lost when the fragment is restored.
     */
    private void switchFragment(Fragment fragment) {
        if (fragment != currentFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                if (currentFragment == null) {
                    transaction.add(R.id.framelayout, fragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).add(R.id.framelayout, fragment).commitAllowingStateLoss();
                }
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            // Recorded so the next switch knows which fragment to hide.
            currentFragment = fragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_indicator;
    }

}
