/*
 * Shows one traded goods listing, identified by the "shopId" extra, together with its related
 * listings, a star rating block and a download button for the game it belongs to. The screen is a
 * RecyclerView whose adapter holds the related listings and whose header view carries every detail
 * widget, so the header must be inflated and bound before any click handlers are attached. Each
 * onResume calls loadData, which asks the presenter for activity config and goods details. The
 * presenter answers through showDetail and onScoreResult, which fill goodsDetails, the shared
 * state that most click handlers and the download logic read. Download progress arrives through
 * onDownloadUpdate and is applied only when its app id matches the shown goods.
 */
package com.melvoto.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.R;
import com.melvoto.common.ClickConfig;
import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.bean.ActivityCloseBus;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.AtMessage;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.bean.GoodsDetailsBean;
import com.melvoto.mvp.bean.GoodsScoreBean;
import com.melvoto.mvp.bean.ImageBean;
import com.melvoto.mvp.bean.IntentMainBus;
import com.melvoto.mvp.bean.SearchBus;
import com.melvoto.mvp.contract.CommodityDetailsContract;
import com.melvoto.mvp.presenter.CommodityDetailsPresenter;
import com.melvoto.mvp.view.activity.base.BaseDownLoadFragmentActivity;
import com.melvoto.utils.MoneyUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.melvoto.weiget.GoodsScoreDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.app.ContextUtils;
import com.pellanix.basecommonlib.interfaces.ImagePattern;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.basecommonlib.widget.TextViewButtomLine;
import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.event.H5DownloadBus;
import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.resource.ResourceConfig;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the contract's View side: the presenter calls showDetail with fetched data and
 * onScoreResult after a score submission, while the base class supplies the download callbacks.
 */
public class CommodityDetailsActivity extends BaseDownLoadFragmentActivity implements CommodityDetailsContract.View {
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.detail_recyclerview)
    RecyclerView detailRecyclerview;

    /**
     * The header widgets from here on are not bound by BindView; initHeaderView looks them up in
     * the inflated header, so they stay null until initRecyclerView has run.
     */
    BmRoundCardImageView iconView;
    BmProgressButton downloadButton;
    TextView appNameText, downloadCountText, timeText, accountText, serviceText, priceText, playDayText, statusText, titleText;
    private TextView twoHintText;
    private RelativeLayout moreLayout;
    private RelativeLayout appInfoLayout;
    private TextView moreText;
    TextViewButtomLine contentText;
    TextView twoPwdText;
    PatternListView imageList;
    TextView relationText;
    /**
     * Registered on the coordinator layout in initView and also handed to the presenter; loadData
     * switches it to loading and showDetail switches it to success.
     */
    public LoadService loadService;
    /**
     * Backing list handed to the adapter when it is built; showDetail later replaces the adapter
     * data with the related listings from the server.
     */
    private List<AtHomeBean> relGoodsList;
    private AtHomeAdapter adapter;
    private String shopId;
    private CommodityDetailsContract.Presenter presenter;
    /**
     * Read from the "is_clinch" extra; true marks the listing as already sold, which hides the
     * score entry and is passed to the presenter when fetching details.
     */
    private boolean isClinch;
    /**
     * Null until the first showDetail call that carries details; click handlers check it, so taps
     * made before the data arrives do nothing.
     */
    private GoodsDetailsBean goodsDetails;

    private RatingBar ratingBar;
    private TextView scoreNumText;
    private GridLayout scoreTagLayout;
    private TextView scorePeopleText;
    private TextView openScoreText;
    /**
     * Recreated on each tap of the score entry; onScoreResult checks whether it is still showing
     * to decide whether to dismiss it and reload.
     */
    private GoodsScoreDialog scoreDialog;
    /**
     * Read from the "title" extra; when true, tapping the app info or the more area just closes
     * this screen instead of posting navigation events.
     */
    private boolean isTitleMode;

    @Override
    public int getLayoutId() {
        return R.layout.commodity_details_activity;
    }

    @Override
    public void initView() {
        EventBus.getDefault().post(this);
        // isClinch must be read before initRecyclerView, because initHeaderView uses it to choose
        // the score entry's visibility.
        isClinch = getIntent().getBooleanExtra("is_clinch", false);
        initActionBar();
        initRecyclerView();
        // Click wiring must follow initRecyclerView: the throttled targets and listeners live in
        // the header view and adapter created there, and would still be null before it.
        onClick();
        shopId = getIntent().getStringExtra("shopId");
        isTitleMode = getIntent().getBooleanExtra("title", false);
        // The reload callback runs loadData again when the user taps a LoadSir state; no request
        // is made here, since onResume triggers the first load.
        loadService = LoadSir.getDefault().register(coordinatorLayout, this::reload);
        presenter = new CommodityDetailsPresenter(this, this, loadService);
    }

    private void reload(View v) {
        loadData();
    }

    /**
     * Public so the reload callback, onResume and a successful score can all refresh the screen;
     * results come back asynchronously through showDetail.
     */
    public void loadData() {
        // Shows the loading state first so the user sees progress until the presenter reports
        // back.
        if (loadService != null) loadService.showCallback(LoadingCallback.class);

        Map<String, Object> map = SignUtils.getPublicParams(this);
        // The activity config request uses the signed public parameters plus a fixed activity
        // code; the goods request is separate and keyed only by isClinch and shopId.
        map.put("activityCode", "account-transaction-return-bmd");
        if (presenter != null) {
            presenter.getActivityConfig(map);
            presenter.getGoodsDetails(isClinch, shopId);
        }
    }

    private void initRecyclerView() {
        detailRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        detailRecyclerview.setHasFixedSize(true);
        relGoodsList = new ArrayList<>();
        adapter = new AtHomeAdapter(relGoodsList);
        // Inflated without a parent and added as the adapter header, so the detail widgets scroll
        // together with the related listings beneath them.
        View view = View.inflate(this, R.layout.commodity_details_head, null);
        adapter.addHeaderView(view);
        initHeaderView(view);
        detailRecyclerview.setAdapter(adapter);
    }

    private void initHeaderView(View view) {
        iconView = view.findViewById(R.id.id_iv_homepageDetail_headerView_icon);
        downloadButton = view.findViewById(R.id.id_iv_homepageDetail_headerView_down);
        appNameText = view.findViewById(R.id.id_iv_homepageDetail_headerView_appName);
        downloadCountText = view.findViewById(R.id.id_tv_detail_exceptionMsg);
        timeText = view.findViewById(R.id.online);
        accountText = view.findViewById(R.id.minNumber);
        serviceText = view.findViewById(R.id.service);
        priceText = view.findViewById(R.id.sell_price);
        playDayText = view.findViewById(R.id.play_day);
        statusText = view.findViewById(R.id.shop_status);
        titleText = view.findViewById(R.id.shop_title);
        contentText = view.findViewById(R.id.shop_content);
        twoPwdText = view.findViewById(R.id.shop_twopwd);
        twoHintText = view.findViewById(R.id.twoHint);
        imageList = view.findViewById(R.id.transaction_imgList);
        relationText = view.findViewById(R.id.shop_relation);
        moreLayout = view.findViewById(R.id.shopMoreLayout);
        appInfoLayout = view.findViewById(R.id.appinfoLayout);
        moreText = view.findViewById(R.id.tv_more);
        // The download button is removed from the layout when the user manager reports downloads
        // as disabled; onOpenGameClicked checks the same flag.
        if (!UserManager.getInstance().downloadEnabled) {
            downloadButton.setVisibility(View.GONE);
        }
        ratingBar = view.findViewById(R.id.rating_bar);
        scoreNumText = view.findViewById(R.id.tv_score_num);
        scorePeopleText = view.findViewById(R.id.tv_score_people);
        openScoreText = view.findViewById(R.id.tv_open_score);
        scoreTagLayout = view.findViewById(R.id.gl_score_tag);
        // Sold listings keep the score entry's space but hide it (INVISIBLE rather than GONE), so
        // the surrounding layout does not shift.
        if (isClinch) {
            openScoreText.setVisibility(View.INVISIBLE);
        } else {
            openScoreText.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void onClick() {
        // throttleFirst passes the first click and drops further clicks for the configured number
        // of seconds; the download button uses its own interval constant, separate from the other
        // buttons.
        RxView.clicks(downloadButton)
                .throttleFirst(ClickConfig.DOWNLOAD_CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::onDownloadClicked);
        RxView.clicks(appInfoLayout)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::onOpenGameClicked);
        RxView.clicks(btnSubmit)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::onBuyNowClicked);
        RxView.clicks(moreText)
                .throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS)
                .subscribe(this::onMoreClicked);
        // Image taps deliver the clicked image URL string, which onImageClicked matches against
        // the screenshot list.
        imageList.setOnClickResultlistener(this::onImageClicked);
        adapter.setOnItemClickListener(this::onItemClick);
        openScoreText.setOnClickListener(this::showScoreDialog);
    }

    private void onDownloadClicked(Object o) throws Exception {
        if (goodsDetails != null) {
            startDownload();
        }
    }

    /**
     * Does nothing when downloads are disabled. Otherwise, in title mode it simply finishes; else
     * it logs an analytics event and posts an IntentMainBus carrying the app id as a string.
     */
    private void onOpenGameClicked(Object o) throws Exception {
        if(!UserManager.getInstance().downloadEnabled)
            return;

        if (goodsDetails != null) {
            if (isTitleMode) {
                finish();
            } else {
                TCAgent.onEvent(this, "商品详情", "进游戏详情");
                EventBus.getDefault().post(new IntentMainBus(String.valueOf(goodsDetails.getAppId())));
            }
        }
    }

    /**
     * Passes the listing id, the first screenshot URL as the icon when any screenshots exist, the
     * title, the game name and the price formatted by MoneyUtils to the purchase screen.
     */
    private void onBuyNowClicked(Object o) throws Exception {
        if (goodsDetails != null) {
            TCAgent.onEvent(this, "商品详情-立即购买", goodsDetails.getGameName());
            Intent intent = new Intent(context, BuyNowActivity.class);
            intent.putExtra("id", String.valueOf(shopId));
            if (goodsDetails.getGoodsScreenshotsList() != null && goodsDetails.getGoodsScreenshotsList().size() != 0) {
                intent.putExtra("icon", goodsDetails.getGoodsScreenshotsList().get(0).getUrl());
            }
            intent.putExtra("goodsTitle", goodsDetails.getTradeTitle());
            intent.putExtra("goodsName", goodsDetails.getGameName());
            intent.putExtra("goodsPrice", MoneyUtils.formatPrice(Long.valueOf(goodsDetails.getPrice())));
            startActivity(intent);
        }
    }

    /**
     * In title mode it only finishes; otherwise it first posts a SearchBus with the game id and
     * name, and then finishes in both cases.
     */
    private void onMoreClicked(Object o) throws Exception {
        if (goodsDetails != null) {
            if (!isTitleMode) {
                TCAgent.onEvent(this, "商品详情", "更多商品");
                EventBus.getDefault().post(new SearchBus(goodsDetails.getGameId(), goodsDetails.getGameName()));
            }
            finish();
        }
    }

    /**
     * Collects every screenshot URL into uriList, then finds the first screenshot whose URL is
     * contained in the clicked string and opens the full-screen viewer at its position. For
     * example, with screenshots a, b and c and a click on b, "code" is 1 and "imageuri" holds all
     * three URLs. indexOf returns the first match, so a duplicated URL opens at its earlier copy,
     * and a click matching no screenshot opens nothing.
     */
    private void onImageClicked(String url) {
        if (goodsDetails != null) {
            List<ImagePattern> patterns = GoodsDetailsBean
                    .getPatterns(goodsDetails.getGoodsScreenshotsList());
            if (patterns.size() > 0) {
                int size = patterns.size();
                ArrayList<String> uriList = new ArrayList<String>();
                for (int i = 0; i < patterns.size(); i++) {
                    uriList.add(patterns.get(i).getImage_url());
                }
                for (int j = 0; j < size; j++) {
                    if (url.contains(patterns.get(j).getImage_url())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selet", 2);
                        bundle.putInt("code", uriList.indexOf(patterns.get(j).getImage_url()));
                        bundle.putStringArrayList("imageuri", uriList);
                        Intent intent = new Intent(this, ViewBigImageActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Routes by the current user's relation to the tapped listing: its seller, its buyer, or
     * neither.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AtHomeBean bean = this.adapter.getData().get(position);
        // Seller of the listing: opens its transaction details with status "2" while it is unsold,
        // or with status "4" plus the order number once it has a clinch time.
        if (bean.getUserId() == UserManager.getInstance().userId) {
            Intent intent = new Intent(context, TransactionDetailsActivity.class);
            intent.putExtra("id", String.valueOf(bean.getId()));
            if (TextUtils.isEmpty(bean.getClinchTime())) {
                intent.putExtra("status", "2");
            } else {
                intent.putExtra("orderNo", bean.getOrderNo());
                intent.putExtra("status", "4");
            }
            startActivity(intent);
        } else if (bean.getBuyUserId() == UserManager.getInstance().userId) {
            Intent intent = new Intent(context, TransactionDetailsActivity.class);
            intent.putExtra("id", String.valueOf(bean.getId()));
            intent.putExtra("orderNo", bean.getOrderNo());
            intent.putExtra("status", "1");
            startActivity(intent);
        } else {
            // Anyone else: opens a new copy of this screen for that goods id, marked as sold when
            // the listing has a clinch time.
            Intent intent = new Intent(context, CommodityDetailsActivity.class);
            intent.putExtra("shopId", String.valueOf(bean.getGoodsId()));
            intent.putExtra("is_clinch", !TextUtils.isEmpty(bean.getClinchTime()));
            startActivity(intent);
        }
        // Finishes in all three cases, so the new screen replaces this one rather than stacking on
        // top of it.
        finish();
    }

    /**
     * Copies the five star descriptions into the dialog only when details with score info have
     * loaded; otherwise the dialog opens without them.
     */
    private void showScoreDialog(View view) {
        scoreDialog = new GoodsScoreDialog(this);
        if (goodsDetails != null && goodsDetails.getGoodsStarVo() != null) {
            scoreDialog.setOneStarDescription(goodsDetails.getGoodsStarVo().getOneStarDescription());
            scoreDialog.setTwoStarDescription(goodsDetails.getGoodsStarVo().getTwoStarDescription());
            scoreDialog.setThreeStarDescription(goodsDetails.getGoodsStarVo().getThreeStarDescription());
            scoreDialog.setFourStarDescription(goodsDetails.getGoodsStarVo().getFourStarDescription());
            scoreDialog.setFiveStarDescription(goodsDetails.getGoodsStarVo().getFiveStarDescription());
        }
        scoreDialog.setOnScoreListener(this::onScoreSelected);
        scoreDialog.show();
    }

    /**
     * A value below 1 means no star was picked and only a prompt toast is shown; otherwise the
     * chosen star count is submitted with shopId as goodsId, and the presenter answers through
     * onScoreResult.
     */
    private void onScoreSelected(Dialog dialog, int value) {
        if (value < 1) {
            ToastUtils.show(this, "请点击星星进行评分");
        } else {
            if (presenter != null) {
                Map<String, Object> map = SignUtils.getPublicParams(this);
                map.put("goodsId", shopId);
                map.put("star", value);
                presenter.submitScore(map);
            }
        }
    }

    private void initActionBar() {
        actionBar.setMiddleTitle(R.string.commodity_details, "#000000");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setRightBtnResource(R.drawable.kefu_icon);
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
        // The right button opens the customer service page in the web view through ARouter.
        actionBar.getRightBtn().setOnClickListener(this::onServiceClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Logs an analytics event, then routes to the web view activity with a fixed help page address
     * under the "url" key.
     */
    private void onServiceClicked(View view) {
        TCAgent.onEvent(this, "商品详情", "联系客服");
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.example/help/lianxi_transaction/index.html");
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();
    }

    @Override
    public void showDetail(CommodityBean bean) {
        // Returns early if the activity is already destroyed, since the presenter's response can
        // arrive after the user has left.
        if (ContextUtils.isActivityDestroyed(this)) return;

        loadService.showSuccess();
        // A null or empty related list hides the more section and leaves the adapter untouched;
        // otherwise the list replaces the adapter's data.
        if (bean.getRelGoodsList() == null || bean.getRelGoodsList().size() == 0) {
            moreLayout.setVisibility(View.GONE);
        } else {
            adapter.setNewData(bean.getRelGoodsList());
        }
        // goodsDetails is replaced only when the response carries details; the download state is
        // set before binding, and the score block reads the same details.
        if (bean.getGoodsDetails() != null) {
            goodsDetails = bean.getGoodsDetails();
            updateDownloadState();
            bindDetail();
            showScore(bean.getGoodsDetails().getGoodsStarVo());
        }
    }

    /**
     * Requires goodsDetails to be non-null; showDetail only calls it right after assigning it.
     */
    private void bindDetail() {
        iconView.setIconImage(goodsDetails.getIcon());
        iconView.setTagImage(goodsDetails.getAppCornerMarks());
        appNameText.setText(goodsDetails.getGameName());
        // Counts of 10000 or more are divided by 10000 and suffixed with the unit 万, while smaller
        // counts are shown as they are; a non-empty size name is appended after a " | " separator.
        String downCount = goodsDetails.getDownloadCount() >= 10000 ? goodsDetails.getDownloadCount() / 10000 + "万" : goodsDetails.getDownloadCount() + "";
        downloadCountText.setText(Html.fromHtml(String.format(getString(R.string.details_doawload_count), downCount, TextUtils.isEmpty(goodsDetails.getSizeName()) ? "" : " | " + goodsDetails.getSizeName())));
        // A non-empty clinch time marks the listing as sold: the buy button is disabled and
        // greyed, and the sold amount and deal time are shown instead of the asking price and
        // listing time.
        if (!TextUtils.isEmpty(goodsDetails.getClinchTime())) {
            btnSubmit.setEnabled(false);
            btnSubmit.setText("已出售");
            statusText.setText("已出售");
            btnSubmit.setTextColor(ContextCompat.getColor(this, R.color.color_505050));
            btnSubmit.setBackgroundColor(Color.parseColor("#99f2f2f2"));
            timeText.setText(Html.fromHtml(String.format(getString(R.string.common_detail), getString(R.string.chengjiao) + "  :  ", goodsDetails.getClinchTime())));
            priceText.setText(Html.fromHtml(String.format(getString(R.string.price_big), String.valueOf(MoneyUtils.formatPrice(Long.valueOf(goodsDetails.getAmount()))))));
        } else {
            priceText.setText(Html.fromHtml(String.format(getString(R.string.price_big), String.valueOf(MoneyUtils.formatPrice(Long.valueOf(goodsDetails.getPrice()))))));
            statusText.setText("信息已审核");
            timeText.setText(Html.fromHtml(String.format(getString(R.string.common_detail), getString(R.string.shangjia) + "  :  ", goodsDetails.getShelvesTime())));
        }
        // Falls back to a masked placeholder name when the child account name is empty.
        accountText.setText(Html.fromHtml(String.format(getString(R.string.common_detail), getString(R.string.xiaohao) + "  :  ", TextUtils.isEmpty(goodsDetails.getChildName()) ? "小号*" : goodsDetails.getChildName())));
        if (TextUtils.isEmpty(goodsDetails.getGameServiceInfo())) {
            serviceText.setVisibility(View.GONE);
        } else {
            serviceText.setText(Html.fromHtml(String.format(getString(R.string.common_detail), getString(R.string.qufu) + "  :  ", goodsDetails.getGameServiceInfo())));
        }
        // Combines the child account's age in days with its total recharge, formatted through
        // MoneyUtils, in one styled string.
        playDayText.setText(Html.fromHtml(String.format(getString(R.string.details_color_00b6ed),
                String.valueOf(goodsDetails.getChildUserCreateDays()),
                String.valueOf(MoneyUtils.formatPrice(Long.valueOf(goodsDetails.getTotalRecharge()))))));
        titleText.setText(goodsDetails.getTradeTitle());
        if (TextUtils.isEmpty(goodsDetails.getProductDesc())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(goodsDetails.getProductDesc());
        }
        relationText.setText(goodsDetails.getGameName() + " 的相关商品");
        // The two views are shown or hidden together depending on whether the goods carry game
        // info.
        if (TextUtils.isEmpty(goodsDetails.getGameInfo())) {
            twoPwdText.setVisibility(View.GONE);
            twoHintText.setVisibility(View.GONE);
        } else {
            twoPwdText.setVisibility(View.VISIBLE);
            twoHintText.setVisibility(View.VISIBLE);
        }
        // Uses the same GoodsDetailsBean.getPatterns conversion as onImageClicked, so tapped URLs
        // line up with the images shown.
        imageList.setImages(this, GoodsDetailsBean.getPatterns(goodsDetails.getGoodsScreenshotsList()));
    }

    /**
     * Clears the tag grid on every call, so repeated loads do not stack tags.
     */
    private void showScore(GoodsScoreBean goodsStarVo) {
        if (scoreTagLayout == null) return;

        scoreTagLayout.removeAllViews();
        // Without score data a single grey placeholder message fills one weighted column, and the
        // rating bar and counts keep whatever they showed before.
        if (goodsStarVo == null) {
            TextView textView = new TextView(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            textView.setLayoutParams(params);
            textView.setText("暂未有对该商品的评价");
            textView.setTextColor(getResources().getColor(R.color.color_C4C4C4));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            scoreTagLayout.addView(textView);
        } else {
            // The average score string is parsed with a fallback of 0, so a missing or malformed
            // value leaves the rating bar empty while the raw text is still displayed.
            float rating = NumberUtils.parseFloat(goodsStarVo.getShowAverageScore(), 0);
            ratingBar.setRating(rating);
            scoreNumText.setText(goodsStarVo.getShowAverageScore());
            scorePeopleText.setText(goodsStarVo.getCommentTotalNum() + "人评分");
            // Adds one tag per star level, from one to five; levels with an empty description are
            // skipped inside addScoreTag.
            addScoreTag(scoreTagLayout, goodsStarVo.getOneStarDescription(), goodsStarVo.getOneStarNum());
            addScoreTag(scoreTagLayout, goodsStarVo.getTwoStarDescription(), goodsStarVo.getTwoStarNum());
            addScoreTag(scoreTagLayout, goodsStarVo.getThreeStarDescription(), goodsStarVo.getThreeStarNum());
            addScoreTag(scoreTagLayout, goodsStarVo.getFourStarDescription(), goodsStarVo.getFourStarNum());
            addScoreTag(scoreTagLayout, goodsStarVo.getFiveStarDescription(), goodsStarVo.getFiveStarNum());
        }
    }

    /**
     * Builds a tag reading description followed by the count in parentheses, such as "Fast(3)",
     * with column weight 1 so tags share the row width; width is capped at 104dp and text wraps to
     * two lines with a trailing ellipsis.
     */
    private void addScoreTag(GridLayout scoreTagLayout, String description, int num) {
        if (TextUtils.isEmpty(description)) return;

        TextView scoreTag = (TextView) getLayoutInflater().inflate(R.layout.layout_item_goods_score_tag, null);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        scoreTag.setLayoutParams(params);
        scoreTag.setMaxWidth(DensityUtils.dp2px(this, 104));
        scoreTag.setMaxLines(2);
        scoreTag.setEllipsize(TextUtils.TruncateAt.END);
        scoreTag.setText(description + "(" + num + ")");
        scoreTagLayout.addView(scoreTag);
    }

    @Override
    public void onScoreResult(AtMessage message) {
        // Ignores results that arrive after the activity is destroyed.
        if (ContextUtils.isActivityDestroyed(this)) return;

        if (message != null) {
            // Status 1 means success; any other status shows the message returned with the result.
            if (message.getStatus() == 1) {
                ToastUtils.show(this, "评分成功");
                // Reloads only when the dialog is still showing, so a success after the dialog was
                // closed shows the toast without refreshing.
                if (scoreDialog != null && scoreDialog.isShowing()) {
                    scoreDialog.dismiss();
                    loadData();
                }
            } else {
                ToastUtils.show(this, message.getMsg());
            }
        } else {
            // A null message is treated as a connection failure.
            ToastUtils.show(this, "连接出错，请稍后重试");
        }
    }

    @Override
    public void onDestroy() {
        // The presenter's destroy is called and EventBus unregistered before super.onDestroy, so
        // later responses and events are not delivered to this torn-down screen.
        if (presenter != null)
            ((CommodityDetailsPresenter) presenter).destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Takes the native download path when createAppInfo yields a usable AppInfo, otherwise falls
     * back to the H5 download page if the goods carry one.
     */
    private void startDownload() {
        TCAgent.onEvent(this, "商品详情", "下载");
        // Without the storage permission no download starts; a settings dialog with request code
        // 125 asks the user to enable it instead.
        if (!ObjectUtils.isEmpty(createAppInfo())) {
            //判断是否有存储权限
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AppInfo appInfo = createAppInfo();
                // Status 2 is the value updateDownloadState assigns to installed apps; if that
                // package is no longer installed, the status is reset to 0 and broadcast as a
                // sticky AppStatusEvent instead of starting a download.
                if (appInfo.getAppstatus() == 2
                        && !AppInstallChecker.isInstalled(context, appInfo.getApppackagename())) {
                    ToastUtils.showMessage(context, "发现您已经卸载该应用，请重新安装");
                    appInfo.setAppstatus(0);
                    EventBus.getDefault().postSticky(new AppStatusEvent(appInfo));
                } else {
                    // Otherwise hands the descriptor and the button to DownloadHelper to start or
                    // continue the download.
                    DownloadHelper.download(context, appInfo, downloadButton);
                }
            } else {
                //提示开启存储权限
                new AppSettingsDialog.Builder(this, "下载需要请求存储权限，请开启存储权限。")
                        .setTitle("权限要求")
                        .setPositiveButton(context.getString(R.string.setting))
                        .setNegativeButton(context.getString(R.string.no), null)
                        .setRequestCode(125)
                        .build().show();
            }
        } else {
            //跳转H5下载
            if (!ObjectUtils.isEmpty(goodsDetails) && !ObjectUtils.isEmpty(goodsDetails.getAppPackageH5()) && !TextUtils.isEmpty(goodsDetails.getAppPackageH5().getDownloadUrl())) {
                // Opens the H5 download page with the common parameters added by
                // buildUrlWithParams, then posts an H5DownloadBus with the app id.
                Bundle bundle = new Bundle();
                bundle.putString("url", buildUrlWithParams(this, goodsDetails.getAppPackageH5().getDownloadUrl()));
                ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();
                EventBus.getDefault().post(new H5DownloadBus(goodsDetails
                        .getAppId()));
            }
        }
    }

    /**
     * Reads goodsDetails directly, so it must only be called once details have loaded; both
     * startDownload and updateDownloadState run after that point.
     */
    private AppInfo createAppInfo() {
        return DownloadHelper.getAppInfo(0, goodsDetails.getDownloadUrl(), goodsDetails.getGameName(), goodsDetails.getIcon(), goodsDetails.getAppId(),
                goodsDetails.getPackageName(), goodsDetails.getVersionCode(), "", "0");
    }

    @Override
    public int onDownloadUpdate(Object obj) {
        AppInfo appInfo = (AppInfo) obj;
        if (goodsDetails != null && appInfo.getAppid() == goodsDetails.getAppId()) {
            updateDownloadButton(appInfo);
        }
        return super.onDownloadUpdate(obj);
    }

    public void updateDownloadButton(AppInfo appInfo) {
        downloadButton.updateProgress(appInfo.getProgress());
        downloadButton.updateStatus(appInfo);
    }

    /**
     * Sets the button's starting state from the descriptor, with status 2 when the package is
     * already installed; with no native descriptor but an H5 download URL, a bare AppInfo with
     * status 4 is shown instead.
     */
    private void updateDownloadState() {
        AppInfo appInfo = createAppInfo();
        if (!ObjectUtils.isEmpty(appInfo)) {
            if (AppInstallChecker.isInstalled(this, appInfo.getApppackagename())) {
                appInfo.setAppstatus(2);
            }
            downloadButton.updateStatus(appInfo);
            downloadButton.updateProgress(appInfo.getProgress());
        } else {
            if (!ObjectUtils.isEmpty(goodsDetails) && !ObjectUtils.isEmpty(goodsDetails.getAppPackageH5()) && !TextUtils.isEmpty(goodsDetails.getAppPackageH5().getDownloadUrl())) {
                AppInfo appInfo1 = new AppInfo();
                appInfo1.setAppstatus(4);
                downloadButton.updateStatus(appInfo1);
            }
        }
    }

    /**
     * Any ActivityCloseBus event closes this screen.
     */
    @Subscribe
    public void EventBusCloseActivity(ActivityCloseBus activityCloseBus) {
        finish();
    }

    /**
     * 常规链接添加公共参数
     */
    public static String buildUrlWithParams(Context context, String url) {
        // Uses "?" to start the query when the URL has none yet and "&" otherwise; for example a
        // URL ending in "/dl" gains "?platformId=1&productId=4&..." while one ending in "/dl?a=b"
        // gains "&platformId=1&...". A null or empty URL is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            if (url.contains("?")) {
                sb.append("&platformId=");
                appendCommonParams(context, sb);
            } else {
                sb.append("?platformId=");
                appendCommonParams(context, sb);
            }
            return sb.toString();
        }
        return url;
    }

    /**
     * Continues right after the "platformId=" prefix written by the caller, so it must only be
     * called after it; it appends fixed platform and product ids, the device statistics number,
     * the terminal, the token, the access id from ResourceConfig and the user id.
     */
    private static void appendCommonParams(Context context, StringBuilder sb) {
        sb.append(1);
        sb.append("&productId=");
        sb.append(4);
        sb.append("&statisticsNo=");
        sb.append(DeviceUtils.getStatisticsNo(context));
        sb.append("&terminal=");
        sb.append("android");
        sb.append("&AccessToken=");
        // The token prefers AppConstants.accessToken, then the user manager's token, and falls
        // back to an empty string so "null" is never written into the URL.
        sb.append(TextUtils.isEmpty(AppConstants.accessToken) ? (UserManager.getInstance().token == null ? "" : UserManager.getInstance().token) : AppConstants.accessToken);
        sb.append("&AccessId=");
        sb.append(ResourceConfig.getValue("ACCESS_ID"));
        sb.append("&userId=");
        sb.append(UserManager.getInstance().userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
}
