/*
 * Shows one app's detail page: a header, a two-tab pager (details and comments) with a badge on
 * the comments tab, and a bottom bar that switches between a download progress button and a
 * comment button. initialize reads appId from the intent, builds empty tab lists and a loading
 * page, then asks the presenter for app info and peripheral info in two independent requests.
 * Their callbacks fill the shared fields (appPackage, app, peripheralInfo, commentCount) and build
 * the tabs, so either reply may arrive first. Download progress, app status and reply events
 * arriving over EventBus then keep the button, the bottom bar and the title's download marker
 * current.
 */
package com.torvenix.pellanix.mvp.ui.activity.appgmdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.AppCache;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.EventBusHelper;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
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
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppCountEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.eventbus.ReplySuccessEvent;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.mvp.contract.AppShareContract;
import com.torvenix.pellanix.mvp.presenter.AppSharePresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmGmWebActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.PostCommentActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppDetailHeadFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommentFragment;
import com.torvenix.pellanix.mvp.ui.interfaces.DownloadButtonListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;
import com.torvenix.pellanix.util.AppInstallUtils;
import com.torvenix.pellanix.util.ShareUtils;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.android.events.DownloadProgressEvent;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.downframework.utils.DownloadInfoHelper;
import com.torvenix.downframework.utils.DownloadStateUtils;
import com.torvenix.downframework.utils.InstallUtils;
import com.torvenix.downframework.service.BMDownloadService;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.fennonor.virtual.AppInstallChecker;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Routed by path; implements the presenter's View2 callbacks (app info, peripheral info, collect
 * and share results) and receives share outcomes as its own UMShareListener.
 */
@Route(path = "/app/BmAppGmDetailActivity")
public class BmAppGmDetailActivity extends BaseObserverFragmentActivity implements AppShareContract.View2, UMShareListener {

    @BindView(R.id.id_detail_bottom_comment)
    Button bottomComment;
    @BindView(R.id.home_detail_collection)
    ImageView collectView;
    /**
     * Public and handed to DownloadHelper.handleDownload, which drives it during a download.
     */
    @BindView(R.id.id_detail_bottom_down)
    public BmDetailProgressButton detailBottomDown;
    @BindView(R.id.id_homepageDetail_headView)
    BmHomepageDetailHeaderView headerView;
    @BindView(R.id.home_detail_share)
    ImageView homeDetailShare;
    @BindView(R.id.home_detail_title)
    GameDetailTitleView homeDetailTitle;
    @BindView(R.id.home_detail_vp)
    ViewPager homeDetailVp;
    @BindView(R.id.home_details_magic)
    MagicIndicator homeDetailsMagic;
    @BindView(R.id.btn_input_jurisdiction)
    Button inputJurisdiction;
    /**
     * Toggled opposite bottomComment: the code hides one whenever it shows the other, depending on
     * the current tab and download state.
     */
    @BindView(R.id.linear_downloading_mode)
    LinearLayout linearDownloadingMode;
    @BindView(R.id.detail_appbar)
    AppBarLayout mAppBarLayout;
    /**
     * LoadSir wraps this layout, so loading and error pages cover it until showSuccess is called.
     */
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    private CommentFragment commentFragment;//评论页
    /**
     * Null until showAppInfo runs; while null, buildDownloadInfo returns an empty AppInfo and
     * comment clicks do nothing.
     */
    private AppPackageEntity appPackage;
    /**
     * Parallel to tabTitles by index; an empty text or "0" draws no badge for that tab.
     */
    private List<String> badgeTexts;
    private String appId;
    private String gvPosition;
    private String videoId;
    /**
     * Set together with appPackage in showAppInfo, and replaced by an empty AppEntity when the
     * reply carries none, so buildDownloadInfo can read it whenever appPackage is set.
     */
    private AppEntity app;
    private AppShareContract.Presenter presenter;
    /**
     * Picks collect or cancel on the next tap; it only changes when a collect reply comes back
     * with status 1, or from peripheral info.
     */
    private boolean favorite;
    private PeripheralInformationEntity peripheralInfo;
    /**
     * Already formatted for display, so it may hold text such as "1.2万"; stays "0" until
     * peripheral info arrives.
     */
    private String commentCount = "0"; // 评论数量
    private CommonNavigatorAdapter navigatorAdapter;
    private SectionsPagerAdapter pagerAdapter;
    private LoadService loadService;
    /**
     * onCommentClick and updateDownloadButton branch on 1 (login needed), 2 (app installed) and 3
     * (phone number bound); any other value leaves the comment button inert.
     */
    private int commentMode;
    /**
     * Number of comments posted since the last peripheral info fetch; showPeripheralInfo resets it
     * to zero.
     */
    private int addedCommentCount;

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_gm_details;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initialize() {
        // Registered before any request goes out so download and reply events are not missed;
        // onDestroy unregisters.
        EventBusHelper.getInstance().register(this);
        commentMode = getCommentMode();
        presenter = new AppSharePresenter(this);
        detailBottomDown.setType("blue");
        //获取数据并初始化
        Bundle extras = this.getIntent().getExtras();
        // Without extras appId stays null, and loadAppInfo then sends no request at all.
        if (extras != null) {
            appId = extras.getString("appId");
            gvPosition = extras.getString("gvPosition");
            videoId = extras.getString("videoId");
        }
        //初始化tab
        initTabData();
        //注册状态页
        registerLoadSir();
        //显示加载
        loadService.showCallback(LoadingCallback.class);
        // Order matters: initTabData must create the lists and registerLoadSir must create
        // loadService before any presenter callback can touch them.
        requestData();
        bindClickListeners();

    }

    /**
     * 注册状态页
     */
    private void registerLoadSir() {
        // The reload listener fires from the error page's retry control.
        loadService = LoadSir.getDefault().register(mRelativeLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //点击重试
                BmAppGmDetailActivity.this.onReload(v);

            }
        });
    }

    /**
     * Retrying skips loadData's network check and requests directly; a failure then lands in
     * onAppInfoResult's error branches.
     */
    private void onReload(View view) {
        loadService.showCallback(LoadingCallback.class);
        loadAppInfo();
    }


    /**
     * Sends two requests for the same appId: app info and peripheral info. The app info request
     * carries the resultVersion saved by the last showAppInfo, so the server can reply with app
     * null to mean "unchanged". Example: cache holds "57" under appId + "version", so 57 is sent;
     * with no entry or an unparseable one parseLong gives 0 and the current time in milliseconds
     * is sent instead.
     */
    public void loadAppInfo() {
        if (!TextUtils.isEmpty(appId)) {
            Map<String, Object> map1 = SignUtils.getPublicParams(this);
            map1.put("appId", NumberUtils.parseLong(appId, 0l));
            long resultVersion = 0;
            if (!TextUtils.isEmpty(AppCache.get(this).getAsString(appId + "version"))) {
                resultVersion = NumberUtils.parseLong(AppCache.get(this).getAsString(appId + "version"), 0l);
            }
            if (resultVersion != 0) {
                map1.put("resultVersion", resultVersion);
            } else {
                map1.put("resultVersion", System.currentTimeMillis());
            }
            presenter.getAppInfo(map1);
            Map<String, Object> map2 = SignUtils.getPublicParams(this);
            map2.put("appId", NumberUtils.parseLong(appId, 0l));
            // Independent of the app info request, so showPeripheralInfo may run before or after
            // showAppInfo.
            presenter.getPeripheralInformation(map2);
        }
    }

    /**
     * Shows the network error page but still calls loadAppInfo; whatever reply or failure comes
     * back then replaces that page.
     */
    private void loadData() {
        if (!BmNetWorkUtils.isNetworkAvailable()) {//检测网络异常
            EmptyViewHelper.showErrorView(BmAppGmDetailActivity.this, loadService, 2, true);
        }
        loadAppInfo();
    }

    /**
     * Creates the three lists that showAppInfo appends to and the navigator adapter reads; must
     * run before either.
     */
    private void initTabData() {
        tabTitles = new ArrayList<>();
        badgeTexts = new ArrayList<>();
        fragments = new ArrayList<>();
        homeDetailTitle.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.forum.R.color.black);

    }


    private void requestData() {
        loadData();
    }

    @Override
    public void showShare(BmShareInfo bmShareInfo) {
        dismissProgressDialog();

        if (ObjectUtils.isEmpty(bmShareInfo)) {
            return;
        }

        try {
            String linekUrl = bmShareInfo.getLinkUrl();
            BmLogUtils.log("linekUrl", new Object[]{linekUrl});
            // The share link is the server's base URL with the app id and ".html" appended: base
            // "x/" and appId "12" give "x/12.html".
            linekUrl = linekUrl + appId + ".html";
            BmLogUtils.log("linekUrl1111", new Object[]{linekUrl});
            UMWeb web = new UMWeb(linekUrl);
            web.setTitle(app.getName());

            web.setThumb(new UMImage(BmAppGmDetailActivity.this, app.getIcon()));
            if (TextUtils.isEmpty(bmShareInfo.getContent())) {
                web.setDescription(app.getSummary());
            } else {
                web.setDescription(bmShareInfo.getContent());
            }
            // setCallback(this) routes the share outcome to onResult, onError or onCancel below.
            new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).setCallback(this).open();
        } catch (NullPointerException e) {
            return;
        }
    }

    /**
     * Filled only by showAppInfo: index 0 is the detail tab, index 1 the comments tab, which
     * showPeripheralInfo relies on.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments;

    @Override
    public void onAppInfoResult(AppInfoEntity appInfo, String errMsg) {
        //关闭状态页
        loadService.showSuccess();

        if (appInfo != null) {

            // App null with a nonzero resultVersion means the cached copy is still current, so the
            // entity stored under appId is shown; if the cache has none, showAppInfo gets null and
            // shows error page 1.
            if (appInfo.getApp() == null && appInfo.getResultVersion() != 0) {
                showAppInfo((AppInfoEntity) AppCache.get(this).getAsObject(appId));
            } else {
                showAppInfo(appInfo);
                // Stores the full entity under appId, the key the branch above reads back.
                AppCache.get(this).put(appId, appInfo);
            }
        } else if (!TextUtils.isEmpty(errMsg) && TextUtils.equals("20401010", errMsg)) {
            EmptyViewHelper.showErrorView(this, loadService, 3, true);
        } else {
            if (!BmNetWorkUtils.isNetworkAvailable()) {//检测网络异常
                EmptyViewHelper.showErrorView(this, loadService, 2, true);
            } else {
                EmptyViewHelper.showErrorView(this, loadService, 1, true);
            }
        }
        refreshDownloadBadge();
    }

    /**
     * Sets appPackage and app, updates the title, header and download button, then builds both
     * tabs and the pager; a null entity shows error page 1 instead.
     */
    public void showAppInfo(AppInfoEntity appInfo) {
        if (appInfo != null) {
            appPackage = appInfo.getAndroidPackage();
            if (appPackage == null) {
                appPackage = new AppPackageEntity();
            }
            app = appInfo.getApp();
            if (app == null) {
                app = new AppEntity();
            }
            homeDetailTitle.setMiddleTitle(app.getName(), com.torvenix.forum.R.color.black);

            //更新缓存
            AppCache.get(this).put(appId + "version", String.valueOf(appInfo.getResultVersion()), 15);
            // Must follow the two assignments above because buildDownloadInfo reads appPackage and
            // app.
            updateDownloadButton();

            // Passes the raw getApp and getAndroidPackage values, which may be null; updateHeader
            // skips any null part.
            updateHeader(appInfo.getApp(), appInfo.getAppCornerMarks(), appInfo.getAndroidPackage(), appInfo.getAppCount(), appInfo.getAppKeywords());
            tabTitles.add("详情");
            // "0" keeps the detail tab free of a badge.
            badgeTexts.add("0");
            AppDetailHeadFragment appDetailHeadFragment = AppDetailHeadFragment.newInstance(appInfo, gvPosition, videoId);
            fragments.add(appDetailHeadFragment);

            tabTitles.add("评论");
            // Holds the real count if peripheral info came first; otherwise "0" until
            // showPeripheralInfo sets index 1.
            badgeTexts.add(commentCount);

            commentFragment = CommentFragment.newInstance(NumberUtils.parseInt(appId, 0));
            fragments.add(commentFragment);
            pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            // Creates navigatorAdapter and the page listener before the adapter is attached, so
            // showPeripheralInfo and refreshCommentCount have an adapter to notify.
            initViewPager();
            pagerAdapter.setFragments(fragments);
            // A limit of 4 is above the two pages, so both fragments stay alive while switching
            // tabs.
            homeDetailVp.setOffscreenPageLimit(4);
            homeDetailVp.setAdapter(pagerAdapter);
            // Covers peripheral info that arrived before the tabs existed; the later case is
            // handled in showPeripheralInfo.
            if (peripheralInfo != null)//如果有配套信息  展示在详情里边
                appDetailHeadFragment.showPeripheralInfo(peripheralInfo);
        } else {//针对服务器端无数据处理
            EmptyViewHelper.showErrorView(this, loadService, 1, true);
        }
    }

    /**
     * Counts below 10000 print as they are; larger ones print in units of 10000 with one decimal:
     * 9999 gives "9999", 10000 gives "1.0万", 12345 gives "1.2万".
     */
    private String formatCount(long commentCount) {
        if (commentCount >= 10000) {
            return new DecimalFormat("0.0").format(commentCount * 1.0 / 10000) + "万";
        }
        return String.valueOf(commentCount);
    }

    @Override
    public void showPeripheralInfo(PeripheralInformationEntity peripheralInformation) {
        if (peripheralInformation != null) {
            peripheralInfo = peripheralInformation;
            commentCount = formatCount(peripheralInformation.getCommentReplyCount());
            // Restarts the local count so refreshCommentCount adds only comments posted after this
            // fetch.
            addedCommentCount = 0;

            favorite = peripheralInformation.isFavorite();
            collectView.setImageResource(favorite ? R.drawable.yishoucang : R.drawable.weishoucang);
            if (fragments.size() != 0) {
                // Index 1 is the comments tab as added by showAppInfo.
                badgeTexts.set(1, commentCount);
                navigatorAdapter.notifyDataSetChanged();
                ((AppDetailHeadFragment) fragments.get(0)).showPeripheralInfo(peripheralInformation);
            }
        }
    }

    @Override
    public void onCollectResult(DataObject result, boolean collect) {
        if (result != null) {
            if (result.getStatus() == 1) {
                favorite = collect;
                collectView.setImageResource(collect ? R.drawable.yishoucang : R.drawable.weishoucang);
                ToastUtils.show(this, collect ? "已收藏" : "已取消");
                if (app != null) {
                    TCAgent.onEvent(this, collect ? "应用详情-收藏" : "应用详情-取消收藏", app.getName());
                }
            } else {
                ToastUtils.show(this, result.getMsg());
            }
        }
    }


    /**
     * Each argument may be null and is then skipped. Download counts use the same units as
     * formatCount: 23456 gives "2.3万人在玩", 999 gives "999人在玩".
     */
    public void updateHeader(AppEntity app, List<AppCornerMarkEntity> appCornerMarks, AppPackageEntity appPackage,
                             AppCountEntity appCount, List<AppKeywordsEntity> appKeywords) {
        headerView.setVisibility(View.VISIBLE);
        if (app != null) {
            headerView.setAppIcon(app.getIcon(), appCornerMarks);
            headerView.setAppName(app.getName());
        }
        if (appPackage != null) {
            headerView.setAppSize(appPackage.getSizeStr());
        }
        if (appCount != null) {
            int count = appCount.getDownloadNum();
            if (count >= 10000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String counts = decimalFormat.format(count * 1.0 / 10000) + "万人在玩";
                headerView.setDownCount(counts);
            } else {
                headerView.setDownCount(count + "人在玩");
            }
        }
        if (appKeywords != null && appKeywords.size() > 0) {
            headerView.setKeywords(appKeywords);
        }

    }

    /**
     * throttleFirst lets through only the first tap in each one-second window; the collect icon
     * uses a plain listener without throttling.
     */
    @SuppressLint("CheckResult")
    public void bindClickListeners() {
        //发表评论
        RxView.clicks(bottomComment).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCommentClick);
        //返回
        RxView.clicks(homeDetailTitle.getBackBtn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClick);
        //输入账号权限
        RxView.clicks(inputJurisdiction).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onGmClick);
        //分享
        RxView.clicks(homeDetailShare).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onShareClick);
        //收藏
        collectView.setOnClickListener(this::onCollectClick);

        // Builds a fresh AppInfo on every tap, so the click acts on the current install and
        // download state.
        detailBottomDown.setOnButtonListener(new DownloadButtonListener() {
            @Override
            public void onButtonClick(View view) {
                AppInfo appInfo = buildDownloadInfo();
                startDownload(appInfo);


            }
        });
    }

    /**
     * Nothing happens until appPackage is set. Mode 1 posts only for logged-in users; mode 2
     * requires the app installed natively or virtually and offers to install it, or shows a hint
     * if a download is still unfinished; mode 3 requires a bound phone number and offers to bind
     * one.
     */
    private void onCommentClick(Object o) throws Exception {
        if (appPackage != null) {
            if (commentMode == 1) {
                if (UserManager.getInstance().isLogin) {
                    startPostComment();
                }
            } else if (commentMode == 2) {
                if (!AppInstallUtils.isInstalled(this, appPackage.getPackageName())
                        && !AppInstallChecker.isVirtualInstalled(appPackage.getPackageName())) {
                    if (buildDownloadInfo().getState() != DownloadStatus.SUCCESS && DownloadChecker.isInDownloadList(appPackage.getId())) {
                        ToastUtils.show(this, R.string.downloadhint);
                        return;
                    }
                    DialogUtils.createTipDialog(this, "发表评论需要安装该应用，是否立即安装?",
                            "取消", "立即安装", this::onInstallDialogResult).show();
                } else {
                    startPostComment();
                }
            } else if (commentMode == 3) {
                if (TextUtils.isEmpty(UserManager.getInstance().tel)) {
                    DialogUtils.createTipDialog(this, "发表评论需要绑定手机号，是否立即绑定?",
                            "取消", "立即绑定", this::onBindDialogResult).show();
                } else {
                    startPostComment();
                }
            }
        }
    }


    /**
     * Only button value 3 starts the download; any other value just closes the dialog.
     */
    private void onInstallDialogResult(CommonDialog dialog, int which) {
        if (which == 3) {
            startDownload(buildDownloadInfo());
        }
    }

    /**
     * Same button value 3 as the install dialog, here opening the phone binding screen.
     */
    private void onBindDialogResult(CommonDialog dialog, int which) {
        if (which == 3) {
            startActivity(new Intent(this, BindTelActivity.class));
        }
    }

    private void onBackClick(Object o) throws Exception {
        if (app != null) {
            TCAgent.onEvent(this, "应用详情-返回", app.getName());
        }
        finish();
    }

    /**
     * Opens the web page for this app's id and logs the event with the app name.
     */
    private void onGmClick(Object o) throws Exception {
        TCAgent.onEvent(this, "应用详情-底部进入GM权限", app.getName());
        Intent intent = new Intent(this, BmGmWebActivity.class);
        intent.putExtra("appId", app.getId());
        startActivity(intent);
    }

    /**
     * Ignored until app info has loaded.
     */
    private void onShareClick(Object o) throws Exception {
        if (app == null) {
            return;
        }
        requestShare();
        TCAgent.onEvent(this, "应用详情-分享", app.getName());
    }

    /**
     * Sends collect or cancel based on the current favorite flag; the flag flips only in
     * onCollectResult.
     */
    private void onCollectClick(View v) {
        Map<String, Object> maps = SignUtils.getPublicParams(this);
        maps.put("appId", NumberUtils.parseLong(appId, 0L));
        if (favorite) {
            presenter.cancelCollect(maps);
        } else {
            presenter.collect(maps);
        }
    }

    /**
     * Request code 3003 goes with the app id, icon and name; onActivityResult handles the return.
     */
    private void startPostComment() {
        Intent intent = new Intent(this, PostCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("appId", app.getId());
        bundle.putString("icon", app.getIcon());
        bundle.putString("name", app.getName());
        intent.putExtras(bundle);
        startActivityForResult(intent, 3003);
    }


    /**
     * Syncs the button with the app's download state, sets the comment button text for the current
     * comment mode, and shows the progress bar only while DownloadStateUtils reports a download in
     * progress.
     */
    public void updateDownloadButton() {
        AppInfo appInfo = buildDownloadInfo();
        detailBottomDown.updateStatus(appInfo);   // 更新下载状态
        detailBottomDown.updateProgress(appInfo.getProgress());  // 更新进度条

        int status = appInfo.getState();
        int appstatus = appInfo.getAppstatus();

        if (commentMode == 1) {
            if (UserManager.getInstance().isLogin) {
                bottomComment.setText(getString(R.string.want_comment));
            }

        } else if (commentMode == 2) {
            // In install mode the text changes only once the download state is SUCCESS or the app
            // status is 3.
            if (status == DownloadStatus.SUCCESS || appInfo.getAppstatus() == 3) {
                bottomComment.setText(getString(R.string.want_comment));

            }

        } else if (commentMode == 3 && !TextUtils.isEmpty(UserManager.getInstance().tel)) {
            bottomComment.setText(getString(R.string.want_comment));
        }

        if (DownloadStateUtils.isInProgress(status, appstatus)) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
        }

    }

    @Override
    public int updateProgress(Object data) {
        AppInfo appInfo = (AppInfo) data;
        if (null != app && app.getId() == appInfo.getAppid()) {
            // updateDownloadState shows the download row; the block below may switch back to the
            // comment button.
            updateDownloadState(appInfo);
            // With app status 2 while the comments tab is showing, the bottom bar returns to the
            // comment button; the size check guards a current item beyond the fragment list.
            if (appInfo.getAppstatus() == 2 && homeDetailVp != null && fragments != null) {
                if (homeDetailVp.getCurrentItem() < fragments.size()
                        && fragments.get(homeDetailVp.getCurrentItem()) instanceof CommentFragment) {
                    linearDownloadingMode.setVisibility(View.GONE);
                    bottomComment.setVisibility(View.VISIBLE);
                    bottomComment.setText(getString(R.string.want_comment));
                }
            }
        }
        return 0;
    }

    @Override
    public void onAppUpdated(Object data) {
        AppInfo appInfo = (AppInfo) data;
        if (null != app && appInfo.getAppid() == app.getId()) {
            detailBottomDown.updateStatus(appInfo);
            bottomComment.setText(getString(R.string.download_install_comment));
            linearDownloadingMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress bar only while a download is in progress, and always swaps the bottom bar
     * to the download row.
     */
    public void updateDownloadState(AppInfo appInfo) {
        int status = appInfo.getState();
        int appstatus = appInfo.getAppstatus();
        if (DownloadStateUtils.isInProgress(status, appstatus)) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
        }

        linearDownloadingMode.setVisibility(View.VISIBLE);
        bottomComment.setVisibility(View.GONE);
        detailBottomDown.setProgress(appInfo.getProgress());
        detailBottomDown.updateStatus(appInfo);
    }


    /**
     * Without a network only a toast is shown; otherwise the progress dialog stays up until
     * showShare dismisses it.
     */
    private void requestShare() {
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
            return;
        }
        showProgressDialog(mContext.getString(R.string.loading));
        Map<String, Object> map = SignUtils.getPublicParams(this);
        map.put("type", 2);
        map.put("target", "appNewShare");
        map.put("appId", app.getId());
        map.put("random", true);

        presenter.getShareInfo(map);
    }

    // ================================ 分享部分 ==============================

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ShareUtils.onShareSuccess(this);
        TCAgent.onEvent(this, "应用详情-分享成功", app.getName());

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ShareUtils.onShareError(this, share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ShareUtils.onShareCancel(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; with request code 200 the whole page is reloaded.
        if (resultCode == -1) {
            if (requestCode == 200) {
                requestData();
            }
        } else if (resultCode == 3003) {
            commentFragment.refreshData();
            refreshCommentCount();
        }

    }


    //初始化tab
    private void initViewPager() {
        // The tab count follows tabTitles, so the navigator is empty until showAppInfo fills the
        // lists and notifies.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                int padding;
                // Four or more tabs get 23dp side padding and fewer get 30dp; with the two tabs
                // built here it is always 30dp.
                if (tabTitles.size() >= 4) {
                    padding = UIUtil.dip2px(context, 23);
                } else {
                    padding = UIUtil.dip2px(context, 30);
                }
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(BmAppGmDetailActivity.this, com.torvenix.basecommonres.R.color.color_909090));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(BmAppGmDetailActivity.this, com.torvenix.forum.R.color.color_323232));
                TextPaint tp = simplePagerTitleView.getPaint();
                tp.setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(view -> {
                    onTabClick(index, view);
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                // A badge is drawn only for text that is neither empty nor "0": with "12" a bubble
                // is placed 3dp inside the title's right edge and 5dp above its top.
                if (badgeTexts != null && !TextUtils.isEmpty(badgeTexts.get(index)) && !TextUtils.equals("0", badgeTexts.get(index))) {
                    TextView badge = (TextView) LayoutInflater.from(context).inflate(R.layout.elliptical_bubble_layout, null);
                    badge.setText(badgeTexts.get(index));
                    badgePagerTitleView.setBadgeView(badge);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT,
                            UIUtil.dip2px(context, -3)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP,
                            UIUtil.dip2px(context, -5)));
                    // Keeps the badge after the tab is selected.
                    badgePagerTitleView.setAutoCancelBadge(false);
                }

                return badgePagerTitleView;
            }

            private void onTabClick(int index, View view) {
                // Logs the app name and tab title, then moves the pager to that tab.
                TCAgent.onEvent(BmAppGmDetailActivity.this, "应用详情-切换页点击", app.getName() + "-" + tabTitles.get(index));

                homeDetailVp.setCurrentItem(index);
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY keeps the underline at a fixed 30dp whatever the title width.
                int lineWidth = UIUtil.dip2px(context, 30);

                indicator.setLineWidth(lineWidth);
                indicator.setColors(ContextCompat.getColor(BmAppGmDetailActivity.this, com.torvenix.forum.R.color.color_00b6ec));
                return indicator;
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(navigatorAdapter);
        homeDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // On the comments tab the comment button is shown unless a download is under way:
                // installed with state below SUCCESS and app status 3, or not installed and still
                // in the download list. Every other tab shows the download row.
                if (fragments.get(i) instanceof CommentFragment) {
                    AppInfo appInfo = buildDownloadInfo();
                    if (AppInstallUtils.isInstalled(BmAppGmDetailActivity.this, appPackage.getPackageName()) || AppInstallChecker.isVirtualInstalled(appPackage.getPackageName())) {
                        bottomComment.setText(R.string.want_comment);
                        if (appInfo.getState() < DownloadStatus.SUCCESS && appInfo.getAppstatus() == 3) {
                            bottomComment.setVisibility(View.GONE);
                            linearDownloadingMode.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else if (appInfo.getState() != DownloadStatus.SUCCESS && DownloadChecker.isInDownloadList(app.getId())) {
                        bottomComment.setVisibility(View.GONE);
                        linearDownloadingMode.setVisibility(View.VISIBLE);
                        return;
                    }

                    linearDownloadingMode.setVisibility(View.GONE);
                    bottomComment.setVisibility(View.VISIBLE);
                } else {
                    linearDownloadingMode.setVisibility(View.VISIBLE);
                    bottomComment.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        homeDetailsMagic.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        // Keeps the indicator's selection and scroll in step with the pager.
        ViewPagerHelper.bind(homeDetailsMagic, homeDetailVp);


    }

    // ================================ 下载 ===================================

    /**
     * 构建下载信息
     *
     * @return AppInfo
     */
    private AppInfo buildDownloadInfo() {
        if (appPackage != null) {
            AppInfo info = DownloadHelper.buildAppInfo(appPackage,
                    app.getName(),
                    app.getIcon(),
                    app.getStartMode());
            // The virtual-install flag is passed so state reflects installs in either place.
            DownloadInfoHelper.syncState(BmAppGmDetailActivity.this, info, AppInstallChecker.isVirtualInstalled(appPackage.getPackageName()));
            return info;
        } else {
            return new AppInfo();
        }
    }


    /**
     * Requires the storage permission. For app status 2, if the app is found neither natively nor
     * virtually, the status is reset to 0 and posted as a sticky AppStatusEvent so other listeners
     * update, and no download starts. Without the permission a settings dialog with request code
     * 125 is shown.
     */
    public void startDownload(AppInfo appInfo) {
        if (EasyPermissions.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            if (appInfo.getAppstatus() == 2) {
                boolean isVa2xInstall = AppInstallChecker.isVirtualInstalled(appInfo.getApppackagename());
                boolean isVaInstall = InstallUtils.isInstalled(this, appInfo.getApppackagename());
                if (!isVaInstall && !isVa2xInstall) {

                    ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                    appInfo.setAppstatus(0);
                    EventBus.getDefault().postSticky(new AppStatusEvent(appInfo));
                    return;
                }
            }
            DownloadHelper.handleDownload(this, appInfo, detailBottomDown);
            TCAgent.onEvent(this, "应用详情-底部下载按钮", appInfo.getAppname());
        } else {
            new AppSettingsDialog.Builder(this, "下载需要请求存储权限，请开启存储权限。")
                    .setTitle("权限要求")
                    .setPositiveButton(getString(com.torvenix.basecommonres.R.string.setting))
                    .setNegativeButton(getString(com.torvenix.basecommonres.R.string.no), null)
                    .setRequestCode(125)
                    .build()
                    .show();
        }
    }

    // ================================ 下载 ===================================

    @Override
    public void onDestroy() {
        // Sets result code 0 when the app is not collected.
        super.onDestroy();

        if (!favorite) {
            setResult(0);
        }
        // Pairs with the registration in initialize.
        EventBusHelper.getInstance().unregister(this);
    }


    /**
     * Returns early before the tabs exist. Otherwise adds one to the local count and rewrites the
     * title and badge of every tab whose title contains "评论".
     */
    public void refreshCommentCount() {
        if (navigatorAdapter == null) {
            return;
        }
        addedCommentCount++;
        int commentCount;
        if (!ObjectUtils.isEmpty(peripheralInfo)) {
            // The count is raised locally by the comments posted since it was fetched instead of
            // being fetched again. With no peripheral info it is just that local count.
            commentCount = peripheralInfo.getCommentReplyCount() + addedCommentCount;
        } else {
            commentCount = addedCommentCount;
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            if (tabTitles.get(i).contains("评论")) {
                tabTitles.remove(i);
                tabTitles.add(i, "评论");
                badgeTexts.remove(i);
                // The badge uses the same formatting as formatCount: 12345 becomes "1.2万".
                badgeTexts.add(i, formatCount(commentCount));
            }
        }
        navigatorAdapter.notifyDataSetChanged();
    }

    /**
     * Sticky delivery catches a reply posted while the page was not registered; removing it keeps
     * it from being delivered again on the next registration.
     */
    @Subscribe(sticky = true)
    public void onEvent(ReplySuccessEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        refreshCommentCount();
    }

    @Override
    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        // Delivered on the posting thread, since no thread mode is set.
        refreshDownloadBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent event) {
        // Delivered on the main thread.
        refreshDownloadBadge();
    }

    /**
     * Sets the title's download marker when any item in the download service's list has a state
     * from WAITING up to but not including SUCCESS, or app status 3, apart from the two hard-coded
     * package names below.
     */
    private void refreshDownloadBadge() {
        List<AppInfo> appInfoList = BMDownloadService.getInstance(this.getApplicationContext()).getDownloadList();
        boolean haveDownload = false;
        if (appInfoList != null) {
            for (int i = 0; i < appInfoList.size(); i++) {

                int downloadState = appInfoList.get(i).getState();
                if ((downloadState < DownloadStatus.SUCCESS && downloadState >= DownloadStatus.WAITING || appInfoList.get(i).getAppstatus() == 3)
                        && !TextUtils.equals("com.google.android.gms", appInfoList.get(i).getApppackagename())
                        && !TextUtils.equals("com.android.vending", appInfoList.get(i).getApppackagename())) {
                    haveDownload = true;
                }
            }
        }
        if (haveDownload) {
            homeDetailTitle.setHasDownload(true);
        } else {
            homeDetailTitle.setHasDownload(false);
        }

    }


}
