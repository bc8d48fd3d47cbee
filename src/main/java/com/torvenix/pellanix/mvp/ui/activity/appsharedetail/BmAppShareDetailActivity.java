/*
 * Shows the detail page of an app that a user has shared. It loads the app's detail and its side
 * data (comment count, favorite flag, reward info) through the presenter, then fills a collapsing
 * header, a sharer card and a pager with a detail tab and a comment tab. The two results arrive
 * through separate callbacks, onAppInfoLoaded and showPeripheralInfo, which share tabTitles,
 * tabBadges, fragments and peripheralInfo and handle either arrival order. The bottom bar swaps
 * between a download progress button and a comment button, depending on the selected tab, the
 * install state and the comment mode. EventBus events for download progress, replies and rewards
 * refresh the download dot or the comment badge, or reload the page.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.EventBusHelper;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppCountEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.AppScreenshotsEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppUpgradeRecordEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.appdetails.UserInfoEntity;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.eventbus.ReplySuccessEvent;
import com.torvenix.pellanix.data.model.appinfo.RewardSuccess;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.mvp.contract.AppShareContract;
import com.torvenix.pellanix.mvp.presenter.AppSharePresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.PostCommentActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmDynamicPageAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.BmModDialog;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommentFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appsharedetail.AppShareDetailHeadFragment;
import com.torvenix.pellanix.mvp.ui.interfaces.DownloadButtonListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;
import com.torvenix.pellanix.util.AppInstallUtils;
import com.torvenix.pellanix.util.ShareUtils;
import com.torvenix.pellanix.widget.CustomMagicIndicator.BmAppDetailTransitionPagerTitleView;
import com.torvenix.pellanix.widget.CustomMagicIndicator.BmSimplePagerTitleView;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.helper.EmptyViewHelper;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.android.events.DownloadProgressEvent;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.PackageUtils;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.downframework.utils.DownloadInfoHelper;
import com.torvenix.downframework.utils.DownloadStateUtils;
import com.torvenix.downframework.service.BMDownloadService;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.fennonor.virtual.AppInstallChecker;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registered under this router path so other modules can open it by path. Callers pass appId,
 * gvPosition, videoId, isMyShare and newDetails as extras, plus an optional "sign" string that
 * onAppInfoLoaded checks.
 */
@Route(path = "/app/BmAppShareDetailActivity")
public class BmAppShareDetailActivity extends BaseObserverFragmentActivity implements AppShareContract.View2, UMShareListener {

    @BindView(R.id.home_detail_title)
    GameDetailTitleView homeDetailTitle;
    /**
     * Wraps mRelativeLayout so it can switch between the loading, error and content states. It is
     * assigned in initLoadSir, and initData calls that before its first showCallback.
     */
    private LoadService loadService;
    //是否收藏
    private boolean favorite;
    //小编推荐
    @BindView(R.id.id_ll_homepageDetail_editorRecommendContainer)
    LinearLayout editorRecommendContainer;

    @BindView(R.id.id_tv_homepageDetail_editorRecommendContent)
    TextView editorRecommendContent;

    @BindView(R.id.id_homepageDetail_headView)
    BmHomepageDetailHeaderView headerView;
    @BindView(R.id.home_detail_share)
    TextView homeDetailShare;
    @BindView(R.id.home_detail_collection)
    TextView collectView;
    /**
     * Rebuilt on every bindAppInfo call from the current fragments list.
     */
    private BmDynamicPageAdapter pagerAdapter;
    @BindView(R.id.detail_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_appDetail_features)
    ExpandableTextView appDetailFeatures;

    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    /**
     * 评论条件 1需登录 2需安装该应用 3需绑定手机号
     */
    private int mode;
    //下载按钮
    @BindView(R.id.id_detail_bottom_down)
    public BmDetailProgressButton detailBottomDown;
    //评价按钮
    @BindView(R.id.id_detail_bottom_comment)
    Button bottomComment;
    @BindView(R.id.home_detail_vp)
    ViewPager homeDetailVp;
    @BindView(R.id.home_details_magic)
    MagicIndicator homeDetailsMagic;
    /**
     * fragments, tabTitles and tabBadges are parallel lists, so index i in each describes the same
     * tab: index 0 is the detail page and index 1 is the comments page.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * Holds badge text per tab. The value "0" or an empty string means no bubble is drawn for that
     * tab in getTitleView.
     */
    private List<String> tabBadges;

    /**
     * Replaced by a fresh instance on every bindAppInfo call. The old one is removed from
     * fragments first, so the list keeps a single comment page.
     */
    private CommentFragment commentFragment;

    /**
     * Created only on the first bindAppInfo call. Later reloads reuse the same instance at index 0
     * and bind the new data into it.
     */
    private AppShareDetailHeadFragment headFragment;
    /**
     * Stays null until initTabs runs inside bindAppInfo. refreshCommentCount returns early while
     * it is null.
     */
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Read from the extras. It decides whether audit reasons are shown, and it is passed on to the
     * header's share status.
     */
    private boolean isMyShare;
    /**
     * When true and an upgrade record exists, the header and the features text come from the
     * newest upgrade record (index 0) instead of the app and package data.
     */
    private boolean newDetails;
    /**
     * The last non-null side data. It is the base for the comment badge count and supplies the
     * reward info for the head fragment.
     */
    private PeripheralInformationEntity peripheralInfo;
    /**
     * Counts comments added locally since the last side data arrived. showPeripheralInfo resets it
     * to 0 and refreshCommentCount increments it.
     */
    private int addedCommentCount;
    /**
     * app, appPackage and biuApp stay null until the first bindAppInfo call. After that they are
     * never null, because empty entities stand in for missing parts.
     */
    private AppEntity app;
    private AppPackageEntity appPackage;
    private BiuAppEntity biuApp;
    @BindView(R.id.relative_share_details)
    RelativeLayout relativeShareDetails;
    @BindView(R.id.rtv_reward_number)
    RotateTextView rewardNumber;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.share_user_icon)
    CircleImageView shareUserIcon;
    @BindView(R.id.share_user_name)
    TextView shareUserName;
    //打回、审核不通过或下架原因
    @BindView(R.id.linear_lower_reason)
    LinearLayout llLowerReason;
    @BindView(R.id.txt_lower_reason)
    TextView txtLowerReason;


    private AppShareContract.Presenter presenter;
    private String appId;
    /**
     * The comment count from the last side data, formatted by formatCount. showPeripheralInfo
     * writes it into the badge at index 1.
     */
    private String commentCountText = "0";
    /**
     * gvPosition and videoId are only passed through to AppShareDetailHeadFragment.newInstance.
     */
    private String gvPosition;
    private String videoId;

    /**
     * The order of steps matters. initViews must create the tab lists before any callback appends
     * to them, and initLoadSir must create loadService before showCallback uses it. loadData then
     * starts the requests, and bindClicks wires the views last. The EventBus registration here is
     * undone in onDestroy.
     */
    @Override
    public void initData() {
        EventBusHelper.getInstance().register(this);
        mode = getCommentMode();
        presenter = new AppSharePresenter(this);
        detailBottomDown.setType("blue");
        Bundle extras = getIntent().getExtras();
        // Without extras, appId stays null. requestData then sends nothing, so the loading view
        // stays unless the network check shows the error view.
        if (extras != null) {
            appId = extras.getString("appId");
            gvPosition = extras.getString("gvPosition");
            videoId = extras.getString("videoId");
            isMyShare = extras.getBoolean("isMyShare");
            newDetails = extras.getBoolean("newDetails");
        }
        initViews();
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);
        loadData();
        bindClicks();
    }

    /**
     * 注册要替换的View 当前是使用RelativeLayout进行包裹
     */
    private void initLoadSir() {
        // The retry lambda runs when the user taps the LoadSir error view.
        loadService = LoadSir.getDefault().register(mRelativeLayout, v -> onRetryClick(v));
    }


    /**
     * 点击加载失败页面重试请求
     */
    private void onRetryClick(View v) {
        // Shows the loading view again and calls requestData directly, without the network check
        // used by checkNetworkAndLoad.
        loadService.showCallback(LoadingCallback.class);
        requestData();
    }

    /**
     * Sends two requests, each with its own public-parameter map: the app detail and the side
     * data. Their results come back through onAppInfoLoaded and showPeripheralInfo. appId is
     * parsed as a long with a fallback of 0, so "abc" sends 0. Nothing is sent when appId is
     * empty.
     */
    public void requestData() {
        if (!TextUtils.isEmpty(appId)) {
            Map<String, Object> map = SignUtils.getPublicParams(this);
            map.put("appId", NumberUtils.parseLong(appId, 0L));
            // The current time in milliseconds, so this value differs between calls.
            map.put("resultVersion", System.currentTimeMillis());
            presenter.getAppDetail(map);
            Map<String, Object> pmap = SignUtils.getPublicParams(this);
            pmap.put("appId", NumberUtils.parseLong(appId, 0L));
            presenter.getPeripheralInfo(pmap);
        }
    }

    /**
     * 判断网络并请求数据
     */
    private void checkNetworkAndLoad() {
        // The error view is shown when isNetworkAvailable() is false, but requestData still runs afterwards.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            EmptyViewHelper.showErrorView(this, loadService, 2, true);
        }
        requestData();
    }

    /**
     * Creates the three tab lists that bindAppInfo and the event handlers later append to or
     * clear.
     */
    private void initViews() {
        tabTitles = new ArrayList<>();
        tabBadges = new ArrayList<>();
        fragments = new ArrayList<>();
        homeDetailTitle.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.forum.R.color.black);
    }


    private void loadData() {
        checkNetworkAndLoad();
    }

    /**
     * Builds the share card from the link returned by the server plus appId and ".html". For
     * example, base "X/" with appId 42 gives "X/42.html". Title and thumbnail come from app. The
     * description uses the server content, or the app summary when that content is empty. The
     * share panel reports back to this activity's share listener methods. A NullPointerException
     * inside closes nothing and opens no panel.
     */
    @Override
    public void shareLink(BmShareInfo shareInfo) {
        // Closes the progress dialog opened by requestShare, even when shareInfo is empty.
        dismissProgressDialog();
        if (!ObjectUtils.isEmpty(shareInfo)) {
            try {
                String linekUrl = shareInfo.getLinkUrl();
                BmLogUtils.log("linekUrl", linekUrl);
                linekUrl = linekUrl + appId + ".html";
                BmLogUtils.log("linekUrl1111", linekUrl);
                UMWeb web = new UMWeb(linekUrl);
                web.setTitle(app.getName());
                web.setThumb(new UMImage(this, app.getIcon()));

                if (TextUtils.isEmpty(shareInfo.getContent())) {
                    web.setDescription(app.getSummary());
                } else {
                    web.setDescription(shareInfo.getContent());
                }
                new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .setCallback(this).open();
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public void onAppInfoLoaded(final AppInfoEntity appInfo, String code) {
        // Shows the content first, so the error views below are drawn over it.
        loadService.showSuccess();
        if (appInfo != null) {
            bindAppInfo(appInfo);
        } else {
            // A null result with this server code gets error type 3. Otherwise the type is 2 or 1,
            // depending on isNetworkAvailable().
            if (!TextUtils.isEmpty(code) && TextUtils.equals("20401010", code)) {
                EmptyViewHelper.showErrorView(this, loadService, 3, true);
            } else {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    EmptyViewHelper.showErrorView(this, loadService, 2, true);
                } else {
                    EmptyViewHelper.showErrorView(this, loadService, 1, true);
                }
            }
        }
        // When appInfo is null, biuApp still holds the previous load's value or null, so the
        // dialog depends on that. State 1 together with a non-empty "sign" extra triggers the
        // review notice.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("sign")) && biuApp != null && biuApp.getState() == 1) {
            //审核中的提示
            BmModDialog.create(this, true).setContent(getString(R.string.share_examine)).setSwitchVisible(true)
                    .setRightButton("好的").setRightButtonListener((dialog, v) -> dialog.dismiss()).show();
        }
        // Refreshes the download dot after every load, whether or not it succeeded.
        refreshDownloadBadge();
    }

    /**
     * Empty entities replace a missing package, app or share record, so later code can call their
     * getters without null checks. updateDownloadButton runs after that replacement, because
     * buildDownloadInfo reads appPackage and app. The method then fills the header and the sharer
     * card, rebuilds both tabs and binds the data into the head fragment.
     */
    public void bindAppInfo(final AppInfoEntity appInfo) {
        //应用的下载信息
        appPackage = appInfo.getAndroidPackage();
        if (appPackage == null) {
            appPackage = new AppPackageEntity();
        }
        //应用的基本信息
        app = appInfo.getApp();
        if (app == null) {
            app = new AppEntity();
        }
        //biu应用, 应用(分享)的状态
        biuApp = appInfo.getBiuApp();
        if (biuApp == null) {
            biuApp = new BiuAppEntity();
        }
        updateDownloadButton();
        // Passes the newest upgrade record (index 0) when the list is non-empty, otherwise null.
        updateHeader(app, appInfo.getAppCornerMarks(), appPackage, appInfo.getAppCount(), appInfo.getAppKeywords(), biuApp, !ObjectUtils.isEmpty(appInfo.getBiuAppUpgradeRecords()) ? appInfo.getBiuAppUpgradeRecords().get(0) : null);
        showShareUser(biuApp, appInfo.getUserDetail());

        if (appInfo.getAppDetail() != null) {
            if (!TextUtils.isEmpty(appInfo.getAppDetail().getRecommend())) {
                editorRecommendContainer.setVisibility(View.VISIBLE);
                editorRecommendContent.setText(appInfo.getAppDetail().getRecommend());
            }
            // With newDetails and upgrade records, the features text is set at once from the
            // newest record. Otherwise the app detail's features are set 100 ms later through
            // postDelayed. Both branches run only when getAppDetail() is non-null.
            if (!ObjectUtils.isEmpty(appInfo.getBiuAppUpgradeRecords()) && newDetails) {
                if (!TextUtils.isEmpty(appInfo.getBiuAppUpgradeRecords().get(0).getFeatures())) {
                    appDetailFeatures.setText(Html.fromHtml(appInfo.getBiuAppUpgradeRecords().get(0).getFeatures()));
                }
            } else {
                if (!TextUtils.isEmpty(appInfo.getAppDetail().getFeatures())) {
                    appDetailFeatures.postDelayed(() -> showFeatures(appInfo), 100);
                }
            }

        }
        // Each call appends one title and one badge for each tab. rewardSuccess and the
        // request-200 result in onActivityResult clear both lists before they reload.
        tabTitles.add("详情");
        tabBadges.add("0");
        if (headFragment == null) {
            headFragment = AppShareDetailHeadFragment.newInstance(gvPosition, videoId);
            fragments.add(headFragment);
        }
        tabTitles.add("评论");
        // Uses the server count when the side data has already arrived, else "0", which hides the
        // bubble. If the side data arrives later, showPeripheralInfo fills the badge at index 1.
        tabBadges.add(peripheralInfo == null ? "0" : formatCount(peripheralInfo.getCommentReplyCount()));
        // On the first call commentFragment is null and nothing is removed. On later calls the old
        // page is dropped before the new one is added, so the order stays head first, then
        // comment.
        fragments.remove(commentFragment);
        commentFragment = CommentFragment.newInstance(NumberUtils.parseInt(appId, 0));
        fragments.add(commentFragment);
        pagerAdapter = new BmDynamicPageAdapter(getSupportFragmentManager(), fragments);
        initTabs();
        // A limit of 2 keeps both pages alive when the user switches tabs.
        homeDetailVp.setOffscreenPageLimit(2);
        homeDetailVp.setAdapter(pagerAdapter);
        // Reward info is set here only if the side data came first. Otherwise showPeripheralInfo
        // sets it when the data arrives.
        headFragment.bindAppInfo(appInfo, newDetails);
        if (peripheralInfo != null) {
            headFragment.setRewardInfo(peripheralInfo);
        }
        //"更新分享"按钮点击
        headerView.getMyShareGameUpdate().setOnClickListener(view -> openUpdateShare(appInfo, view));
    }

    /**
     * Runs 100 ms after binding. It reads the features from the same appInfo captured by the
     * lambda.
     */
    private void showFeatures(AppInfoEntity appInfo) {
        appDetailFeatures.setText(Html.fromHtml(appInfo.getAppDetail().getFeatures()));
    }

    //有更新记录时用更新记录的信息打开更新分享，否则用应用信息
    private void openUpdateShare(final AppInfoEntity appInfo, View view) {
        // With an upgrade record, every field, including the size string, comes from the newest
        // record (index 0). Screenshot URLs go into localImgPaths, and the size is passed as a
        // separate "sizeStr" extra.
        if (!ObjectUtils.isEmpty(appInfo.getBiuAppUpgradeRecords())) {
            List<String> appScreenshots = new ArrayList<>();
            BiuAppUpgradeRecordEntity item = appInfo.getBiuAppUpgradeRecords().get(0);
            List<AppScreenshotsEntity> appScreenshotsEntities = item.getAppScreenshots();
            // A null or empty screenshot list leaves appScreenshots empty rather than null.
            if (appScreenshotsEntities != null && appScreenshotsEntities.size() > 0) {
                for (int i = 0; i < appScreenshotsEntities.size(); i++) {
                    appScreenshots.add(appScreenshotsEntities.get(i).getUrl());
                }
            }
            AppShareInfo upgrade = new AppShareInfo();
            upgrade.setAppId(item.getAppId());
            upgrade.setUploadImgIcon(item.getIcon());
            upgrade.setName(item.getName());
            upgrade.setVersion(item.getVersion());
            upgrade.setVersionCode(item.getVersionCode());
            upgrade.setFeatures(item.getFeatures());
            upgrade.setIntroduction(item.getIntroduction());
            upgrade.setPackageName(item.getPackageName());
            upgrade.setLocalImgPaths(appScreenshots);


            Intent intent = new Intent(this, UpdateShareAppActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shareInfo", upgrade);
            bundle.putString("sizeStr", item.getSizeStr());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Without a record, id, icon and name come from app; version, package and size come
            // from appPackage; features and introduction come from the app detail.
            List<String> appScreenshots = new ArrayList<>();
            List<AppScreenshotsEntity> appScreenshotsEntities = appInfo.getAppScreenshots();
            if (appScreenshotsEntities != null && appScreenshotsEntities.size() > 0) {
                for (int i = 0; i < appScreenshotsEntities.size(); i++) {
                    appScreenshots.add(appScreenshotsEntities.get(i).getUrl());
                }
            }
            AppShareInfo upgrade = new AppShareInfo();
            upgrade.setAppId(app.getId());
            upgrade.setUploadImgIcon(app.getIcon());
            upgrade.setName(app.getName());
            upgrade.setVersion(appPackage.getVersion());
            upgrade.setVersionCode(appPackage.getVersionCode());
            upgrade.setFeatures(appInfo.getAppDetail().getFeatures());
            upgrade.setIntroduction(appInfo.getAppDetail().getIntroduction());
            upgrade.setPackageName(appPackage.getPackageName());
            upgrade.setLocalImgPaths(appScreenshots);


            Intent intent = new Intent(this, UpdateShareAppActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shareInfo", upgrade);
            bundle.putString("sizeStr", appPackage.getSizeStr());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Counts below 10000 are returned as plain digits. Larger counts are divided by 10000,
     * formatted to one decimal and given the 万 suffix. For example, 9999 gives "9999" and 15000
     * gives "1.5万". Negative counts take the first branch unchanged.
     */
    private String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format((double) count * 1.0 / 10000.0) + "万";
        }
    }


    /**
     * Stores the side data and resets addedCommentCount, so local increments restart from the
     * server's count. It then sets the favorite icon at 24 dp with 2 dp padding. If the tabs are
     * not built yet, it stops after the icon, and bindAppInfo later reads peripheralInfo itself.
     */
    @Override
    public void showPeripheralInfo(final PeripheralInformationEntity peripheralInformationEntity) {
        if (peripheralInformationEntity != null) {
            peripheralInfo = peripheralInformationEntity;
            addedCommentCount = 0;
            commentCountText = formatCount(peripheralInformationEntity.getCommentReplyCount());
            favorite = peripheralInformationEntity.isFavorite();
            Drawable drawable = ContextCompat.getDrawable(this, favorite ? R.drawable.yishoucang : R.drawable.weishoucang);
            drawable.setBounds(0, 0, DensityUtils.dp2px(this, 24.0F), DensityUtils.dp2px(this, 24.0F));
            collectView.setCompoundDrawablePadding(DensityUtils.dp2px(this, 2.0F));
            collectView.setCompoundDrawables(null, drawable, null, null);
            // An empty tabBadges list means bindAppInfo has not built the tabs, or they were
            // cleared for a reload. In that state the navigator must not be notified.
            if (fragments.size() == 0 || tabBadges.size() == 0) {
                return;
            }
            if (tabBadges.size() > 1) {
                tabBadges.set(1, commentCountText);
            }
            navigatorAdapter.notifyDataSetChanged();
            // The cast relies on index 0 always being the head fragment, which bindAppInfo adds
            // before the comment page.
            AppShareDetailHeadFragment fragment = (AppShareDetailHeadFragment) fragments.get(0);
            fragment.setRewardInfo(peripheralInformationEntity);
        }
    }

    /**
     * Only status 1 updates favorite and the icon. Any other status shows the server message, and
     * null data is ignored. The analytics event is sent only when app has been loaded.
     */
    @Override
    public void onCollectResult(DataObject data, boolean collect) {
        if (data != null) {
            if (data.getStatus() == 1) {
                favorite = collect;
                Drawable drawable = ContextCompat.getDrawable(BmAppShareDetailActivity.this, collect ? R.drawable.yishoucang : R.drawable.weishoucang);
                drawable.setBounds(0, 0, DensityUtils.dp2px(BmAppShareDetailActivity.this, 24.0F), DensityUtils.dp2px(BmAppShareDetailActivity.this, 24.0F));
                collectView.setCompoundDrawablePadding(DensityUtils.dp2px(BmAppShareDetailActivity.this, 2.0F));
                collectView.setCompoundDrawables(null, drawable, null, null);
                ToastUtils.show(BmAppShareDetailActivity.this, collect ? "已收藏" : "已取消");
                if (app != null) {
                    if (collect) {
                        TCAgent.onEvent(this, "应用详情-收藏", app.getName());
                    } else {
                        TCAgent.onEvent(this, "应用详情-取消收藏", app.getName());
                    }
                }
            } else {
                ToastUtils.show(this, data.getMsg());
            }
        }
    }

    /**
     * 分享人
     */
    @SuppressLint("SetTextI18n")
    public void showShareUser(BiuAppEntity biuApp, UserInfoEntity userInfo) {
        // The card appears only when both the share record and the user are present. An empty
        // nickname leaves only the suffix text. Audit reasons show only for the viewer's own
        // shares with a non-empty reason. States 4 and 3 pick their own label. State 2 shows the
        // takedown reason only when the app's state is 3, and otherwise leaves llLowerReason as it
        // was.
        if (biuApp != null && userInfo != null) {
            relativeShareDetails.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, userInfo.getAvatar(), shareUserIcon);
            shareUserName.setText(TextUtils.isEmpty(userInfo.getNickname()) ? "的分享" : userInfo.getNickname() + "的分享");
            if (!TextUtils.isEmpty(biuApp.getAuditReason())) {
                if (isMyShare) {
                    if (biuApp.getState() == 4) {
                        txtLowerReason.setText("打回原因：" + biuApp.getAuditReason());
                        llLowerReason.setVisibility(View.VISIBLE);
                    } else if (biuApp.getState() == 3) {
                        txtLowerReason.setText("审核不通过原因：" + biuApp.getAuditReason());
                        llLowerReason.setVisibility(View.VISIBLE);
                    } else if (biuApp.getState() == 2) {
                        if (app.getState() == 3) {
                            txtLowerReason.setText("下架原因：" + biuApp.getAuditReason());
                            llLowerReason.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llLowerReason.setVisibility(View.GONE);
                    }
                } else {
                    llLowerReason.setVisibility(View.GONE);
                }
            } else {
                llLowerReason.setVisibility(View.GONE);
            }

            // The reward ribbon is hidden when the share earned 0 points, and otherwise shows the
            // point count.
            if (biuApp.getGainPoints() == 0) {
                rewardNumber.setVisibility(View.GONE);
            } else {
                rewardNumber.setVisibility(View.VISIBLE);
                rewardNumber.setText(biuApp.getGainPoints() + "八门豆");
            }
        }
    }

    /**
     * Icon, name and size come from the upgrade record when newDetails is set and a record exists,
     * otherwise from app and appPackage. The player count follows formatCount's rule with its own
     * suffix. For example, 23456 becomes "2.3万人在玩". Keywords are set only when the list is
     * non-empty.
     */
    public void updateHeader(AppEntity appEntity, List<AppCornerMarkEntity> appCornerMarks,
                             AppPackageEntity appPackage, AppCountEntity appCount,
                             List<AppKeywordsEntity> keywords, BiuAppEntity biuApp,
                             BiuAppUpgradeRecordEntity biuAppUpgradeRecordEntity) {
        headerView.setVisibility(View.VISIBLE);
        if (!ObjectUtils.isEmpty(biuAppUpgradeRecordEntity) && newDetails) {
            headerView.setAppIcon(biuAppUpgradeRecordEntity.getIcon(), appCornerMarks);
            headerView.setAppName(biuAppUpgradeRecordEntity.getName());
            headerView.setAppSize(biuAppUpgradeRecordEntity.getSizeStr());
        } else {
            if (appEntity != null) {
                headerView.setAppIcon(appEntity.getIcon(), appCornerMarks);
                headerView.setAppName(appEntity.getName());
            }
            if (appPackage != null) {
                headerView.setAppSize(appPackage.getSizeStr());
            }
        }
        if (appCount != null) {
            int downloadNum = appCount.getDownloadNum();
            if (downloadNum < 10000) {
                headerView.setDownCount(downloadNum + "人在玩");
            } else {
                DecimalFormat df = new DecimalFormat("0.0");
                headerView.setDownCount(df.format((double) downloadNum * 1.0 / 10000.0) + "万人在玩");
            }
        }

        if (keywords != null && keywords.size() > 0) {
            headerView.setAppKeywords(keywords);
        }

        if (appEntity != null && biuApp != null) {
            // Passes both the share state and the app state, together with the sharer's user id
            // and isMyShare, so the header can pick its status view.
            headerView.setShareStatus(biuApp.getState(), biuApp.getStateStr(), appEntity.getState(), biuApp.getUserId(), isMyShare);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_appshare_details;
    }

    /**
     * The comment, back and share taps are throttled to the first tap per second. The collect tap
     * is not throttled. Each download tap builds a fresh AppInfo, so the button acts on the
     * current download state.
     */
    @SuppressLint("CheckResult")
    public void bindClicks() {
        RxView.clicks(bottomComment)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentClick);
        RxView.clicks(homeDetailTitle.getBackBtn())
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClick);
        RxView.clicks(homeDetailShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShareClick);
        collectView.setOnClickListener(this::onCollectClick);
        detailBottomDown.setOnButtonListener(new DownloadButtonListener() {
            @Override
            public void onButtonClick(View view) {
                AppInfo appInfo = buildDownloadInfo();
                startDownload(appInfo);
            }
        });
        // The cast picks the OnOffsetChangedListener overload for the method reference.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
    }

    /**
     * Does nothing until the first bindAppInfo has set appPackage. Mode 1 opens the comment page
     * only for a logged-in user. Mode 2 needs the package installed either natively or in the
     * virtual space. Otherwise the user gets a toast while an unfinished download runs, or an
     * install/download dialog. Mode 3 asks for phone binding when no phone number is stored. Any
     * other mode does nothing.
     */
    private void onCommentClick(Object click) throws Exception {
        if (appPackage == null) {
            return;
        }
        if (mode == 1) {
            //已登陆
            if (UserManager.getInstance().isLogin) {
                openComment();
            }
        } else if (mode == 2) {
            //必须安装该应用才能评论
            if (!AppInstallUtils.isInstalled(this, appPackage.getPackageName()) && !AppInstallChecker.isInstalled(appPackage.getPackageName())) {
                final AppInfo appInfo = buildDownloadInfo();
                // A download that has not reached SUCCESS and is still running only gets a hint.
                // The dialog would offer a second download.
                if (appInfo.getState() != DownloadStatus.SUCCESS && DownloadChecker.isDownloading(appPackage.getId())) {
                    ToastUtils.showRes(this, R.string.downloadhint);
                    return;
                }
                // The dialog text asks to install when the package has finished downloading, and
                // to download otherwise.
                String content = appInfo.getState() == DownloadStatus.SUCCESS ? "发表评论需要安装该应用，是否立即安装?" : "发表评论需要安装该应用，是否立即下载?";
                DialogUtils.createDialog(this, content, "取消", "好的",
                        (dialog, which) -> onInstallDialogResult(appInfo, dialog, which)).show();
            } else {
                openComment();
            }
        } else if (mode == 3) {
            //需要绑定手机号
            if (TextUtils.isEmpty(UserManager.getInstance().tel)) {
                DialogUtils.createDialog(this, "发表评论需要绑定手机号，是否立即绑定?", "取消", "立即绑定",
                        (dialog, which) -> onBindDialogResult(dialog, which)).show();
            } else {
                //已经绑定手机号码
                openComment();
            }
        }
    }

    /**
     * Acts only on button code 3. A download in LOADING state only gets a toast. A record marked
     * with appstatus 2 whose package is gone both natively and from the virtual space is reset to
     * 0 and posted as a sticky AppStatusEvent instead of being downloaded.
     */
    private void onInstallDialogResult(AppInfo appInfo, CommonDialog dialog, int which) {
        if (which == 3) {
            //正在下载  不作任何操作  只给提示
            if (appInfo.getState() == DownloadStatus.LOADING) {
                ToastUtils.show(this, getString(R.string.downloadhint));
                return;
            }
            if (appInfo.getAppstatus() == 2) {
                boolean isInstallapp = PackageUtils.isInstalled(this, appInfo.getApppackagename());
                boolean virtualInstalled = AppInstallChecker.isInstalled(appInfo.getApppackagename());
                //已经安装了 但其实已经被卸载了
                if (!isInstallapp && !virtualInstalled) {
                    ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                    //将应用状态改为未安装
                    appInfo.setAppstatus(0);
                    EventBus.getDefault().postSticky(new AppStatusEvent(appInfo));
                    return;
                }
            }
            DownloadHelper.download(this, appInfo, detailBottomDown);
        }
    }

    /**
     * Button code 3 opens the phone-binding screen. Any other code only lets the dialog close.
     */
    private void onBindDialogResult(CommonDialog dialog, int which) {
        if (which == 3) {
            //去绑定手机号码
            startActivity(new Intent(this, BindTelActivity.class));
        }
    }

    /**
     * The back-tap event is logged only when app has been loaded. The activity finishes either
     * way.
     */
    private void onBackClick(Object click) throws Exception {
        if (app != null) {
            TCAgent.onEvent(this, "应用详情-返回", app.getName());
        }
        finish();
    }

    /**
     * Ignored before the first load, because requestShare reads app.getId().
     */
    private void onShareClick(Object click) throws Exception {
        if (app == null) {
            return;
        }
        requestShare();
        TCAgent.onEvent(this, "应用详情-分享", app.getName());
    }

    /**
     * Chooses cancel or add from the current favorite flag. That flag changes only when
     * onCollectResult sees status 1, not on the tap itself.
     */
    private void onCollectClick(View v) {
        Map<String, Object> map = SignUtils.getPublicParams(this);
        map.put("appId", NumberUtils.parseLong(appId, 0L));
        if (favorite) {
            presenter.cancelCollect(map);
        } else {
            presenter.addCollect(map);
        }
    }

    /**
     * verticalOffset becomes more negative as the bar collapses. With a 300 px header, an offset
     * of -300 shows the app name, and -150 shows the generic title. Before the first load, the
     * generic title is used in both cases.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset <= -headerView.getHeight()) {
            if (app != null) {
                homeDetailTitle.setMiddleTitle(app.getName(), com.torvenix.forum.R.color.black);
            } else {
                homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.forum.R.color.black);
            }
        } else {
            homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.forum.R.color.black);
        }
    }

    /**
     * Comments are allowed when either the share state or the app state is 2, otherwise only a
     * toast appears. The post screen starts with request code 3003. app and biuApp are set here,
     * because onCommentClick reaches this only after bindAppInfo has set appPackage together with
     * them.
     */
    private void openComment() {
        if (biuApp.getState() == 2 || app.getState() == 2) {
            Intent intent = new Intent(this, PostCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("appId", app.getId());
            bundle.putString("icon", app.getIcon());
            bundle.putString("name", app.getName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 3003);
        } else {
            ToastUtils.show(this, "还未审核通过，暂不支持评论");
        }

    }

    /**
     * Without write-storage permission, a settings dialog (request code 125) is shown instead of
     * downloading. With permission, a record marked as installed (appstatus 2) whose package is
     * missing natively and from the virtual space is reset to 0 and announced, not downloaded.
     * Otherwise the download starts and is logged.
     */
    public void startDownload(final AppInfo appInfo) {
        boolean permissions = EasyPermissions.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        if (permissions) {
            if (appInfo.getAppstatus() == 2) {
                boolean virtualInstalled = AppInstallChecker.isInstalled(appInfo.getApppackagename());
                boolean installapp = PackageUtils.isInstalled(this, appInfo.getApppackagename());
                //从虚拟空间和真实环境中是否被卸载
                if (!installapp && !virtualInstalled) {
                    ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                    //将应用状态改为未安装
                    appInfo.setAppstatus(0);
                    EventBus.getDefault().postSticky(new AppStatusEvent(appInfo));
                    return;
                }
            }
            DownloadHelper.download(this, appInfo, detailBottomDown);
            TCAgent.onEvent(this, "点击下载", appInfo.getAppname());
        } else {
            new AppSettingsDialog.Builder(this, "下载需要请求存储权限，请开启存储权限。")
                    .setTitle("权限要求").setPositiveButton(getString(com.torvenix.basecommonres.R.string.setting))
                    .setNegativeButton(getString(com.torvenix.basecommonres.R.string.no), null)
                    .setRequestCode(125).build().show();
        }
    }


    /**
     * Combines the package data with the app's name, icon and start mode, then lets
     * DownloadInfoHelper fill in the local download and install state. Before the first load it
     * returns an empty AppInfo.
     */
    private AppInfo buildDownloadInfo() {
        if (appPackage != null) {
            AppInfo appInfo = DownloadHelper.createAppInfo(appPackage, app.getName(),
                    app.getIcon(), app.getStartMode());
            boolean virtualInstalled = AppInstallChecker.isInstalled(appPackage.getPackageName());
            DownloadInfoHelper.updateAppInfo(this, appInfo, virtualInstalled);
            return appInfo;
        }
        return new AppInfo();

    }

    /**
     * With no network, a toast appears and nothing is requested. Otherwise a progress dialog
     * opens, which shareLink closes when the result arrives. The request asks for share info of
     * this app.
     */
    private void requestShare() {
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.showRes(this, com.torvenix.basecommonres.R.string.network_err);
            return;
        }
        showProgressDialog(mContext.getString(R.string.loading));
        Map<String, Object> params = SignUtils.getPublicParams(this);
        params.put("type", 2);
        params.put("target", "appNewShare");
        params.put("appId", app.getId());
        params.put("random", true);
        presenter.getShareInfo(params);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Reports the successful share and logs it with the app name.
     */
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

    /**
     * Forwards every result to the share SDK first, so it can finish its own flows. RESULT_OK (-1)
     * with request 200 clears the tab lists and reloads the page. A result code of 3003 refreshes
     * the comment list and increments the badge count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == 200) {
                tabTitles.clear();
                tabBadges.clear();
                loadData();
            }
        } else if (resultCode == 3003) {
            commentFragment.refreshData();
            refreshCommentCount();
        }
    }

    /**
     * The adapter reads tabTitles and tabBadges each time it is asked for views, so editing those
     * lists and calling notifyDataSetChanged redraws the tabs. Title padding is 23 dp with four or
     * more tabs and 30 dp otherwise, which gives 30 dp for the two tabs built here.
     */
    private void initTabs() {
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                BmSimplePagerTitleView simplePagerTitleView = new BmAppDetailTransitionPagerTitleView(context);

                int padding;
                if (tabTitles.size() >= 4) {
                    padding = UIUtil.dip2px(context, 23.0);
                } else {
                    padding = UIUtil.dip2px(context, 30.0);
                }
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(BmAppShareDetailActivity.this, com.torvenix.basecommonres.R.color.color_909090));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(BmAppShareDetailActivity.this, com.torvenix.forum.R.color.color_323232));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(v -> {
                    // Logs the tab tap with the app name and the tab title, then moves the pager
                    // to that page.
                    TCAgent.onEvent(BmAppShareDetailActivity.this, "应用详情-切换页点击", app.getName() + "-" + tabTitles.get(index));
                    homeDetailVp.setCurrentItem(index);
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // A bubble is attached only when the badge text is non-empty and not "0". It sits
                // 3 dp left of the text's right edge and 5 dp above its top.
                if (tabBadges != null && !TextUtils.isEmpty(tabBadges.get(index)) && (!TextUtils.equals("0", tabBadges.get(index)))) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.elliptical_bubble_layout, null);
                    badgeTextView.setText(tabBadges.get(index));
                    badgePagerTitleView.setBadgeView(badgeTextView);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -3.0)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -5.0)));
                    badgePagerTitleView.setAutoCancelBadge(false);
                }
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lpi = new LinePagerIndicator(context);
                lpi.setRoundRadius(10.0f);
                // Mode 2 is the library's exact-width mode, so the 16 dp line width fixes the
                // indicator size regardless of the title width.
                lpi.setMode(2);
                lpi.setLineWidth(UIUtil.dip2px(context, 16D));
                lpi.setLineHeight(UIUtil.dip2px(context, 4D));
                lpi.setColors(ContextCompat.getColor(BmAppShareDetailActivity.this, com.torvenix.forum.R.color.color_0089FF));
                return lpi;
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(navigatorAdapter);
        homeDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the comment page, an installed app shows the comment button when its download
                // state is at least SUCCESS or its appstatus is not 3. An app that is not
                // installed shows it when the download has succeeded or none is running. In every
                // other case, and on the detail page, the download button shows instead.
                Fragment pagerFragment = fragments.get(position);
                if (pagerFragment instanceof CommentFragment) {
                    AppInfo appInfo = buildDownloadInfo();
                    if (AppInstallUtils.isInstalled(BmAppShareDetailActivity.this, appPackage.getPackageName()) || AppInstallChecker.isInstalled(appPackage.getPackageName())) {
                        bottomComment.setText(R.string.want_comment);
                        if (appInfo.getState() >= DownloadStatus.SUCCESS || appInfo.getAppstatus() != 3) {
                            //显示评论按钮
                            detailBottomDown.setVisibility(View.GONE);
                            bottomComment.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else if (appInfo.getState() == DownloadStatus.SUCCESS || !DownloadChecker.isDownloading(app.getId())) {
                        //显示评论按钮
                        detailBottomDown.setVisibility(View.GONE);
                        bottomComment.setVisibility(View.VISIBLE);
                        return;
                    }
                    bottomComment.setVisibility(View.GONE);
                    detailBottomDown.setVisibility(View.VISIBLE);
                } else {
                    detailBottomDown.setVisibility(View.VISIBLE);
                    bottomComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Adjust mode spreads the titles evenly across the indicator width. ViewPagerHelper.bind
        // keeps the indicator in step with the pager's scrolling.
        commonNavigator.setAdjustMode(true);
        homeDetailsMagic.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15.0));
        ViewPagerHelper.bind(homeDetailsMagic, homeDetailVp);
    }

    /**
     * Refreshes the progress button from a freshly built AppInfo. The comment text is switched
     * only when the current mode's condition holds, otherwise the existing text is kept. The
     * progress bar shows only while DownloadStateUtils reports the download as in progress.
     */
    public void updateDownloadButton() {
        AppInfo appInfo = buildDownloadInfo();
        detailBottomDown.updateStatus(appInfo);
        detailBottomDown.updateProgress(appInfo.getProgress());
        int status = appInfo.getState();
        int download_status = appInfo.getAppstatus();

        if (mode == 1) {
            if (UserManager.getInstance().isLogin) {
                //已登录时显示评论文案
                bottomComment.setText(getString(R.string.want_comment));
            }
        } else if (mode == 2) {
            // In mode 2, the comment text appears once the package has finished downloading or its
            // appstatus is 3.
            if (status == DownloadStatus.SUCCESS || appInfo.getAppstatus() == 3) {
                bottomComment.setText(getString(R.string.want_comment));
            }
        } else if (mode == 3) {
            if (!TextUtils.isEmpty(UserManager.getInstance().tel)) {
                //已绑定手机号时显示评论文案
                bottomComment.setText(getString(R.string.want_comment));
            }
        }
        if (DownloadStateUtils.isInProgress(status, download_status)) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
        }
    }

    /**
     * Ignores progress for other apps by comparing ids, and does nothing before app is loaded.
     * When appstatus reaches 2 while the comment page is selected, the comment button replaces the
     * download button. The return value is always 0.
     */
    @Override
    public int updateProgress(Object anEvent) {
        AppInfo appInfo = (AppInfo) anEvent;
        if (app != null && app.getId() == appInfo.getAppid()) {
            updateDownloadView(appInfo);
            if (appInfo.getAppstatus() == 2 && homeDetailVp != null) {
                if (fragments != null && homeDetailVp.getCurrentItem() < fragments.size()
                        && fragments.get(homeDetailVp.getCurrentItem()) instanceof CommentFragment) {
                    detailBottomDown.setVisibility(View.GONE);
                    bottomComment.setVisibility(View.VISIBLE);
                    bottomComment.setText(getString(R.string.want_comment));
                }
            }
        }
        return 0;
    }

    /**
     * For this app, updates the button state, switches the comment text to the download-install
     * prompt and makes the download button visible.
     */
    @Override
    public void onAppUpdated(Object anEvent) {
        AppInfo appInfo = (AppInfo) anEvent;
        if (app != null && appInfo.getAppid() == app.getId()) {
            detailBottomDown.updateStatus(appInfo);
            bottomComment.setText(getString(R.string.download_install_comment));
            detailBottomDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always brings the download button back and hides the comment button, then applies the
     * progress and the state. The progress bar shows only while the download is in progress.
     */
    public void updateDownloadView(AppInfo appInfo) {
        if (DownloadStateUtils.isInProgress(appInfo.getState(), appInfo.getAppstatus())) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
        }
        detailBottomDown.setVisibility(View.VISIBLE);
        bottomComment.setVisibility(View.GONE);
        detailBottomDown.setProgress(appInfo.getProgress());
        detailBottomDown.updateStatus(appInfo);
    }

    /**
     * Sets result code 0 (RESULT_CANCELED) only when the app is not a favorite, then unregisters
     * from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!favorite) {
            setResult(0);
        }
        EventBusHelper.getInstance().unregister(this);
    }


    /**
     * Clears both tab lists and reloads with the network check, so the page picks up the new
     * reward info.
     */
    @Subscribe
    public void rewardSuccess(RewardSuccess success) {
        this.tabTitles.clear();
        this.tabBadges.clear();
        checkNetworkAndLoad();
    }

    //计算评论总数
    public void refreshCommentCount() {
        // Does nothing until initTabs has built the navigator.
        if (navigatorAdapter == null) {
            return;
        }
        addedCommentCount++;
        // Adds the local increments to the server count. For example, a server count of 9999 plus
        // 2 local comments gives 10001, which is formatted as "1.0万". Without side data, only the
        // local count is used.
        int count = ObjectUtils.isEmpty(peripheralInfo) ? addedCommentCount : peripheralInfo.getCommentReplyCount() + addedCommentCount;
        for (int i = 0; i < tabTitles.size(); i++) {
            // Every entry whose title contains the comment label is reset to that label, and its
            // badge is replaced in place at the same index.
            if (tabTitles.get(i).contains("评论")) {
                tabTitles.remove(i);
                tabTitles.add(i, "评论");
                tabBadges.remove(i);
                // The badge uses the same formatting as formatCount. For example, 12346 gives
                // "1.2万".
                tabBadges.add(i, formatCount(count));
            }
        }
        navigatorAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void onEvent(ReplySuccessEvent anEvent) {
        // The event is sticky, so a reply posted before this activity registered still arrives.
        // Removing it lets the reply be counted only once.
        EventBus.getDefault().removeStickyEvent(anEvent);
        refreshCommentCount();
    }

    /**
     * Runs on the main thread because refreshDownloadBadge updates the title view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent event) {
        refreshDownloadBadge();
    }

    @Override
    @Subscribe
    public void onEvent(AppDownloadEvent anEvent) {
        refreshDownloadBadge();
    }

    /**
     * 更新头部 "管理按钮" 上的小圆点
     */
    private void refreshDownloadBadge() {
        // A null download list leaves the dot hidden. Any single matching entry is enough to show
        // it.
        boolean hasDownload = false;
        List<AppInfo> appList = BMDownloadService.getInstance(getApplicationContext()).getDownloadList();
        if (appList != null) {
            for (int j = 0; j < appList.size(); j++) {
                int appStatus = appList.get(j).getState();
                //state在0到4之间或appstatus为3的应用，排除谷歌服务和谷歌商店
                if (((appStatus < DownloadStatus.SUCCESS && appStatus >= DownloadStatus.WAITING)
                        || appList.get(j).getAppstatus() == 3)
                        && (!TextUtils.equals("com.google.android.gms", appList.get(j).getApppackagename()))
                        && (!TextUtils.equals("com.android.vending", appList.get(j).getApppackagename()))) {
                    hasDownload = true;
                }
            }
        }
        if (hasDownload) {
            homeDetailTitle.setHasDownload(true);
        } else {
            homeDetailTitle.setHasDownload(false);
        }
    }
}
