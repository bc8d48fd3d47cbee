/*
 * Shows the signed-in user's coupon package as three swipeable tabs (usable, used, expired), and
 * links out to a coupon explanation page and two mall pages. initData registers with EventBus and
 * builds the three fragments. It then wires the action bar, pager and tab indicator, and finally
 * asks CouponPresenter to load coupons for the current user id. Of the CouponContract.View
 * callbacks, only onPageSwitch changes the screen, by showing or hiding the buy-card entry; the
 * other two do nothing here. setBamenPeas relays points updates while registered, and the
 * registration made in initData is released in onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicatorHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.DpUtils;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.mvp.contract.CouponContract;
import com.torvenix.pellanix.mvp.presenter.CouponPresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.user.BmCanUsedFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.BmExpiredFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.BmHaveExhaustedFragment;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 优惠券列表
 */
public class CouponPackageActivity extends BamenActivity implements CouponContract.View{
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.bm_app_card_viewpager)
    ViewPager viewPager;

    @BindView(R.id.txt_buy_card)
    TextView txt_buy_card;
    @BindView(R.id.view_card)
    View view_card;


    /**
     * Tab labels in pager order: usable, used, expired. Index i labels fragments.get(i), so the
     * array and the fragment list must keep the same length and order.
     */
    public String[] titles = {"可使用", "已使用", "已过期"};
    /**
     * The three page fragments, filled in initData before initActionBar hands this list to the
     * pager adapter.
     */
    private List<Fragment>  fragments;
    private CouponContract.Presenter presenter;
    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_couponpackage;
    }

    @Override
    public void initData() {
        // Registered first so setBamenPeas can receive events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        presenter= new CouponPresenter(this);
        // Added in the same order as titles: can-use, exhausted, expired.
        fragments = new ArrayList<>();
        BmCanUsedFragment f1 = new BmCanUsedFragment();
        BmHaveExhaustedFragment f2 = new BmHaveExhaustedFragment();
        BmExpiredFragment f3 = new BmExpiredFragment();

        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);


        // Must run after the fragment list is filled, because it passes that list to the pager
        // adapter.
        initActionBar();

        // The request carries the shared base parameters plus the current user's id.
        Map<String, Object> stringObjectMap = RequestParamsUtils.getBaseParams(this);
        stringObjectMap.put("userId", UserManager.getInstance().userId);
        presenter.loadCoupons(stringObjectMap);


    }

    /**
     * Styles the bar white with a black title and a right-hand explain text, and makes back call
     * finish(). It then attaches the pager adapter and the tab indicator; the indicator is built
     * last so it binds to a pager that already has its pages.
     */
    private void initActionBar() {

        actionBar.setMiddleTitle(R.string.card_wrap_title, "#000000");
        actionBar.setRightTitle(R.string.explain, "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);

        actionBar.getBackBtn().setOnClickListener(v -> finish());

        // Tapping the right title logs an analytics event and opens the coupon explanation in
        // BmWebViewActivity.
        actionBar.getRightTitle().setOnClickListener(v->{
            TCAgent.onEvent(CouponPackageActivity.this, "我的-卡券包", "说明");
            Intent intent2 = new Intent(this, BmWebViewActivity.class);
            // An empty COUPON_EXPLAIN_PATH falls back to the full COUPON_EXPLAIN_URL; otherwise
            // the path is appended to BASE_H5_URL.
            if (TextUtils.isEmpty(AppConstants.COUPON_EXPLAIN_PATH)) {
                intent2.putExtra("url",AppConstants.COUPON_EXPLAIN_URL);
            } else {
                intent2.putExtra("url", AppConstants.BASE_H5_URL + AppConstants.COUPON_EXPLAIN_PATH);
            }
            intent2.putExtra("title", "卡券说明");
            startActivity(intent2);
        });

        SectionsPagerAdapter sectionAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        sectionAdapter.setFragments(fragments);
        // With three pages and a limit of 2, every page stays within range of any position, so
        // switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);//设置缓存未超限定个数的创建
        viewPager.setAdapter(sectionAdapter);
        initMagicIndicator();

    }

    /**
     * Builds the tab strip. Adjust mode spreads the titles across the width, each title shifts
     * between gray and the theme colour as the pager scrolls, and tapping a title jumps the pager
     * to the same index.
     */
    public void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is a public, reassignable field, so a null array yields zero tabs instead
                // of an exception.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(CouponPackageActivity.this, com.torvenix.forum.R.color.gray_808080));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(CouponPackageActivity.this, com.torvenix.gamevideo.R.color.bm_theme_color));
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A rounded, 40dp-wide underline in the theme colour marks the current tab.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(2);
                indicator.setLineWidth(DpUtils.dpToPx(context, 40.0));
                indicator.setColors(ContextCompat.getColor(CouponPackageActivity.this, com.torvenix.gamevideo.R.color.bm_theme_color));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);

        //分割线 事例
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Requests dividers only between titles, padded by 15dp.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(DpUtils.dpToPx(this, 15.0));
        // Links indicator and pager so swipes move the highlight and title clicks stay in step.
        MagicIndicatorHelper.bind(mMagicIndicator, viewPager);

    }

    /**
     * Both shortcut texts route here, and the view id picks the branch; onPageSwitch may hide the
     * buy-card text.
     */
    @OnClick({R.id.txt_buy_card,R.id.txt_voucher})
    public void onclick(View v){

        switch (v.getId()){
            case R.id.txt_buy_card://去买卡
                TCAgent.onEvent(CouponPackageActivity.this, "我的-卡券包", "去买卡");
                    Bundle b1 = new Bundle();
                    b1.putString("url", AppConstants.BMB_MALL_URL);
                    b1.putString("title","八门币商城");
                    JumpUtils.jump(CouponPackageActivity.this, b1);
                break;
            case R.id.txt_voucher://去兑券
                TCAgent.onEvent(CouponPackageActivity.this, "我的-卡券包", "去兑券");
                // Only the voucher branch checks connectivity; without a network it shows a toast
                // and returns before opening the page.
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.show(CouponPackageActivity.this, mContext.getString(com.torvenix.basecommonres.R.string.network_err));
                    return;
                }
                    Bundle b2 = new Bundle();
                    b2.putString("title", mContext.getString(R.string.bamen_mall));
                    b2.putString("url", AppConstants.BAMEN_MALL_URL);
                    JumpUtils.jump(CouponPackageActivity.this, b2);

                break;

        }

    }


    //       获取八门豆数据
    @Subscribe
    public void setBamenPeas(BamenPeas iv) {
        // Stores the new points total in UserManager, then reposts the UserManager instance so
        // other subscribers see the updated value.
        int peas = iv.getPoints();
        UserManager.setPoints(peas);
        EventBus.getDefault().post(UserManager.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the buy-card text and view_card when the bmbCard switch equals
     * AppConstants.SWITCH_OPEN, and hides both for any other value. It records the same choice
     * with UserManager.setHasBuyCard; GONE also frees their layout space.
     */
    @Override
    public void onPageSwitch(PageSwitchBean pageBtnStatus) {
        if (TextUtils.equals(AppConstants.SWITCH_OPEN, pageBtnStatus.getBmbCard())) {
            UserManager.setHasBuyCard(true);
            txt_buy_card.setVisibility(View.VISIBLE);
            view_card.setVisibility(View.VISIBLE);
        } else {
            UserManager.setHasBuyCard(false);
            txt_buy_card.setVisibility(View.GONE);
            view_card.setVisibility(View.GONE);
        }
    }
    /**
     * Part of CouponContract.View; this screen ignores unread counts.
     */
    @Override
    public void onUnReadMessageCount(UnReadMessageCountEntity unReadCount) {

    }

    /**
     * Part of CouponContract.View; share info is ignored here.
     */
    @Override
    public void onShareInfo(BmShareInfo info) {

    }
}
