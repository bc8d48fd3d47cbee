/*
 * Shows a user's earnings on two swipeable pages, short-video earnings at index 0 and reward
 * earnings at index 1, with a tab indicator above them and a total that follows the selected page.
 * initView finds the views, creates the presenter, builds the pager and its indicator, then asks
 * the presenter to load earnings. The presenter's answer arrives in showEarnings, which caches the
 * two profit strings. Both that callback and page changes go through updateSumText, so the total
 * shown is the cached value for the current page, or "0" when none is cached.
 */
package com.torvenix.forum.user.earnings.ui.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.DpUtils;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.forum.R;
import com.torvenix.forum.util.PresenterBinder;
import com.torvenix.forum.user.earnings.mvp.contract.EarningsContract;
import com.torvenix.forum.user.earnings.bean.EarningsData;
import com.torvenix.forum.user.earnings.bean.RewardData;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;
import com.torvenix.forum.user.earnings.mvp.model.EarningsModel;
import com.torvenix.forum.user.earnings.mvp.presenter.EarningsPresenter;
import com.torvenix.forum.user.earnings.ui.adapter.EarningsPagerAdapter;
import com.torvenix.forum.user.earnings.ui.fragment.RewardEarningsFragment;
import com.torvenix.forum.user.earnings.ui.fragment.VideoEarningsFragment;
import com.tendcloud.tenddata.TCAgent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收益明细的界面
 */
public class EarningsActivity extends BmBaseActivity implements EarningsContract.EarningsView {

    private ImageView backButton;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Tab labels. Their order must match the fragment order in setupViewPager and the position
     * checks in updateSumText.
     */
    private List<String> titles;
    private TextView sumText;
    /**
     * Last profit strings received in showEarnings. They are null until the first response
     * arrives, and updateSumText shows null as "0".
     */
    private String videoProfit;
    private String rewardProfit;

    /**
     * Assigned in initView before requestEarnings uses it. setPresenter replaces it with the
     * object returned by PresenterBinder.bind.
     */
    private EarningsContract.EarningsPresenter presenter;

    @Override
    public void setPresenter(EarningsContract.EarningsPresenter presenter) {
        wrapPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_earnings;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.img_earnings_back);
        magicIndicator = findViewById(R.id.mi_earnings_indicator);
        viewPager = findViewById(R.id.earnings_viewpager);
        sumText = findViewById(R.id.tv_earnings_sum);

        // Must exist before requestEarnings below calls into it.
        presenter = new EarningsPresenter(this,new EarningsModel());

        // The pager gets its adapter here, before initMagicIndicator binds the indicator to the
        // pager.
        setupViewPager();
        initMagicIndicator();

        requestEarnings();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 请求用户的收益
     */
    private void requestEarnings(){
        // Request parameters are a fixed platform_id of "1", the device's statistics number and
        // the current user's token.
        HashMap<String, String> params = new HashMap<>();
        params.put("platform_id", String.valueOf(1));
        params.put("statistics_no", DeviceUtils.getStatisticsNo(this));
        params.put("token", UserManager.getInstance().token);

        presenter.loadEarnings(params);
    }

    /**
     * 加载视频收益和用户打赏的Fragment
     */
    private void setupViewPager(){
        // The add order fixes the page indices: 0 is video earnings and 1 is reward earnings.
        List<Fragment> fragmentList = new ArrayList<>();
        EarningsPagerAdapter adapter = new EarningsPagerAdapter(getSupportFragmentManager());
        VideoEarningsFragment videoEarningsFragment = VideoEarningsFragment.newInstance();
        RewardEarningsFragment rewardEarningsFragment = RewardEarningsFragment.newInstance();
        fragmentList.add(videoEarningsFragment);
        fragmentList.add(rewardEarningsFragment);

        adapter.setFragments(fragmentList);
        // Keeps the neighbouring page's fragment alive. With only two pages, both stay loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if(viewPager != null){
                    // Refreshes the total from the cached values only. No new request is made on a
                    // page change.
                    updateSumText(position,videoProfit,rewardProfit);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 加载视频收益和用户打赏的标题
     */
    public void initMagicIndicator(){
        // These labels line up by index with the fragments added in setupViewPager.
        titles = new ArrayList<>();
        titles.add("短视频收益");
        titles.add("打赏收益");

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports no tabs if titles is null.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Wraps the colour-changing title view; no badge is set on it here.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(EarningsActivity.this,R.color.black_000000));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(EarningsActivity.this,R.color.bm_theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap first logs an analytics event tagged with the tab label, then
                        // switches the pager, which fires onPageSelected and so updates the total.
                        TCAgent.onEvent(EarningsActivity.this,"收益明细",titles.get(index));
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                //添加画线状态的圆角
                linePagerIndicator.setRoundRadius(10);
                //设置画线状态的效果
                linePagerIndicator.setMode(2);
                //设置画线状态的宽度
                linePagerIndicator.setLineWidth(DpUtils.dip2px(context, 80));
                //画线状态线的颜色
                linePagerIndicator.setColors(ContextCompat.getColor(EarningsActivity.this, R.color.bm_theme_color));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Draws dividers only between titles, inset 15dp at each end.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(DpUtils.dip2px(this, 15));

        //将指示器与ViewPager绑定
        com.pellanix.basecommonlib.widget.magicindicator.MagicIndicatorHelper.bind(magicIndicator,viewPager);

    }

    /**
     * This loading callback and the list and paging callbacks below do nothing on this screen.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showVideoEarnings(boolean flag, VideoEarningsEntity videoEarningsEntity) {

    }

    @Override
    public void showEarnings(EarningsData data) {

        // A null response or null inner data leaves the previously cached values in place.
        if(data != null && data.getData() != null){
            videoProfit = data.getData().getVideo_profit_dou();
            rewardProfit = data.getData().getReward_dou();
        }

        // Uses the page currently shown, so the figure matches the visible tab.
        if(viewPager != null){
            updateSumText(viewPager.getCurrentItem(),videoProfit,rewardProfit);
        }
    }

    /**
     * Picks the cached string for the page: position 0 shows videoProfit and 1 shows rewardProfit.
     * A null or empty string shows "0", and any other position leaves the text unchanged.
     */
    private void updateSumText(int position,String videoProfit,String rewardProfit){

        if(position == 0){
            if(TextUtils.isEmpty(videoProfit)){
                sumText.setText("0");
            }else {
                sumText.setText(videoProfit);
            }
        }else if(position == 1){
            if(TextUtils.isEmpty(rewardProfit)){
                sumText.setText("0");
            }else {
                sumText.setText(rewardProfit);
            }
        }
    }

    @Override
    public void showRewardEarnings(boolean isFresh, RewardData rewardData) {

    }

    @Override
    public void showIncomeReward(boolean isFresh, RewardData rewardData) {

    }

    @Override
    public void showNoDataView() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showLoadMoreEnd() {

    }

    @Override
    public void showLoadMoreFail() {

    }

    /**
     * Stores the presenter returned by PresenterBinder.bind in place of the one passed in.
     */
    public void wrapPresenter(EarningsContract.EarningsPresenter presenter) {
        this.presenter = PresenterBinder.bind(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Streams converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }


}
