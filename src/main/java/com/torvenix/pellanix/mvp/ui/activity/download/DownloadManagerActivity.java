/*
 * Shows a download manager screen with two pages, the download list and the update list, under a
 * tab strip whose titles can carry count badges. initData builds the fragments, the titles and a
 * parallel list of badge texts, then builds the indicator and attaches the pager adapter. The
 * badge list is shared state indexed by tab position. The two update-badge methods rewrite one
 * entry and ask the navigator adapter to rebuild its title views. The refresh methods forward to
 * the fragment at a fixed index, and leaving by the back key dismisses dialogs, sets RESULT_OK and
 * logs an analytics event.
 */
package com.torvenix.pellanix.mvp.ui.activity.download;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.dialog.DialogManager;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.UIUtil;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.DownlodManagerFragment;
import com.torvenix.pellanix.mvp.ui.fragment.DownlodUpdateFragment;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.CloseServiceNotice;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

public class DownloadManagerActivity extends BaseObserverFragmentActivity implements CancelAdapt {
    @BindView(R.id.id_download_top_bar)
    BamenActionBar downLoadTopBar;
    @BindView(R.id.tabLayout)
    MagicIndicator tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Tab labels in page order; the navigator's getCount reads its size, so it must be filled
     * before the navigator is attached.
     */
    private List<String> titles;

    /**
     * Badge text for each tab at the same index as titles; an empty string or "0" means no badge
     * is drawn.
     */
    private List<String> badgeTexts;

    /**
     * Kept so the badge update methods can call notifyDataSetChanged; it stays null until
     * initIndicator runs, which is why those methods check it.
     */
    CommonNavigatorAdapter navigatorAdapter;

    /**
     * Index 0 holds the download page and index 1 the update page; the refresh methods depend on
     * this order.
     */
    ArrayList<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_tabmanager;
    }

    @Override
    public void onResume() {
        super.onResume();
            

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {


        initTopBar();
        fragments = new ArrayList<>();

        fragments.add(DownlodManagerFragment.newInstance(new Bundle()));
        fragments.add(DownlodUpdateFragment.newInstance(new Bundle()));

        titles = new ArrayList<>();
        badgeTexts = new ArrayList<>();
        // Titles are added in the same order as the fragments, so tab i selects page i.
        titles.add("下载");
        titles.add("更新");
        // Both badges start empty and stay hidden until a count is pushed in.
        badgeTexts.add("");
        badgeTexts.add("");

        // Runs after titles and badgeTexts exist, because getCount and getTitleView read them as
        // soon as the navigator is set.
        initIndicator();

        SectionsPagerAdapter fragmentAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragments);
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);


    }

    @OnClick(R.id.id_ib_view_actionBar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_ib_view_actionBar_back:
                // This handler only records the exit event; it does not close the screen itself.
                TCAgent.onEvent(this, "下载管理器-退出", "返回按钮退出");
            default:
                break;
        }
    }


    private void initIndicator() {

        navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns zero tabs if titles has not been built yet.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // The badge view wraps the colored title view and is what gets returned for tab i.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                int padding;
                // Uses 25dp side padding with four or more tabs and 30dp otherwise, so the two
                // tabs here get 30dp on each side.
                if (titles.size() >= 4)
                    padding = UIUtil.dip2px(context, 25);
                else
                    padding = UIUtil.dip2px(context, 30);
                pagerTitleView.setPadding(padding, 0, padding, 0);
                //设置文本
                pagerTitleView.setText(titles.get(i));
                pagerTitleView.setTextSize(16);
                pagerTitleView.setNormalColor(ContextCompat.getColor(DownloadManagerActivity.this, com.torvenix.gamevideo.R.color.black_000000));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(DownloadManagerActivity.this, com.torvenix.gamevideo.R.color.bm_theme_color));
                // Tapping a title moves the pager, and the indicator follows through the
                // ViewPagerHelper binding.
                pagerTitleView.setOnClickListener(view -> selectTab(i, view));
                //设置在选项里面
                badgePagerTitleView.setInnerPagerTitleView(pagerTitleView);
                // Example: after updateUpdateBadge(3), entry 1 is "3" and a red bubble shows on
                // the update tab; after updateUpdateBadge(0), entry 1 is "0" and no badge is
                // attached on the rebuild.
                if (badgeTexts != null && !TextUtils.isEmpty(badgeTexts.get(i)) && !TextUtils.equals("0", badgeTexts.get(i))) {
                    TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.down_load_layout, null);
                    textView.setBackgroundResource(R.drawable.elliptical_bubble_bg_red);
                    textView.setTextColor(getResources().getColor(com.torvenix.forum.R.color.white));
                    textView.setText(badgeTexts.get(i));
                    badgePagerTitleView.setBadgeView(textView);
                    // Anchors the bubble at the right edge of the title content, shifted 1dp left,
                    // and at the top of the content, shifted 5dp up.
                    badgePagerTitleView.setXBadgeRule(new com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -1)));
                    badgePagerTitleView.setYBadgeRule(new com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -5)));
                    // The badge stays visible when its tab is selected.
                    badgePagerTitleView.setAutoCancelBadge(false);
                }
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws the line at a fixed 58dp instead of matching each title's
                // width.
                indicator.setLineWidth(UIUtil.dip2px(context, 58));
                indicator.setColors(ContextCompat.getColor(DownloadManagerActivity.this, com.torvenix.gamevideo.R.color.bm_theme_color));
                return indicator;
            }

            private void selectTab(int i, View view) {
                viewPager.setCurrentItem(i);
            }

        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabLayout.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        // Forwards the pager's scroll and selection events to the indicator so the line tracks
        // swipes.
        ViewPagerHelper.bind(tabLayout, viewPager);

    }

    /**
     * Rewrites only the update tab's badge. It creates a two-entry list if called before initData,
     * so index 1 always exists.
     */
    public void updateUpdateBadge(int updateCount) {
        if (badgeTexts == null) {
            badgeTexts = new ArrayList<>();
            badgeTexts.add("");
            badgeTexts.add("");
        }
        // Removing and re-inserting at the same index keeps the list at two entries, with the new
        // count in slot 1.
        badgeTexts.remove(1);
        badgeTexts.add(1, "" + updateCount);
        // Rebuilding the adapter calls getTitleView again, which redraws or drops the badge from
        // the new text.
        if (navigatorAdapter != null) {
            navigatorAdapter.notifyDataSetChanged();
        }
    }

    public void updateDownloadBadge(int downloadCount) {
        if (badgeTexts == null) {
            badgeTexts = new ArrayList<>();
            badgeTexts.add("");
            badgeTexts.add("");
        }
        badgeTexts.remove(0);
        badgeTexts.add(0, "" + downloadCount);
        // When no downloads remain, it posts a sticky CloseServiceNotice, so a subscriber that
        // registers later still receives it.
        if (downloadCount == 0) {
            EventBus.getDefault().postSticky(new CloseServiceNotice());
        }
        if (navigatorAdapter != null) {
            navigatorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 设置title和返回按钮的监听
     */
    private void initTopBar() {
        downLoadTopBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        downLoadTopBar.setMiddleTitle("下载管理器", com.torvenix.gamevideo.R.color.black_000000);
        downLoadTopBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    public void onBackPressed() {
        DialogManager.dismissDialog();
        // The result is set before super.onBackPressed finishes the activity, so the caller sees
        // RESULT_OK.
        setResult(RESULT_OK);
        TCAgent.onEvent(this, "下载管理器-退出", "手机返回键退出");
        super.onBackPressed();
    }

    @Override
    public int updateProgress(Object appInfo) {
        System.out.println("updateProgress:activity");
        // Casts the payload, so an argument that is not an AppInfo throws ClassCastException; the
        // method returns 0 in every other case.
        AppInfo appInfo1 = (AppInfo) appInfo;
        return 0;
    }

    @Override
    public void onAppUpdated(Object appInfo) {
        AppInfo appInfo1 = (AppInfo) appInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 刷新下载管理器的下载列表
     */
    public void refreshDownloadFragment() {
        // Returns early if initData has not run yet.
        if (fragments == null || fragments.size() == 0)
            return;
        Fragment fragment = fragments.get(0);
        // instanceof is already false for null, so the page is refreshed only when slot 0 holds a
        // DownlodManagerFragment.
        if (fragment != null && fragment instanceof DownlodManagerFragment) {
            ((DownlodManagerFragment) fragment).refreshData();
        }
    }

    /**
     * 刷新下载管理器的可更新列表
     */
    public void refreshUpdateFragment() {
        if (fragments == null || fragments.size() == 0)
            return;
        // Slot 1 is the update page, as added in initData.
        Fragment fragment = fragments.get(1);
        if (fragment != null && fragment instanceof DownlodUpdateFragment) {
            ((DownlodUpdateFragment) fragment).refreshData();
        }
    }
}
