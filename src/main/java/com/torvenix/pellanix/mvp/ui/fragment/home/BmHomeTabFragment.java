/*
 * Home screen tab host that puts three child fragments in a ViewPager with a title strip, adds
 * throttled search and download buttons, and shows a red dot while downloads are pending. Swipe
 * state stops and restarts the carousels in the first two children. Each page selection is
 * reported to the analytics agent and also posts a HomeScollEvent that says whether the new page
 * is scrolled to the top. The red dot is recomputed from the download service's list on creation
 * and on every download event received through EventBus.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvoto.config.ClickConfig;
import com.pellanix.basecommonlib.entity.HomeScollEvent;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmHomeTabPagerAdapter;
import com.torvenix.pellanix.mvp.ui.interfaces.ScrollTopAware;
import com.torvenix.pellanix.widget.CustomMagicIndicator.BmHomeTabTransitionPagerTitleView;
import com.torvenix.pellanix.widget.CustomMagicIndicator.BmSimplePagerTitleView;
import com.torvenix.basecommonres.base.BaseObserverStateBarLazyFragment;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.DownloadProgressEvent;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Tab Fragment
 */

public class BmHomeTabFragment extends BaseObserverStateBarLazyFragment {
    /**
     * The index of each title matches the position of its fragment in initFragments. The same
     * index labels the indicator and the analytics event, so a new tab needs both a title here and
     * a fragment there.
     */
    public static final String[] TAB_TITLES = new String[]{"推荐", "精品MOD", "合集"};

    public static BmHomeTabFragment newInstance() {
        return new BmHomeTabFragment();
    }

    /**
     * Returns false before the views exist (viewPager null) and for any page that does not
     * implement ScrollTopAware. Otherwise it asks the current page.
     */
    public boolean isChildAtTop() {
        boolean isChildAtTop = false;
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (fragments.get(currentItem) instanceof ScrollTopAware) {
                isChildAtTop = ((ScrollTopAware) fragments.get(currentItem)).isScrolledToTop();
            }
        }
        return isChildAtTop;
    }

    private ImageView downloadButton;
    private ImageView searchButton;
    private ImageView downloadRedDot;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * A fixed-size list backed by TAB_TITLES. It feeds the pager adapter and the navigator's title
     * count.
     */
    private List<String> tabTitles = Arrays.asList(TAB_TITLES);
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    public static final int TAB_SWITCH_DELAY = 500;
    /**
     * Last selected page, written at the end of onPageSelected. When a swipe settles to idle it
     * decides which carousel restarts.
     */
    private int currentPosition = 0;


    @Override
    protected void initViews(View view) {
        // Order matters here: initFragments needs viewPager, initIndicator binds to the pager it
        // configured, and onClick needs both buttons already found.
        downloadButton = (ImageView) view.findViewById(R.id.iv_home_download);
        searchButton = (ImageView) view.findViewById(R.id.iv_home_search);
        downloadRedDot = (ImageView) view.findViewById(R.id.iv_download_red_point);
        viewPager = (ViewPager)view.findViewById(R.id.vp_home);
        initFragments();
        initIndicator(view);
        onClick();
        updateDownloadRedDot();
    }

    @Override
    protected ViewGroup.LayoutParams getContentLayoutParams() {
        // Full width with a height equal to the status bar height reported by StatusBarUtils for
        // this activity.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity()));
    }

    private void initFragments() {
        HomeRecommendFragment homeRecommendFragment = new HomeRecommendFragment();
        fragments.add(homeRecommendFragment);

        HomeBoutiqueFragment boutiqueFragment = new HomeBoutiqueFragment();
        fragments.add(boutiqueFragment);

        HomeCollectionFragment collectionFragment = new HomeCollectionFragment();
        fragments.add(collectionFragment);
        FragmentManager supportFragmentManager = getChildFragmentManager();
        BmHomeTabPagerAdapter pagerAdapter = new BmHomeTabPagerAdapter(supportFragmentManager, fragments, tabTitles);
        // With three pages, a limit of 3 keeps every page attached while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging pauses both carousels whatever the page. On idle only the carousel of
                // currentPosition restarts, and page 2 has none. onPageSelected fires before a
                // swipe settles, so currentPosition already holds the landing page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // 滑动过程中有变化，停止滚动
                    homeRecommendFragment.stopBannerAutoPlay();
                    boutiqueFragment.stopAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPosition == 0) {
                        // 滚动结束并且在第一个，开启轮播
                        homeRecommendFragment.startBannerAutoPlay();
                    } else if (currentPosition == 1) {
                        boutiqueFragment.startAutoScroll();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the analytics label lookup inside TAB_TITLES.
                if (position < TAB_TITLES.length) {
                    TCAgent.onEvent(getActivity(),"首页-tab切换 ",TAB_TITLES[position]);
                }
                // Posts 2 when the selected page is at its top and 1 when it is not. A page that
                // does not implement ScrollTopAware posts nothing.
                Fragment mCurrentFragment = fragments.get(position);
                if (mCurrentFragment instanceof ScrollTopAware) {
                    if (((ScrollTopAware) mCurrentFragment).isScrolledToTop()) {
                        EventBus.getDefault().post(new HomeScollEvent(2));
                    } else {
                        EventBus.getDefault().post(new HomeScollEvent(1));
                    }
                }
                currentPosition = position;
            }
        });
    }

    private void initIndicator(View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_home);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Reports zero titles when the list is absent.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title uses 20-size text, top gravity and 5dp side padding. Normal and
                // selected colors are the same, so selection is not shown by color. A click moves
                // the pager to the captured index.
                BmSimplePagerTitleView simplePagerTitleView = new BmHomeTabTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setGravity(Gravity.TOP);
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 5), 0, UIUtil.dip2px(context, 5), 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#323232"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line under the titles.
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection to the indicator, so the title strip follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Recolors every title view black when update is true and white when it is false. Setting the
     * text color as well as both state colors changes what is drawn now, not only on the next
     * selection. It does nothing until the navigator has an adapter with at least one title.
     */
    private void updateTitleColor(boolean update) {
        if (commonNavigator== null ||commonNavigator.getAdapter() == null ||commonNavigator.getAdapter().getCount() <= 0) {
            return;
        }
        for (int index = 0; index < commonNavigator.getAdapter().getCount(); index++) {
            if (commonNavigator.getPagerTitleView(index) instanceof BmSimplePagerTitleView) {
                BmSimplePagerTitleView bmSimplePagerTitleView = (BmSimplePagerTitleView) commonNavigator.getPagerTitleView(index);
                if (update) {
                    bmSimplePagerTitleView.setSelectedColor(Color.BLACK);
                    bmSimplePagerTitleView.setNormalColor(Color.BLACK);
                    bmSimplePagerTitleView.setTextColor(Color.BLACK);
                } else {
                    bmSimplePagerTitleView.setSelectedColor(Color.WHITE);
                    bmSimplePagerTitleView.setNormalColor(Color.WHITE);
                    bmSimplePagerTitleView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void onClick() {
        // throttleFirst passes the first click in each CLICK_INTERVAL-second window and drops the
        // rest, so a quick double tap opens the screen once.
        RxView.clicks(searchButton)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::openSearch);

        RxView.clicks(downloadButton)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::openDownloads);
    }

    private void openSearch(Object o) throws Exception {
        Intent intent = new Intent(getContext(), BmSearchActivity.class);
        startActivity(intent);
    }

    private void openDownloads(Object o) throws Exception {
        Intent intent = new Intent(getActivity(), DownloadManagerActivity.class);
        startActivity(intent);
    }

    private void updateDownloadRedDot() {
        // Shows the dot when any entry's state lies in [WAITING, SUCCESS) or its appstatus is 3,
        // skipping the two package names listed below. The loop stops at the first match. Example:
        // a single WAITING entry for one of those packages is skipped, so the dot stays gone. A
        // null list also hides it.
        BMDownloadService bmDownloadService = BMDownloadService.getInstance(getActivity());
        List<AppInfo> list = bmDownloadService.getDownloadList();
        boolean hasDownload = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                int state = list.get(i).getState();
                if ((state < DownloadStatus.SUCCESS && state >= DownloadStatus.WAITING) || list.get(i).getAppstatus() == 3) {
                    // Google 服务和商店的任务不计入
                    if (TextUtils.equals("com.google.android.gms", list.get(i).getApppackagename()) || TextUtils.equals("com.android.vending", list.get(i).getApppackagename())) {
                        continue;
                    }
                    hasDownload = true;
                    break;
                }
            }
        }
        if (hasDownload) {
            downloadRedDot.setVisibility(View.VISIBLE);
        } else {
            downloadRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the dot's visibility is changed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent event) {
        updateDownloadRedDot();
    }

    /**
     * Overrides the base class handler with the same red-dot recompute, using EventBus's default
     * thread mode.
     */
    @Subscribe
    @Override
    public void onEvent(AppDownloadEvent event) {
        updateDownloadRedDot();
    }

    public void selectTab(int position) {
        // Ignored until initViews has found the pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Null before initViews runs.
     */
    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bm_home_tab;
    }

    interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
