/*
 * Shows a topic detail page: a collapsing header with a background image and description, an
 * action bar that fades from transparent to white as the header scrolls away, and two tabs (a game
 * list and a comment list) paged by a ViewPager. initViews binds the views and creates the
 * presenters. initData asks the details presenter for the topic by specialId. The reply reaches
 * showDetails, which fills the header, builds the tabs and fragments, then requests the comment
 * score that showCommentScore writes into the comment tab's badge. The share button asks for share
 * data, and its reply reaches share, which opens the share panel; this activity also receives the
 * share result callbacks.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.dialog.LoadingDialog;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.DpUtils;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.ThematicDetailsInfo;
import com.torvenix.pellanix.data.comment.CommentScore;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.mvp.contract.ThematicDetailsContract;
import com.torvenix.pellanix.mvp.presenter.ThematicDetailsPresenter;
import com.torvenix.pellanix.mvp.ui.adapter.BmDynamicPageAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.ThematicCommentFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.ThematicGameFragment;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.util.ShareUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.basecommonres.base.BaseImmersiveActivity;
import com.fennonor.home.mvp.contract.ShareContract;
import com.fennonor.home.mvp.presenter.SharePresenterImpl;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * 专题详情页
 */
public class ThematicDetailsActivity extends BaseImmersiveActivity implements ThematicDetailsContract.View2,
        ShareContract.ShareView, UMShareListener {

    private ImageView thematicIcon;
    private TextView contentView;
    private BamenActionBar actionBar;
    private MagicIndicator magicIndicator;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private Button commentButton;

    /**
     * Used both as the toolbar's top padding and in the threshold for the action bar fade.
     */
    private int statusBarHeight;
    private ThematicDetailsContract.Presenter detailsPresenter;
    private ShareContract.SharePresenter sharePresenter;
    private ThematicCommentFragment commentFragment;


    /**
     * titles, badges and fragments are parallel lists indexed by tab position; showDetails appends
     * one entry to each for the game tab (0) and the comment tab (1).
     */
    private List<String> titles;
    private List<String> badges;
    /**
     * Kept so badge changes can call notifyDataSetChanged; it is null until setupTabs runs from
     * showDetails.
     */
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * Topic id parsed from the intent; sent with the details and comment score requests, to the
     * comment page and in the share link.
     */
    private int specialId;
    /**
     * Starts from the intent and is replaced by the id in the loaded details; passed to the game
     * fragment and appended to the share link.
     */
    private int dataId;
    /**
     * Set from the server's score, then incremented locally by refreshCommentCount after each
     * posted comment.
     */
    private int commentCount;
    private String title;
    private String filter;
    private String shareImageUrl;

    private List<Fragment> fragments;

    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        titles = new ArrayList<>();
        badges = new ArrayList<>();
        fragments = new ArrayList<>();
        // Both presenters take this activity as their view, so their replies come back to
        // showDetails, showCommentScore and share.
        sharePresenter = new SharePresenterImpl(this);
        detailsPresenter = new ThematicDetailsPresenter(this);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        thematicIcon = (ImageView) findView(R.id.iv_thematic_icon);
        contentView = (TextView) findView(R.id.tv_thematic_content);
        AppBarLayout appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        actionBar = (BamenActionBar) findView(R.id.toolbar);
        toolbar = (Toolbar) findView(com.torvenix.forum.R.id.common_toolbar);
        magicIndicator = (MagicIndicator) findView(R.id.thematic_details_magic);
        viewPager = (ViewPager) findView(R.id.thematic_detail_vp);
        commentButton = (Button) findView(R.id.id_special_bottom_comment);
        // Pads the toolbar down by the status bar height so its content sits below the transparent
        // status bar.
        toolbar.setPadding(0,statusBarHeight,0,0);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setRightBtnResource(R.drawable.icon_white_share_hint);

        actionBar.getRightBtn().setOnClickListener(v -> this.onShareClick(v));

        actionBar.getBackBtn().setOnClickListener(v -> this.onBackClick(v));

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> this.onAppBarOffsetChanged(appBarLayout1, verticalOffset));

        // throttleFirst ignores taps within one second of the last accepted one, so a double tap
        // opens only one comment page.
        RxView.clicks(commentButton).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(click -> this.onCommentClick(click));
    }


    /**
     * 点击右上角分享按钮事件
     *
     * @param view view
     */
    private void onShareClick(View view) {
        // The dialog stays up until share dismisses it when the reply arrives.
        LoadingDialog.show(this, "获取分享数据中");
        Map<String, Object> map = RequestParamsUtils.getParams(this);
        map.put("type", 2);
        map.put("target", "specialShare");
        map.put("random", true);
        sharePresenter.requestShare(map);
    }

    /**
     * Navi返回按钮点击事件
     *
     * @param view view
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Fades the status bar, action bar and toolbar from transparent to white (and the title from
     * clear to black) as the header collapses.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout1, int verticalOffset) {
        // An offset of 0 means the header is fully expanded, so the bars are made transparent with
        // dark status bar icons.
        if (verticalOffset == 0) {
            StatusBarUtils.setTransparent(this);
            StatusBarUtils.setDarkMode(this, true);
            actionBar.getMiddleTitle().setTextColor(ContextCompat.getColor(this, R.color.translate));
            actionBar.getParentView().setBackgroundColor(ContextCompat.getColor(this, R.color.translate));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.translate));
        } else {
            //verticalOffset为负数绝对值从0逐渐增加
            int height = appBarLayout1.getHeight();
            // Fade distance: with an AppBarLayout 600px tall, an action bar 120px tall and a 60px
            // status bar, abs is 600 - 120 - 240 = 240.
            int abs = height - actionBar.getHeight() - statusBarHeight * 4;
            // Scrolled past the fade distance, for example offset -300 against 240, the bars
            // become opaque white and the title black.
            if (Math.abs(verticalOffset) > abs) {
                StatusBarUtils.setColor(this, 255, 255, 255, 255);
                actionBar.getParentView().setBackgroundColor(ContextCompat.getColor(this, com.torvenix.forum.R.color.white));
                toolbar.setBackgroundColor(ContextCompat.getColor(this, com.torvenix.forum.R.color.white));
                actionBar.getMiddleTitle().setTextColor(ContextCompat.getColor(this, com.torvenix.forum.R.color.black));
            } else if (Math.abs(verticalOffset) <= abs) {
                // Alpha grows with the scrolled fraction: offset -120 with abs 240 gives 0.5 and
                // alpha 127.
                double i = Math.abs(verticalOffset) / (abs * 1.0);
                int alpha = (int) (i * 255);
                StatusBarUtils.setColor(this, 255, 255, 255, alpha);
                actionBar.getParentView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                actionBar.getMiddleTitle().setTextColor(Color.argb(alpha, 0, 0, 0));
            }
        }
    }

    private void onCommentClick(Object o) throws Exception {
        openCommentPage();
    }

    @Override
    public void initData() {
        // A missing extra leaves dataId at 0; showDetails may replace it later.
        dataId = getIntent().getIntExtra("jump_common_list_detaid", 0);
        filter = getIntent().getStringExtra("jump_common_list_filter");
        title = getIntent().getStringExtra("title");
        // The string extra is parsed through NumberUtils with -1 given as the default.
        specialId = NumberUtils.parseInt(getIntent().getStringExtra("specialId"), -1);
        Map<String, Object> map = RequestParamsUtils.getParams(this);
        map.put("id", specialId);
        // Needs detailsPresenter from initViews; the reply arrives in showDetails.
        detailsPresenter.requestDetails(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thematic_details_activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Called when a share succeeds; the analytics event is tagged with the topic title.
        ShareUtils.onShareSuccess(this);
        TCAgent.onEvent(this, "专题详情页-分享成功", title);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ShareUtils.onShareError(this, share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ShareUtils.onShareCancel(this);
    }

    private void setupTabs() {
        navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Tab count follows titles, so the navigator shows nothing until showDetails has
                // added the tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ThematicDetailsActivity.this, com.torvenix.basecommonres.R.color.color_909090));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ThematicDetailsActivity.this, com.torvenix.forum.R.color.color_323232));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(view -> onTitleClick(index, view));
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                // A badge is drawn only when that tab's entry is non-empty and not "0"; both tabs
                // start at "0", so no badge shows before a count arrives.
                if (badges != null && badges.size() > 0 && !TextUtils.isEmpty(badges.get(index))
                        && !TextUtils.equals("0",badges.get(index))) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.elliptical_bubble_layout, null);
                    badgeTextView.setText(badges.get(index));
                    badgePagerTitleView.setBadgeView(badgeTextView);
                    // Places the badge 3dp left of the title content's right edge and 5dp above
                    // its top.
                    badgePagerTitleView.setXBadgeRule(new BadgeRule
                            (BadgeAnchor.CONTENT_RIGHT, DpUtils.dpToPx(context, -3.0)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule
                            (BadgeAnchor.CONTENT_TOP, DpUtils.dpToPx(context, -5.0)));
                    // Keeps the badge visible when its tab is selected.
                    badgePagerTitleView.setAutoCancelBadge(false);
                }
                return badgePagerTitleView;
            }

            private void onTitleClick(int index, View view) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtils.dpToPx(context, 30.0));
                indicator.setColors(ContextCompat.getColor(ThematicDetailsActivity.this, com.torvenix.forum.R.color.color_00b6ec));
                return indicator;
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(DpUtils.dpToPx(this, 15.0));
        // Keeps the indicator and the pager in step when either one moves.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the comment tab, so the comment button appears only there.
                if (position == 1) {
                    commentButton.setVisibility(View.VISIBLE);
                } else {
                    commentButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showCommentScore(CommentScore data) {
        // An empty score changes nothing, so the badge keeps its "0".
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        commentCount = data.getCommentCount();
        // Index 1 is the comment tab's badge. This needs the lists and navigatorAdapter that
        // showDetails creates, and requestCommentScore is sent only at the end of showDetails.
        badges.set(1, formatCount(data.getCommentCount()));
        navigatorAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDetails(ThematicDetailsInfo data) {
        //加载专题数据
        if (!ObjectUtils.isEmpty(data)) {
            title = data.getName();
            dataId = data.getDataId();
            ImageLoader.load(this, data.getBackgroundUrl(), thematicIcon, com.torvenix.forum.R.drawable.default_show);
            contentView.setText(data.getDescribe());
            actionBar.setMiddleTitle(data.getName(), "#000000");
        }

        //种别列表
        titles.add("游戏");
        badges.add(String.valueOf(0));
        // The game tab lists entries for dataId, taken after any update from the loaded details.
        fragments.add(ThematicGameFragment.newInstance(dataId));
        titles.add("评论");
        badges.add(String.valueOf(0));
        // Kept in a field so onActivityResult can refresh this fragment after a comment is posted.
        commentFragment = ThematicCommentFragment.newInstance(specialId, title);
        fragments.add(commentFragment);
        BmDynamicPageAdapter adapter = new BmDynamicPageAdapter(getSupportFragmentManager(), fragments);
        //设置tab
        setupTabs();
        // With two pages and a limit of 1, both fragments stay alive when switching tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        //获取评论相关数据
        Map<String, Object> map = RequestParamsUtils.getParams(this);
        map.put("id", specialId);
        // The reply reaches showCommentScore, which needs the tabs built just above.
        detailsPresenter.requestCommentScore(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can finish shares that go through other
        // apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //评论成功后刷新评论列表
        if (resultCode == 3003) {
            commentFragment.refresh();
            refreshCommentCount();
        }
    }

    /**
     * Increments the local count instead of asking the server again, then rewrites the badge of
     * each tab whose title contains the comment tab's text.
     */
    public void refreshCommentCount() {
        commentCount++;
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).contains("评论")) {
                // Each matching title and badge is removed and re-inserted at the same index, so
                // the tab order does not change.
                titles.remove(i);
                titles.add(i, "评论");
                badges.remove(i);
                badges.add(i, formatCount(commentCount));
            }
        }
        navigatorAdapter.notifyDataSetChanged();
    }

    /**
     * Counts below 10000 are shown as-is, so 9999 shows as "9999"; larger ones are divided by
     * 10000 with one decimal, so 12345 becomes "1.2" followed by the suffix.
     */
    private String formatCount(long commentCount) {
        if (commentCount >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            double lCount = commentCount;
            return df.format(lCount * 1.0 / 10000) + "万+";
        }
        return String.valueOf(commentCount);
    }

    /**
     * 评论
     */
    public void openCommentPage() {
        // The bundle carries the topic id and name so the comment page knows which topic the
        // comment is for.
        Intent intent = new Intent(this, PostCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", Boolean.TRUE);
        bundle.putInt("specialId", specialId);
        bundle.putString("specialName", title);
        intent.putExtras(bundle);
        // The result returns to onActivityResult, which checks resultCode for 3003.
        startActivityForResult(intent, 3003);
    }

    @Override
    public void share(BmShareInfo data) {
        // The loading dialog from onShareClick is dismissed whether or not data arrived.
        LoadingDialog.dismiss();
        //参数不为空才分享
        if (!ObjectUtils.isEmpty(data)) {
            try {
                String linkUrl = data.getLinkUrl();
                BmLogUtils.info("linekUrl", linkUrl);
                // A link "L" with specialId 12 and dataId 34 becomes "L?id=12&dataId=34".
                linkUrl = linkUrl + "?id=" + specialId + "&dataId=" + dataId;
                BmLogUtils.info("linekUrl1111", linkUrl);
                UMWeb web = new UMWeb(linkUrl);
                web.setTitle(title);
                // The thumbnail uses shareImageUrl when it is non-empty, and otherwise a drawable
                // bundled with the app.
                if (shareImageUrl != null && !TextUtils.isEmpty(shareImageUrl)) {
                    UMImage image = new UMImage(this, shareImageUrl);
                    web.setThumb(image);
                } else {
                    UMImage image = new UMImage(this, com.torvenix.forum.R.drawable.logo_test);
                    web.setThumb(image);
                }
                // With no content from the server, the description falls back to the topic title.
                if (TextUtils.isEmpty(data.getContent())) {
                    web.setDescription(title);
                } else {
                    web.setDescription(data.getContent());
                }
                // Opens the share panel with five platforms; because this activity is the
                // callback, the outcome arrives in onResult, onError or onCancel.
                new ShareAction(this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .setCallback(this)
                        .open();
            } catch (Exception e) {
                // Any exception while building the share is logged and no panel opens.
                BmLogUtils.e(e.getMessage());
            }
        }
    }
}
