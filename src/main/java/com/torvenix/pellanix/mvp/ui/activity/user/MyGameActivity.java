/*
 * Hosts four tabbed pages in a ViewPager under a MagicIndicator title strip and keeps the title
 * bar's download marker in step with the download service. initData builds the tab titles and
 * fragments in matching order, sets up the indicator and then gives the fragments to the pager
 * adapter. updateDownloadStatus scans the service's app list once at start and again on each
 * download-progress or app-download event received through EventBus. Registration in initData is
 * paired with unregistration in onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.user.MyCollectFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.MyCommentsFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.MyShareFragment;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailTitleView;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.DownloadProgressEvent;

public class MyGameActivity extends BamenActivity {
    /**
     * Parallel lists: title i labels fragment i. getCount reads titles only, so the two lists must
     * stay the same length.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private CommonNavigatorAdapter navigatorAdapter;
    @BindView(R.id.myGame_magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.id_vp_fragmentContainer)
    ViewPager viewPager;
    @BindView(R.id.home_detail_title)
    BmHomepageDetailTitleView mActionBar;

    @Override
    public int getLayoutId() {
        return R.layout.my_game_activity;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        mActionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        mActionBar.setMiddleTitle(getString(R.string.my_game),com.torvenix.gamevideo.R.color.black_000000);
        mActionBar.getBackBtn().setOnClickListener(this::onBackClick);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add(getString(R.string.topic_bottom_collect));
        titles.add(getString(R.string.played));
        titles.add(getString(R.string.biu_share));
        titles.add(getString(R.string.comment));
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The switch pairs each title position with its fragment; a title added past index 3 would
        // get no fragment and the two lists would no longer line up.
        for (int i = 0; i < titles.size(); i++) {
            switch (i){
                case 0:
                    // The first two tabs use the same fragment class and differ only in the
                    // boolean passed to newInstance.
                    fragments.add(MyCollectFragment.newInstance(true));
                    break;
                case 1:
                    fragments.add(MyCollectFragment.newInstance(false));
                    break;
                case 2:
                    fragments.add(new MyShareFragment());
                    break;
                case 3:
                    fragments.add(new MyCommentsFragment());
                    break;
            }
        }
        initIndicator();
        sectionsPagerAdapter.setFragments(fragments);
        // With four pages, a limit of 3 on each side keeps every fragment alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(sectionsPagerAdapter);
        updateDownloadStatus();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initIndicator() {
        navigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Returns 0 if the navigator asks before the titles list exists.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // The colour-transition title is wrapped in a badge view, and the wrapper is
                    // what the strip shows.
                    BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                    SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(index));
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(MyGameActivity.this, com.torvenix.basecommonres.R.color.color_909090));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MyGameActivity.this,com.torvenix.forum.R.color.black));
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                    // Tapping a title moves the pager; ViewPagerHelper.bind below moves the
                    // indicator when the user swipes.
                    simplePagerTitleView.setOnClickListener(v -> onTitleClick(index, v));

                    badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                    return badgePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setRoundRadius(10f);
                    // MODE_EXACTLY gives the underline a fixed width of 20dp whatever the title's
                    // width.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setColors(ContextCompat.getColor(MyGameActivity.this, com.torvenix.forum.R.color.color_0089FF));
                    return indicator;
                }

                private void onTitleClick(int index, View v) {
                    viewPager.setCurrentItem(index);
                }

            };

            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(navigatorAdapter);
            // Adjust mode spreads the four titles across the full width instead of letting them
            // scroll.
            commonNavigator.setAdjustMode(true);
            magicIndicator.setNavigator(commonNavigator);
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
            ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Progress events are delivered on the main thread; the AppDownloadEvent handler below uses
     * EventBus's default mode and runs on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent downloadProgressEvent) {
        updateDownloadStatus();
    }

    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        updateDownloadStatus();
    }

    private void updateDownloadStatus() {
        // A null list counts as no downloads.
        List<AppInfo> mInstalledAppInfos = BMDownloadService.getInstance(getApplicationContext()).getAppInfoList();
        boolean isHasDownloading = false;
        if (mInstalledAppInfos != null) {
            for (int i = 0; i < mInstalledAppInfos.size(); i++) {
                int state = mInstalledAppInfos.get(i).getState();
                // Because && binds tighter than ||, an app counts when its state is at least
                // WAITING and below SUCCESS, or its appstatus is 3, and in either case its package
                // is neither of the two excluded names.
                if ((state < DownloadStatus.SUCCESS && state >= DownloadStatus.WAITING || mInstalledAppInfos.get(i).getAppstatus() == 3)
                        && !TextUtils.equals("com.google.android.gms", mInstalledAppInfos.get(i).getApppackagename())
                        && !TextUtils.equals("com.android.vending", mInstalledAppInfos.get(i).getApppackagename())) {
                    isHasDownloading = true;
                }
            }
        }
        // The flag is set both ways so the marker clears once no app matches.
        if (isHasDownloading) {
            mActionBar.setHasDownload(true);
        } else {
            mActionBar.setHasDownload(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
