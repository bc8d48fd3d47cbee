/*
 * Shows the detail screen for one app, whose appId comes from the launch extras or, when a data
 * URI is present, from its query string. initData shows any cached AppInfoEntity at once, then
 * requests forum info, fresh app info and peripheral info. The presenter callbacks
 * onAppInfoLoaded, onPeripheralInfo and onForumsInfo may return in either order. Each one edits
 * the shared lists tabTitles, tabBadges and tabFragments, which must stay the same length and
 * aligned by index because the pager adapter and tab navigator read them by position. Download
 * events from the event bus and the overridden progress callbacks switch the bottom bar between
 * the progress button, the official/accelerated choice, the H5 play button and the comment button.
 * Video, sharing, favorites and comment posting report back through the callbacks of the
 * implemented interfaces.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvoto.utils.MoneyUtils;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.dialog.RealAuthenticationPostDialog;
import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.AppPackageHEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DataCache;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.DisplayUtils;
import com.pellanix.basecommonlib.utils.EventBusHelper;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.constant.ForumConstant;
import com.pellanix.forum.db.table.AuditPostTable;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.ForumsInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.AddDiscussActivity;
import com.pellanix.forum.ui.base.PagedAdapter.LoadCallback;
import com.pellanix.forum.ui.presenter.impl.OnItemClickListener;
import com.pellanix.forum.ui.view.ForumTopicView;
import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppCountEntity;
import com.torvenix.pellanix.data.appdetails.AppDetailEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.AppVideoEntity;
import com.torvenix.pellanix.data.appdetails.DiscountAndAmountInfo;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.appdetails.TaskInfosEntity;
import com.torvenix.pellanix.data.eventbus.ReplySuccessEvent;
import com.torvenix.pellanix.data.eventbus.UpdateDownloadEvent;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.db.AuditPostTableDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.contract.AppShareContract;
import com.torvenix.pellanix.mvp.presenter.AppSharePresenter;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseObserverFragmentActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.TimeLimitTaskActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmDynamicPageAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppDetailTailFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppGiftTabFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommentFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommunityFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.DetailTransactionFragment;
import com.torvenix.pellanix.mvp.ui.interfaces.DownloadButtonListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;
import com.torvenix.pellanix.util.AppInstallUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.util.ShareUtils;
import com.torvenix.pellanix.util.VideoThumbUtils;
import com.torvenix.pellanix.widget.CustomMagicIndicator.BmAppDetailTransitionPagerTitleView;
import com.torvenix.pellanix.widget.CustomMagicIndicator.BmSimplePagerTitleView;
import com.torvenix.basecommonres.helper.EmptyViewHelper;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.android.events.DownloadProgressEvent;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.downframework.utils.DownloadInfoHelper;
import com.torvenix.downframework.utils.DownloadStateUtils;
import com.torvenix.downframework.utils.PackageUtils;
import com.torvenix.mediaplayer.dkplayer.FullScreenRotateMatchController;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.fennonor.home.ListAppsActivity;
import com.fennonor.virtual.AppInstallChecker;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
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
 * Registered under this router path so it can be opened by path; the extras it reads are appId,
 * mod_t, task, modInto and h5_game_page, all of them optional.
 */
@Route(path = "/app/BmAppDetailActivity")
public class BmAppDetailActivity extends BaseObserverFragmentActivity implements ForumTopicView, OnVideoViewStateChangeListener, AppShareContract.View2, VideoThumbUtils.ThumbnailCallback, UMShareListener {

    @BindView(R.id.home_detail_title)
    GameDetailTitleView homeDetailTitle;
    @BindView(R.id.detail_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.dk_player)
    VideoView mVideoView;
    @BindView(com.melvoto.R.id.card_view)
    CardView mCardView;
    /**
     * Rebuilt each time bindAppInfo sees a non-empty video URL and null until then; onThumbReady
     * checks for null because a thumbnail can only be applied once a controller exists.
     */
    FullScreenRotateMatchController fullScreenController;
    @BindView(R.id.id_homepageDetail_headView)
    BmHomepageDetailHeaderView headerView;
    @BindView(R.id.home_details_magic)
    MagicIndicator homeDetailsMagic;
    @BindView(R.id.home_detail_vp)
    ViewPager homeDetailVp;
    @BindView(R.id.home_detail_collection)
    TextView collectView;
    @BindView(R.id.home_detail_share)
    TextView homeDetailShare;
    @BindView(R.id.id_tv_homepageDetail_editorRecommendContent)
    TextView editorRecommendContent;
    @BindView(R.id.id_ll_homepageDetail_editorRecommendContainer)
    LinearLayout editorRecommendContainer;
    @BindView(R.id.tv_modification_characteristics)
    ExpandableTextView mTvModificationCharacteristics;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.view_interval)
    View mViewInterval;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.tv_vouchers_count)
    TextView tvVouchersCount;
    @BindView(R.id.linear_vouchers)
    LinearLayout mLinearVouchers;
    @BindView(R.id.tv_task_reward)
    TextView tvTaskReward;
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.relative_time_task)
    LinearLayout relativeTimeTask;
    @BindView(R.id.constraint_vouchers_time_task)
    LinearLayout mConstraintVouchersTimeTask;
    @BindView(R.id.btn_receive)
    Button btnReceive;
    @BindView(R.id.relative_progress)
    RelativeLayout relativeProgress;
    @BindView(R.id.btn_official_edition)
    Button btnOfficialEdition;
    @BindView(R.id.btn_accelerated_edition)
    Button btnAcceleratedEdition;
    @BindView(R.id.btn_playing)
    Button btnPlaying;
    @BindView(com.torvenix.forum.R.id.view_line)
    View viewLine;
    @BindView(R.id.relative_reminder)
    RelativeLayout relativeReminder;
    @BindView(R.id.relative_characteristic)
    LinearLayout relativeCharacteristic;
    @BindView(R.id.id_detail_bottom_comment)
    Button bottomComment;
    /**
     * Public, unlike the other bound views; it serves as the progress button for every download
     * started here and gets status updates from each download callback.
     */
    @BindView(R.id.id_detail_bottom_down)
    public BmDetailProgressButton detailBottomDown;
    @BindView(R.id.iv_addPost)
    ImageView ivAddPost;
    @BindView(R.id.linear_bottom_down)
    LinearLayout linearBottomDown;
    @BindView(com.torvenix.forum.R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.linear_downloading_mode)
    LinearLayout linearDownloadingMode;
    @BindView(R.id.tv_task_type)
    TextView mTvTaskType;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    /**
     * Three parallel lists, where index i of each describes the same tab. Every insert or removal
     * must touch all three at the same index, or the titles, badges and pages fall out of step.
     */
    private List<String> tabTitles;
    private List<String> tabBadges;
    private List<Fragment> tabFragments;
    /**
     * Kept as a string and used directly as the DataCache key; when sent to the server it is
     * parsed with NumberUtils, so a non-numeric value is sent as 0.
     */
    private String appId;
    private OnItemClickListener forumPresenter;
    /**
     * Local favorite state, which changes only on a status-1 reply in onFavoriteResult or on fresh
     * peripheral info; the collect button reads it to pick collect or cancel.
     */
    private boolean favorite;
    private AppShareContract.Presenter presenter;
    private boolean fromMod;
    /**
     * Only "mod_t" or "mod_l" lets handleModInstall act on finished mod downloads.
     */
    private String modType;
    private BmDynamicPageAdapter pageAdapter;
    private AppEntity appEntity;
    private AppPackageEntity packageEntity;
    private CommentFragment commentFragment;
    private CommunityFragment communityFragment;
    private AppDetailTailFragment detailTailFragment;
    /**
     * Set when a data URI launched the screen; both back paths then start LoadingActivity as this
     * activity closes, and startDownload skips its analytics event.
     */
    private boolean launchedByLink;
    private LoadService loadService;
    private AppInfoEntity appInfoEntity;//app信息
    private AppVideoEntity videoEntity;//视频信息
    /**
     * Package-private and never reset, so a version read from the cache once stays in effect even
     * if that cache entry later disappears.
     */
    long cachedVersion = 0;
    /**
     * Chooses what posting a comment requires: 1 needs a login with a token, 2 needs the app
     * installed, 3 needs a bound phone number. Any other value makes the comment button do
     * nothing.
     */
    private int commentMode;
    private CommonNavigatorAdapter navigatorAdapter;

    private PeripheralInformationEntity peripheralInfo;
    /**
     * Comments posted on this screen since the last peripheral info arrived; refreshCommentCount
     * adds it to the stored reply count.
     */
    private int addedCommentCount;

    private ForumsInfo.ForumModel forumModel;
    private AuditPostTableDao auditPostDao;
    private AuditPostTable auditPostTable;
    private boolean hasAuditDraft;//有没有审核帖草稿
    /**
     * When equal to "h5_game_page", bindAppInfo does not show the play button for an H5 package,
     * and buildAppInfo sets appstatus 4, which makes startDownload open the H5 game rather than
     * download.
     */
    private String h5Page;
    private AppPackageHEntity h5Package;
    private String taskId;
    /**
     * Holds the last non-empty discount info from bindHeaderView. bindTaskInfo reads it to decide
     * where the reward text goes, so its layout depends on whether app info bound before the tasks
     * arrived.
     */
    private DiscountAndAmountInfo discountInfo;
    /**
     * Saved by bindTaskInfo so that bindHeaderView, if it runs later, can hide the receive button
     * when tasks are already shown.
     */
    private List<TaskInfosEntity> taskInfos;

    @Override
    public int getLayoutId() {
        return R.layout.bm_app_detail;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData() {
        // Order matters below: the tab lists must exist before any bind, the load service must be
        // registered before it is shown, and the cache lookup must use appId after the URI has had
        // its chance to override it.
        getApplicationContext();
        // Paired with the unregister in onDestroy; the @Subscribe methods below get events only
        // while registered.
        EventBusHelper.getInstance().register(this);
        commentMode = getCommentMode();
        auditPostDao = DaoManager.getInstance().getDaoSession().getAuditPostTableDao();
        // The presenter sends its results back through this activity's AppShareContract.View2
        // callbacks: onAppInfoLoaded, onPeripheralInfo, onFavoriteResult and onShareInfo.
        presenter = new AppSharePresenter(this);
        detailBottomDown.setType("blue");
        Bundle bundle = getIntent().getExtras();
        // Without extras, appId stays null unless the URI supplies one, and requestAppDetail then
        // sends nothing.
        if (bundle != null) {
            appId = bundle.getString("appId");
            modType = bundle.getString("mod_t");
            taskId = bundle.getString("task");
            fromMod = bundle.getBoolean("modInto", false);
            h5Page = bundle.getString("h5_game_page");
        }
        initTabLists();
        // A data URI wins over any appId extra. If the URI lacks the parameter, appId becomes null
        // even when an extra had set it.
        Uri uri = getIntent().getData();
        if (uri != null) {
            appId = uri.getQueryParameter("appId");
            launchedByLink = true;
        }
        initLoadService();
        // Shows the cached copy for this appId at once so the screen fills before the network
        // reply; onAppInfoLoaded later rebinds with fresh data and rewrites the cache.
        appInfoEntity = (AppInfoEntity) DataCache.get(this).getAsObject(appId);
        if (appInfoEntity != null) {
            loadService.showSuccess();
            bindAppInfo(appInfoEntity);

            // With cached content, being offline is only reported by a toast; refreshIfOffline
            // shows the error view only when nothing was cached.
            if (!BmNetWorkUtils.isConnected()) {
                ToastUtils.show(this, "网络已断开");
            }
        }
        // Forum info is requested first, but its reply may come before or after app info;
        // onForumsInfo adds the community tab only if app info has already bound, and bindAppInfo
        // adds it otherwise.
        requestForumInfo();
        loadData();
        bindClickEvents();
    }

    private void initLoadService() {
        // Wraps mRelativeLayout so that loading, error and success states replace its content; a
        // tap on the retry view goes to onReloadClick.
        loadService = LoadSir.getDefault().register(mRelativeLayout, this::onReloadClick);
    }

    private void onReloadClick(View view) {
        // Shows the loading state, then asks again; onAppInfoLoaded switches it to success or to
        // an error view.
        loadService.showCallback(LoadingCallback.class);
        requestAppDetail();
    }

    /**
     * Always ends with a request. Error view 2 is shown first only when there is no cache and no
     * network, so a later successful reply can still replace it.
     */
    private void refreshIfOffline() {
        if (ObjectUtils.isEmpty(appInfoEntity)) {
            //如果在本地加载不出数据才显示网络错误界面
            if (!BmNetWorkUtils.isConnected()) {
                EmptyViewHelper.showErrorView(this, loadService, 2, true);
            }
        }
        requestAppDetail();

    }

    /**
     * Sends two independent requests, app info and peripheral info, whose replies may arrive in
     * either order; an empty appId sends neither and leaves the current state on screen.
     */
    public void requestAppDetail() {
        if (!TextUtils.isEmpty(appId)) {
            requestAppInfo();//请求app信息
            Map<String, Object> params = SignUtils.getPublicParams(this);
            params.put("appId", NumberUtils.toLong(appId, 0L));
            presenter.getPeripheralInfo(params);
        }
    }

    /**
     * Tabs start empty and are only added as data arrives; the detail and comment tabs come from
     * bindAppInfo, the gift and trade tabs from peripheral info, and the community tab from forum
     * info.
     */
    private void initTabLists() {
        tabTitles = new ArrayList<>();
        tabBadges = new ArrayList<>();
        tabFragments = new ArrayList<>();
        homeDetailTitle.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.forum.R.color.black);
    }

    /**
     * Built with the appId current at this point, so it must run after the URI override in
     * initData; forum callbacks such as onForumsInfo and onMsgInfo come back to this activity.
     */
    private void requestForumInfo() {
        forumPresenter = new OnItemClickListener(appId, "1", "", this, this);
        forumPresenter.getForumInfo();
    }

    /**
     * Also serves as the reload when request code 200 returns RESULT_OK in onActivityResult.
     */
    private void loadData() {
        refreshIfOffline();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //用于查询是否有草稿
        auditPostTable = auditPostDao.queryBuilder().where(AuditPostTableDao.Properties.Id.eq(1)).unique();
        if (auditPostTable == null) {
            hasAuditDraft = false;
        } else {
            // A row whose name and content are null and whose app, image and video lists are null
            // or empty still counts as no draft; any one filled field makes hasAuditDraft true.
            if (auditPostTable.getPost_name() == null && auditPostTable.getPost_content() == null
                    && (auditPostTable.getAuditApps() == null || auditPostTable.getAuditApps().size() <= 0)
                    && (auditPostTable.getAuditImages() == null || auditPostTable.getAuditImages().size() <= 0)
                    && (auditPostTable.getAuditVideos() == null || auditPostTable.getAuditVideos().size() <= 0)) {
                hasAuditDraft = false;
            } else {
                hasAuditDraft = true;
            }
        }
        // Posts a Message with what -1005 on the default bus on every resume, for any subscriber
        // of Message.
        Message msg = new Message();
        msg.what = -1005;
        EventBus.getDefault().post(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the player held by VideoViewManager on each pause; the video URL set in
        // bindAppInfo is not set again on resume.
        VideoViewManager.instance().release();
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, and the activity closes only when the player does not
        // consume the press. For link launches, LoadingActivity is then started as it closes.
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
            if (launchedByLink) {
                startActivity(new Intent(this, LoadingActivity.class));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up so onBackPressed runs once, on the up action; every
        // other key goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTopicList(TopicListInfo info) {

    }

    @Override
    public void onForumsInfo(ForumsInfo info) {
        // Stored even when app info has not arrived yet, so bindAppInfo can add the community tab
        // from it later.
        forumModel = info.data;
        // The tab is added only when app info has bound with forumSwitch "on"; in that case
        // pageAdapter and navigatorAdapter already exist because the same bind created them. The
        // contains check stops a second copy.
        if (appEntity != null && TextUtils.equals("on", appEntity.getForumSwitch())) {
            if (forumModel != null && !tabTitles.contains("社区")) {
                tabTitles.add("社区");
                // The badge is empty when post_num is "0"; otherwise the parsed count goes through
                // formatCount, so "12345" shows "1.2万+". A value that does not parse becomes 0 and
                // shows "0", which the title view hides.
                tabBadges.add(!forumModel.b_forum.post_num.equals("0") ? formatCount(NumberUtils.toLong(forumModel.b_forum.post_num, 0L)) : "");
                communityFragment = CommunityFragment.newInstance(appId, true, forumModel);
                tabFragments.add(communityFragment);
                pageAdapter.setFragments(tabFragments);
                navigatorAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onAuditResult(AuditBean auditBean) {

    }

    @Override
    public void onPostSuccess(String result) {

    }

    @Override
    public void onPostFailed(String errormsg) {

    }

    @Override
    public void onPostError(String errormsg) {

    }

    @Override
    public void onPostCancelled(String errormsg) {

    }

    @Override
    public void onPostDraftSaved(String errormsg) {

    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void onMsgInfo(MsgInfo info) {
        // The real-name dialog opens only when both the state and the speech state need
        // authentication; its result returns as request 4002 in onActivityResult, which then opens
        // the post page.
        if (info.state == ForumConstant.STATE_NEED_AUTH && info.speech_state == ForumConstant.SPEECH_STATE_NEED_AUTH) {  //弹出实名认证弹窗
            Intent intent = new Intent(this, RealAuthenticationPostDialog.class);
            intent.putExtra("moduleCode", "community_real_name_type");
            startActivityForResult(intent, 4002);
        } else {
            ToastUtils.showMessage(this, info.msg);
        }
    }

    @Override
    public void onShareInfo(BmShareInfo shareInfo) {
        // Dismisses the dialog from shareApp whether or not share info came back.
        dismissProgressDialog();
        if (!ObjectUtils.isEmpty(shareInfo)) {
            try {
                String linekUrl = shareInfo.getLinkUrl();
                BmLogUtils.info("linekUrl", linekUrl);
                // The link is the returned base with the appId and ".html" appended, so a base
                // "x/" and appId "42" give "x/42.html".
                linekUrl = linekUrl + this.appId + ".html";
                BmLogUtils.info("linekUrl1111", linekUrl);
                UMWeb umLink = new UMWeb(linekUrl);
                umLink.setTitle(appEntity.getName());
                UMImage thumb = new UMImage(this, appEntity.getIcon());
                umLink.setThumb(thumb);
                // Server-provided content is preferred as the description, and the app summary is
                // used when it is empty.
                if (!TextUtils.isEmpty(shareInfo.getContent())) {
                    umLink.setDescription(shareInfo.getContent());
                } else {
                    umLink.setDescription(appEntity.getSummary());
                }
                // Opens the share panel for these five platforms; since this activity is the
                // callback, the outcome comes back through onStart, onResult, onError and onCancel
                // below.
                new ShareAction(BmAppDetailActivity.this).withMedia(umLink)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).setCallback(BmAppDetailActivity.this).open();
            } catch (Exception e) {
                // Any exception while building the share is only logged, and no panel opens.
                BmLogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onAppInfoLoaded(AppInfoEntity info, String msg) {
        // Success is shown first, then replaced with an error view below if the reply is unusable.
        loadService.showSuccess();
        if (info != null) {
            // Binds and caches only when the reply has an app or a result version of 0. A reply
            // with a non-zero version and no app changes nothing, so the cached content stays on
            // screen.
            if (info.getApp() != null || info.getResultVersion() == 0) {
                bindAppInfo(info);
                DataCache.get(this).put(appId, info);
            }
        } else {
            // The message "20401010" selects error view 3. Otherwise an error is shown only when
            // nothing was cached: view 2 when offline and view 1 when online.
            if (!TextUtils.isEmpty(msg) && TextUtils.equals("20401010", msg)) {
                EmptyViewHelper.showErrorView(this, loadService, 3, true);
            } else {
                if (ObjectUtils.isEmpty(appInfoEntity)) {
                    if (!BmNetWorkUtils.isConnected()) {
                        EmptyViewHelper.showErrorView(this, loadService, 2, true);
                    } else {
                        EmptyViewHelper.showErrorView(this, loadService, 1, true);
                    }
                }
            }

        }
        // Runs for every reply, errors included, to refresh the download indicator in the title.
        refreshDownloadBadge();
    }

    /**
     * Runs on both the cache path and the network reply, so every step must tolerate a second run.
     * Tabs are guarded by contains checks, and the adapter is created once and afterwards only
     * given the updated list. A null info shows error view 1.
     */
    public void bindAppInfo(AppInfoEntity info) {
        if (info != null) {
            relativeProgress.setVisibility(View.VISIBLE);
            packageEntity = info.getAndroidPackage();
            // An empty placeholder keeps buildAppInfo and the click handlers working; the header
            // below still gets the raw values from info, which may be null.
            if (packageEntity == null) {
                packageEntity = new AppPackageEntity();
            }

            appEntity = info.getApp();
            if (appEntity == null) {
                appEntity = new AppEntity();
            }

            // Saves the version as a string, with the extra argument 10, so requestAppInfo can
            // send it next time in place of a timestamp.
            DataCache.get(this).put(appId + "version", String.valueOf(info.getResultVersion()), 10);//缓存版本号
            videoEntity = info.getAppVideo();
            // The video card appears only for a non-empty URL, and the controller is rebuilt on
            // every bind.
            if (videoEntity != null && !TextUtils.isEmpty(videoEntity.getUrl())) {
                mCardView.setVisibility(View.VISIBLE);
                fullScreenController = new FullScreenRotateMatchController(this);
                mVideoView.setVideoController(fullScreenController);
                mVideoView.setScreenScale(1);
                mVideoView.setUrl(videoEntity.getUrl());
                // A server thumbnail is loaded directly; without one, VideoThumbUtils works from
                // the video URL and calls onThumbReady with a file.
                if (!TextUtils.isEmpty(videoEntity.getThumbnail())) {
                    ImageLoader.display(this, videoEntity.getThumbnail(), fullScreenController.getThumb(), com.torvenix.forum.R.color.color_f4f4f4);
                } else {
                    VideoThumbUtils.loadThumbnail(videoEntity.getUrl(), this);
                }
                // Only "vertical" sets the controller to portrait; any other value, null included,
                // calls setPortrait(false).
                if (TextUtils.equals("vertical", videoEntity.getDisplayWay())) {
                    //设置为竖屏
                    fullScreenController.setPortrait(true);
                } else {
                    fullScreenController.setPortrait(false);
                }
            }
            h5Package = info.getAppPackageH5();
            // The play button shows when the screen was not opened from the H5 page and an H5
            // package has a download URL. Otherwise it shows only when there is no Android
            // package, and then the download button is hidden.
            if (!"h5_game_page".equals(h5Page) && !ObjectUtils.isEmpty(h5Package) && !TextUtils.isEmpty(h5Package.getDownloadUrl())) {
                btnPlaying.setVisibility(View.VISIBLE);
            } else {
                if (ObjectUtils.isEmpty(info.getAndroidPackage())) {
                    detailBottomDown.setVisibility(View.GONE);
                    btnPlaying.setVisibility(View.VISIBLE);
                } else {
                    btnPlaying.setVisibility(View.GONE);
                }
            }
            // Must follow the packageEntity and appEntity assignments above, since buildAppInfo
            // reads both.
            refreshDownloadState();
            // Passes the raw getters, so the header sees null wherever the placeholders above were
            // substituted.
            bindHeaderView(info.getApp(), info.getAppDetail(), info.getAppCornerMarks(), info.getAndroidPackage(), info.getAppCount(), info.getAppKeywords(), info.getDiscountAndAmountInfo());
            if (info.getAppDetail() != null) {
                if (!TextUtils.isEmpty(info.getAppDetail().getRecommend())) {
                    editorRecommendContainer.setVisibility(View.VISIBLE);
                    editorRecommendContent.setText(Html.fromHtml(info.getAppDetail().getRecommend()));
                }
                if (!TextUtils.isEmpty(info.getAppDetail().getFeatures())) {
                    relativeCharacteristic.setVisibility(View.VISIBLE);
                    mTvModificationCharacteristics.setText(Html.fromHtml(info.getAppDetail().getFeatures()));

                }
            }
            // The detail tab always sits at index 0 and the comment tab goes right after it; gift
            // and trade tabs are later inserted between them at index 1 or 2.
            if (!tabTitles.contains("详情")) {
                tabTitles.add("详情");
                // A badge of "0" draws no badge, because the title view skips empty and "0"
                // strings.
                tabBadges.add("0");
                detailTailFragment = AppDetailTailFragment.newInstance(info);
                tabFragments.add(detailTailFragment);
            }
            if (!tabTitles.contains("评论")) {
                tabTitles.add("评论");
                // Uses the peripheral reply count if that info came first, otherwise "0";
                // onPeripheralInfo overwrites this badge when it arrives.
                tabBadges.add(peripheralInfo == null ? "0" : formatCount(peripheralInfo.getCommentReplyCount()));
                commentFragment = CommentFragment.newInstance(NumberUtils.toInt(appId, 0));
                tabFragments.add(commentFragment);
            }
            // Runs only when peripheral info came first and just the detail and comment tabs
            // exist. For example, 3 gifts and 5 trades give 详情, 礼包, 交易, 评论, while 0 gifts and 5
            // trades give 详情, 交易, 评论.
            if (peripheralInfo != null && tabFragments.size() == 2) {
                if (peripheralInfo.getGiftBagNum() > 0) {
                    if (!tabTitles.contains("礼包")) {
                        tabTitles.add(1, "礼包");
                        tabBadges.add(1, formatCount(peripheralInfo.getGiftBagNum()));
                        tabFragments.add(1, AppGiftTabFragment.newInstance(appEntity, packageEntity, peripheralInfo.getGiftBagNum(), h5Page));
                    }
                }

                // Trade is inserted at index 2 only when a gift tab holds index 1; with no gifts
                // it takes index 1 itself.
                if (peripheralInfo.getGiftBagNum() > 0 && peripheralInfo.getTransactionNum() > 0) {
                    tabTitles.add(2, "交易");
                    tabBadges.add(2, formatCount(peripheralInfo.getTransactionNum()));
                    tabFragments.add(2, DetailTransactionFragment.newInstance(appEntity.getTaurusGameId()));
                } else if (peripheralInfo.getGiftBagNum() == 0 && peripheralInfo.getTransactionNum() > 0) {
                    tabTitles.add(1, "交易");
                    tabBadges.add(1, formatCount(peripheralInfo.getTransactionNum()));
                    tabFragments.add(1, DetailTransactionFragment.newInstance(appEntity.getTaurusGameId()));
                }
            }

            // The community tab is always appended last, and later inserts at index 1 or 2 keep it
            // last, which the badge index in onPeripheralInfo relies on.
            if (TextUtils.equals("on", appEntity.getForumSwitch())) {
                if (forumModel != null && !tabTitles.contains("社区")) {
                    tabTitles.add("社区");
                    tabBadges.add(!forumModel.b_forum.post_num.equals("0") ? formatCount(NumberUtils.toLong(forumModel.b_forum.post_num, 0L)) : "");
                    communityFragment = CommunityFragment.newInstance(appId, true, forumModel);
                    tabFragments.add(communityFragment);
                }
            }

            // The first bind creates the adapter, the navigator and the pager; later binds only
            // hand over the list and redraw the titles.
            if (pageAdapter != null) {
                pageAdapter.setFragments(tabFragments);
                if (navigatorAdapter != null) {
                    navigatorAdapter.notifyDataSetChanged();
                }
            } else {
                pageAdapter = new BmDynamicPageAdapter(getSupportFragmentManager(), tabFragments);
                initViewPager();
                // A limit of 4 keeps every page alive when at most five tabs exist, so switching
                // tabs does not rebuild fragments.
                homeDetailVp.setOffscreenPageLimit(4);
                homeDetailVp.setAdapter(pageAdapter);
            }
            // Covers the case where peripheral info came first and the detail fragment did not yet
            // exist when it arrived.
            if (peripheralInfo != null) {
                detailTailFragment.showPeripheralInfo(peripheralInfo);
            }
        } else {
            EmptyViewHelper.showErrorView(this, loadService, 1, true);
        }
        // Set on every bind, so play-state events reach onPlayStateChanged.
        mVideoView.setOnVideoViewStateChangeListener(this);
    }

    /**
     * 数字格式化:大于等于一万的显示为x.x万+，小于一万的原样显示
     */
    private String formatCount(long num) {
        // For example, 25000 gives "2.5万+", 19960 rounds to "2.0万+", and 9999 stays "9999".
        if (num >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(num * 1.0 / 10000) + "万+";
        } else {
            return String.valueOf(num);
        }
    }

    @Override
    public void onPeripheralInfo(PeripheralInformationEntity entity) {
        // A null entity changes nothing. If no tabs exist yet, only the state is stored, and
        // bindAppInfo later inserts the gift and trade tabs from it.
        if (entity != null) {
            peripheralInfo = entity;
            // Reset so that refreshCommentCount starts counting again from this new reply total.
            addedCommentCount = 0;
            // Tasks are bound before any tab work, so bindTaskInfo sees discountInfo only if app
            // info has already bound.
            bindTaskInfo(entity.getTaskInfoVos());
            favorite = entity.isFavorite();
            // A 24dp square icon above the text with 2dp padding; setCompoundDrawables needs the
            // bounds set, which setBounds does first.
            Drawable top = ContextCompat.getDrawable(this, favorite ? R.drawable.yishoucang : R.drawable.weishoucang);
            top.setBounds(0, 0, DensityUtils.dp2px(this, 24), DensityUtils.dp2px(this, 24));
            collectView.setCompoundDrawablePadding(DensityUtils.dp2px(this, 2));
            collectView.setCompoundDrawables(null, top, null, null);
            // Unlike bindAppInfo, the trade inserts here also check contains, because this can run
            // again after the tabs already exist.
            if (tabFragments.size() != 0) {
                if (entity.getGiftBagNum() > 0) {
                    if (!tabTitles.contains("礼包")) {
                        tabTitles.add(1, "礼包");
                        tabBadges.add(1, formatCount(entity.getGiftBagNum()));
                        tabFragments.add(1, AppGiftTabFragment.newInstance(appEntity, packageEntity, entity.getGiftBagNum(), h5Page));
                    }
                }
                if (entity.getGiftBagNum() > 0 && entity.getTransactionNum() > 0 && !tabTitles.contains("交易")) {
                    tabTitles.add(2, "交易");
                    tabBadges.add(2, formatCount(entity.getTransactionNum()));
                    tabFragments.add(2, DetailTransactionFragment.newInstance(appEntity.getTaurusGameId()));
                } else if (entity.getGiftBagNum() == 0 && entity.getTransactionNum() > 0 && !tabTitles.contains("交易")) {
                    tabTitles.add(1, "交易");
                    tabBadges.add(1, formatCount(entity.getTransactionNum()));
                    tabFragments.add(1, DetailTransactionFragment.newInstance(appEntity.getTaurusGameId()));
                }
                // The comment tab is last unless a community tab follows it, so its index is
                // size-2 or size-1; for 详情, 礼包, 评论, 社区 that is index 2.
                if (tabTitles.contains("社区")) {
                    tabBadges.set(tabFragments.size() - 2, formatCount(entity.getCommentReplyCount()));
                } else {
                    tabBadges.set(tabFragments.size() - 1, formatCount(entity.getCommentReplyCount()));
                }
                pageAdapter.setFragments(tabFragments);
                navigatorAdapter.notifyDataSetChanged();
                ((AppDetailTailFragment) tabFragments.get(0)).showPeripheralInfo(entity);
            }
        }
    }

    @Override
    public void onFavoriteResult(DataObject result, boolean doFavorite) {
        // Status 1 commits the requested state, updates the icon and logs analytics; any other
        // status shows the server message and leaves the icon unchanged. A null result is ignored.
        if (result != null) {
            if (result.getStatus() == 1) {
                favorite = doFavorite;
                Drawable top = ContextCompat.getDrawable(this, favorite ? R.drawable.yishoucang : R.drawable.weishoucang);
                top.setBounds(0, 0, DensityUtils.dp2px(this, 24), DensityUtils.dp2px(this, 24));
                collectView.setCompoundDrawablePadding(DensityUtils.dp2px(this, 2));
                collectView.setCompoundDrawables(null, top, null, null);
                ToastUtils.show(this, getString(favorite ? R.string.collected : R.string.canceled));
                if (appEntity != null) {
                    TCAgent.onEvent(BmAppDetailActivity.this, favorite ? "应用详情-收藏" : "应用详情-取消收藏", appEntity.getName());
                }

            } else {
                ToastUtils.show(this, result.getMsg());
            }
        }
    }

    private void requestAppInfo() {
        // The reply comes back through onAppInfoLoaded, which binds only when it carries an app or
        // a version of 0.
        Map<String, Object> params = SignUtils.getPublicParams(this);
        params.put("appId", NumberUtils.toLong(appId, 0L));
        // The same cache key that bindAppInfo writes; an unparsable value gives 0, which then
        // falls through to the timestamp branch.
        if (!TextUtils.isEmpty(DataCache.get(this).getAsString(appId + "version"))) {
            //先读取之前的版本号,有缓存的话就读取,没缓存的话就把版本号置为初始值
            cachedVersion = NumberUtils.toLong(DataCache.get(this).getAsString(appId + "version"), 0L);
        }
        if (appInfoEntity != null && cachedVersion != 0) {//有缓存数据的情况下，返回的数据跟缓存一致就读取缓存
            params.put("resultVersion", cachedVersion);
        } else {
            params.put("resultVersion", System.currentTimeMillis());
        }
        presenter.getAppInfo(params);
    }

    @SuppressLint("SetTextI18n")
    public void bindHeaderView(AppEntity appEntity, AppDetailEntity appDetailEntity, List<AppCornerMarkEntity> appCornerMarks, AppPackageEntity appPackageEntity, AppCountEntity appCount, List<AppKeywordsEntity> keywordsEntities, DiscountAndAmountInfo discountAndAmountInfo) {
        headerView.setVisibility(View.VISIBLE);
        if (appEntity != null) {
            headerView.setAppIcon(appEntity.getIcon(), appCornerMarks);
            headerView.setAppName(appEntity.getName());
            // Virus 1 shows the reminder and divider and gives the pager's parent a bottom margin
            // of dp_90 rather than dp_50; the cast assumes the pager sits directly in a
            // CoordinatorLayout inside a RelativeLayout.
            if (appEntity.getVirus() == 1) {
                relativeReminder.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((CoordinatorLayout) homeDetailVp.getParent()).getLayoutParams();
                params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(com.torvenix.forum.R.dimen.dp_90));
                ((CoordinatorLayout) homeDetailVp.getParent()).setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((CoordinatorLayout) homeDetailVp.getParent()).getLayoutParams();
                params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(com.torvenix.forum.R.dimen.dp_50));
                ((CoordinatorLayout) homeDetailVp.getParent()).setLayoutParams(params);
            }
        }
        if (appPackageEntity != null) {
            headerView.setAppSize(appPackageEntity.getSizeStr());
            headerView.bindPackage(appPackageEntity.getPackageName(), fromMod);
        }
        if (appCount != null) {
            int downloadNum = appCount.getDownloadNum();
            // For example, 123456 shows "12.3万人在玩" and 800 shows "800人在玩".
            if (downloadNum >= 10000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                headerView.setDownCount(decimalFormat.format(downloadNum * 1.0 / 10000) + "万人在玩");
            } else {
                headerView.setDownCount(downloadNum + "" + "人在玩");
            }
        }

        boolean hasDiscountPrivilege = false;
        if (!ObjectUtils.isEmpty(discountAndAmountInfo)) {
            discountInfo = discountAndAmountInfo;
            if (discountAndAmountInfo.getDiscount() > 0) {//有折扣特权
                headerView.setAppDiscount(String.valueOf(discountAndAmountInfo.getDiscount()));
                hasDiscountPrivilege = true;
            } else {//无折扣特权
                headerView.hideAppDiscount();
            }

            // When tasks are already known, the receive button is hidden and a divider shown;
            // bindTaskInfo hides the button too if it runs later.
            if (discountAndAmountInfo.getFaceAmountSum() > 0) {//有代金券优惠
                mConstraintVouchersTimeTask.setVisibility(View.VISIBLE);
                mLinearVouchers.setVisibility(View.VISIBLE);
                tvVouchersCount.setText("送" + discountAndAmountInfo.getFaceAmountSum() + "元代金券");
                if (taskInfos != null && taskInfos.size() > 0) {
                    mViewInterval.setVisibility(View.VISIBLE);
                    btnReceive.setVisibility(View.GONE);
                } else {
                    btnReceive.setVisibility(View.VISIBLE);
                }
            } else {
                mLinearVouchers.setVisibility(View.GONE);
            }
        } else {//无折扣特权
            headerView.hideAppDiscount();
            mLinearVouchers.setVisibility(View.GONE);//无代金券信息
        }
        //无折扣特权时才显示返利
        if (!hasDiscountPrivilege) {
            // setApplyReback gets 0 when getExistRechargeRebated is 1, else 1 when
            // getExistAutoRebated is 1, else 2. The recharge flag wins when both are set, and any
            // discount forces 2.
            if (appDetailEntity != null && appDetailEntity.getExistRechargeRebated() == 1) {
                headerView.setApplyReback(0);
            } else if (appDetailEntity != null && appDetailEntity.getExistAutoRebated() == 1) {
                headerView.setApplyReback(1);
            } else {
                headerView.setApplyReback(2);
            }
        } else {
            headerView.setApplyReback(2);
        }
        // Keywords are set only for a non-empty list, so an empty one leaves whatever the header
        // already showed.
        if (keywordsEntities != null && keywordsEntities.size() > 0) {
            headerView.setKeywords(keywordsEntities);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindTaskInfo(List<TaskInfosEntity> taskInfosEntityList) {
        taskInfos = taskInfosEntityList;
        if (taskInfosEntityList != null && taskInfosEntityList.size() > 0) {
            TaskInfosEntity taskInfosEntity = taskInfosEntityList.get(0);
            if (TextUtils.isEmpty(taskInfosEntity.getName()) && TextUtils.isEmpty(taskInfosEntity.getDescription())) {
                relativeTimeTask.setVisibility(View.GONE);
            } else {
                mConstraintVouchersTimeTask.setVisibility(View.VISIBLE);
                relativeTimeTask.setVisibility(View.VISIBLE);
                btnReceive.setVisibility(View.GONE);
                tvTaskTitle.setText(taskInfosEntity.getName());
                if (ObjectUtils.isEmpty(discountInfo) || discountInfo.getFaceAmountSum() <= 0) {
                    if (ObjectUtils.isNotEmpty(taskInfosEntity.getTaskReward())) {
                        String type = taskInfosEntity.getTaskReward().getType();
                        if (!TextUtils.isEmpty(type)) {
                            switch (type) {
                                case "point":
                                    mTvTaskType.setText("-" + taskInfosEntity.getTaskReward().getAmount() + "八门豆");
                                    break;
                                case "card":
                                    // Card amounts are parsed with Long.valueOf before
                                    // MoneyUtils.formatAmount, so a non-numeric amount throws
                                    // here; a reward type other than these three sets no text.
                                    mTvTaskType.setText("-" + MoneyUtils.formatAmount(Long.valueOf(taskInfosEntity.getTaskReward().getAmount())) + "八门币卡");
                                    break;
                                case "voucher":
                                    mTvTaskType.setText("-" + taskInfosEntity.getTaskReward().getVoucherName());
                                    break;
                            }
                        }
                    }
                    tvTaskReward.setText(taskInfosEntity.getDescription());
                    tvTaskReward.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
                } else {
                    if (ObjectUtils.isNotEmpty(taskInfosEntity.getTaskReward())) {
                        String type = taskInfosEntity.getTaskReward().getType();
                        if (!TextUtils.isEmpty(type)) {
                            switch (type) {
                                case "point":
                                    tvTaskReward.setText(taskInfosEntity.getTaskReward().getAmount() + "八门豆");
                                    break;
                                case "card":
                                    tvTaskReward.setText(MoneyUtils.formatAmount(Long.valueOf(taskInfosEntity.getTaskReward().getAmount())) + "八门币卡");
                                    break;
                                case "voucher":
                                    tvTaskReward.setText(taskInfosEntity.getTaskReward().getVoucherName());
                                    break;
                            }
                        }
                    }
                    mViewInterval.setVisibility(View.VISIBLE);
                }
            }
        } else {
            relativeTimeTask.setVisibility(View.GONE);
        }

    }

    @SuppressLint("CheckResult")
    public void bindClickEvents() {
        // Each stream below lets through the first click in any one-second window and drops the
        // rest, so a double tap does not start the action twice.
        RxView.clicks(ivAddPost)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> forumPresenter.checkPostPermission("0"));
        RxView.clicks(bottomComment)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Nothing happens until a bind has set packageEntity.
                    if (packageEntity == null) return;
                    if (commentMode == 1) {
                        // Mode 1 needs both the logged-in flag and a non-empty token; failing
                        // either, the click is silently ignored.
                        if (UserManager.getInstance().loggedIn && !TextUtils.isEmpty(UserManager.getInstance().token)) {
                            openPostComment();
                        }

                    } else if (commentMode == 2) {
                        // Counts as installed if either the system check or AppInstallChecker
                        // finds the package.
                        if (AppInstallUtils.isInstalled(BmAppDetailActivity.this, packageEntity.getPackageName()) || AppInstallChecker.isInstalled(packageEntity.getPackageName())) {
                            openPostComment();
                        } else {
                            DialogUtils.createTwoButtonDialog(BmAppDetailActivity.this, "发表评论需要安装该应用，是否立即安装?", "取消", "立即安装", (dialog, which) -> {
                                // Only which value 3 acts, passing on to onDownloadButtonClick,
                                // which may ask again for the official or accelerated version.
                                if (which == 3) {
                                    onDownloadButtonClick(packageEntity, detailBottomDown);
                                }
                            }).show();
                        }
                    } else if (commentMode == 3) {
                        if (TextUtils.isEmpty(UserManager.getInstance().tel)) {
                            DialogUtils.createTwoButtonDialog(BmAppDetailActivity.this, "发表评论需要绑定手机号，是否立即绑定?", "取消", "立即绑定", (dialog, which) -> {
                                if (which == 3) {
                                    startActivity(new Intent(BmAppDetailActivity.this, BindTelActivity.class));
                                }
                            }).show();
                        } else {
                            openPostComment();
                        }
                    }
                });
        // Unlike onBackPressed, this finishes at once without giving the player first chance at
        // the back event, but still starts LoadingActivity for link launches.
        RxView.clicks(homeDetailTitle.getBackBtn())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (appEntity != null) {
                        TCAgent.onEvent(this, "应用详情-返回", appEntity.getName());
                    }
                    finish();
                    if (launchedByLink) {
                        startActivity(new Intent(this, LoadingActivity.class));
                    }
                });
        RxView.clicks(btnOfficialEdition)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The official build uses the package download URL and sign "0".
                    startDownload(DownloadHelper.createAppInfo(packageEntity.getSize(), packageEntity.getDownloadUrl(), appEntity.getName(), appEntity.getIcon(), appEntity.getId(), packageEntity.getPackageName(), packageEntity.getVersionCode(), packageEntity.getSignature(), "0"));
                });
        RxView.clicks(btnAcceleratedEdition)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    TCAgent.onEvent(BmAppDetailActivity.this, "游戏加速包开始下载", appEntity.getName());
                    // The accelerated build uses speedUrl when it is non-empty, else the normal
                    // URL, and sign "1".
                    startDownload(DownloadHelper.createAppInfo(packageEntity.getSize(), TextUtils.isEmpty(packageEntity.getSpeedUrl()) ? packageEntity.getDownloadUrl() : packageEntity.getSpeedUrl(), appEntity.getName(), appEntity.getIcon(), appEntity.getId(), packageEntity.getPackageName(), packageEntity.getVersionCode(), packageEntity.getSignature(), "1"));
                });
        RxView.clicks(relativeTimeTask)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    TCAgent.onEvent(BmAppDetailActivity.this, "游戏详情页-跳转限时任务", appEntity.getName());
                    startActivity(new Intent(BmAppDetailActivity.this, TimeLimitTaskActivity.class));
                });
        RxView.clicks(homeDetailShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (appEntity == null) {
                        return;
                    }
                    shareApp();
                    TCAgent.onEvent(BmAppDetailActivity.this, "应用详情-分享", appEntity.getName());
                });
        // Both the voucher row and the receive button open the same voucher screen with the app's
        // taurusGameId.
        RxView.clicks(mLinearVouchers)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> startActivity(new Intent(BmAppDetailActivity.this, VoucherAcquisitionActivity.class).putExtra("taurusGameId", appEntity.getTaurusGameId())));
        RxView.clicks(btnReceive)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> startActivity(new Intent(BmAppDetailActivity.this, VoucherAcquisitionActivity.class).putExtra("taurusGameId", appEntity.getTaurusGameId())));
        RxView.clicks(relativeProgress)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                });
        RxView.clicks(btnPlaying)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The H5 download URL is preferred, and the play-switch URL is the fallback;
                    // with no H5 package the click does nothing.
                    if (!ObjectUtils.isEmpty(h5Package)) {
                        if (!TextUtils.isEmpty(h5Package.getDownloadUrl())) {
                            JumpUtils.openH5Game(BmAppDetailActivity.this, h5Package.getDownloadUrl(), appEntity.getId(), new String[]{""});
                        } else {
                            JumpUtils.openH5Game(BmAppDetailActivity.this, h5Package.getPlaySwitchDownloadUrl(), appEntity.getId(), new String[]{""});
                        }
                    }
                });
        // Not throttled; which request goes out depends on the local favorite flag, which changes
        // only after a successful reply.
        collectView.setOnClickListener(view -> {
            Map<String, Object> params = SignUtils.getPublicParams(this);
            params.put("appId", NumberUtils.toLong(appId, 0L));
            if (favorite) {
                presenter.cancelCollect(params);
            } else {
                presenter.collect(params);
            }
        });
        detailBottomDown.setOnButtonListener(new DownloadButtonListener() {
            @Override
            public void onButtonClick(View view) {
                // A fresh AppInfo is built for each click, so the status reflects the current
                // install and download state.
                AppInfo info = buildAppInfo();
                BmAppDetailActivity.this.startDownload(info);
            }
        });
        /**
         * 通过AppBarLayout的offset判断视频播放控件是否在屏幕中完全展示，如果不是则暂停播放
         */
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // The offset is 0 when the bar is fully expanded and grows more negative as it
            // collapses. With no video, the app name replaces the title once the offset reaches
            // the header height; for a 300px header, an offset of -300 shows the name.
            if (videoEntity == null || TextUtils.isEmpty(videoEntity.getUrl())) {
                if (i <= -headerView.getHeight()) {
                    if (null != appEntity) {
                        homeDetailTitle.setMiddleTitle(appEntity.getName(), com.torvenix.forum.R.color.black);
                    } else {
                        homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.forum.R.color.black);
                    }

                } else {
                    homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.forum.R.color.black);
                }
            } else {
                // With video, an offset of exactly 0 changes neither the title nor playback; any
                // other offset updates the title and checks the player.
                if (i != 0) {
                    if (null != appEntity && Math.abs(i) > headerView.getHeight()) {
                        homeDetailTitle.setMiddleTitle(appEntity.getName(), com.torvenix.forum.R.color.black);
                    } else {
                        homeDetailTitle.setMiddleTitle(getString(R.string.gamedetail), com.torvenix.forum.R.color.black);
                    }
                    //当offset不等于0的时候就需要根据与屏幕顶部的距离判断视频播放器是否完全展示出来
                    if (null != mVideoView) {
                        if (isViewScrolledAway(mVideoView)) {
                            mVideoView.pause();
                        }
                    }
                }
            }

        });
    }


    /**
     * Needs appEntity bound. The page is started with request 3003, and onActivityResult refreshes
     * the comments when the result code is 3003.
     */
    public void openPostComment() {
        Intent intent = new Intent(this, PostCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("appId", appEntity.getId());
        bundle.putString("icon", appEntity.getIcon());
        bundle.putString("name", appEntity.getName());
        intent.putExtras(bundle);
        startActivityForResult(intent, 3003);
    }

    /**
     * With a speed URL and a finished download, it goes straight to startDownload; with a speed
     * URL otherwise, it asks for a version; with none, it downloads the default build.
     */
    private void onDownloadButtonClick(AppPackageEntity packageEntity, BmDetailProgressButton detailDownLoad) {
        AppInfo detailApp = buildAppInfo();
        if (!TextUtils.isEmpty(packageEntity.getSpeedUrl())) {//加速包
            if (detailApp != null && detailApp.getState() == DownloadStatus.SUCCESS) {
                startDownload(detailApp);
            } else {
                DialogUtils.createTwoButtonDialog(BmAppDetailActivity.this, "请选择版本",
                        "官方版", "加速版",
                        (dialog, which) -> {
                            if (which == 3) {//加速版下载
                                // Both branches refuse while LOADING. At appstatus 2 with the
                                // package found by neither check, they reset appstatus to 0 and
                                // post a sticky AppStatusEvent so listeners see the change.
                                if (detailApp.getState() == DownloadStatus.LOADING) {
                                    ToastUtils.show(this, getString(R.string.downloadhint));
                                    return;
                                }
                                if (detailApp.getAppstatus() == 2) {
                                    boolean isInstall = PackageUtils.isInstalled(this, detailApp.getApppackagename());
                                    boolean isRealInstalled = AppInstallChecker.isInstalled(detailApp.getApppackagename());
                                    if (!isInstall && !isRealInstalled) {
                                        ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                                        detailApp.setAppstatus(0);
                                        EventBus.getDefault().postSticky(new AppStatusEvent(detailApp));
                                        return;
                                    }
                                }
                                // The accelerated branch keeps the URL from buildAppInfo, while
                                // the official one below replaces it with the package URL and sign
                                // "0".
                                DownloadHelper.startDownload(this, detailApp, detailDownLoad);
                            } else if (which == 2) {//官方版下载
                                if (detailApp.getState() == DownloadStatus.LOADING) {
                                    ToastUtils.show(this, getString(R.string.downloadhint));
                                    return;
                                }
                                if (detailApp.getAppstatus() == 2) {
                                    boolean isInstall = PackageUtils.isInstalled(this, detailApp.getApppackagename());
                                    boolean isRealInstalled = AppInstallChecker.isInstalled(detailApp.getApppackagename());
                                    if (!isInstall && !isRealInstalled) {
                                        ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                                        detailApp.setAppstatus(0);
                                        EventBus.getDefault().postSticky(new AppStatusEvent(detailApp));
                                        return;
                                    }
                                }
                                detailApp.setDownloadUrl(packageEntity.getDownloadUrl());
                                detailApp.setSign("0");
                                DownloadHelper.startDownload(this, detailApp, detailDownLoad);
                            }
                        }).show();
            }
        } else {
            startDownload(buildAppInfo());
        }
    }

    public void startDownload(AppInfo appInfo) {
        // Without storage permission, a settings dialog with request code 125 is shown and nothing
        // downloads.
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // At appstatus 2, if neither check finds the package, the status is reset to 0 and a
            // sticky event is posted instead of downloading.
            if (appInfo.getAppstatus() == 2) {
                boolean isRealInstalled = AppInstallChecker.isInstalled(appInfo.getApppackagename());
                boolean isInstall = PackageUtils.isInstalled(BmAppDetailActivity.this, appInfo.getApppackagename());
                if (!isInstall && !isRealInstalled) {
                    ToastUtils.show(this, "发现您已经卸载该应用，请重新安装");
                    appInfo.setAppstatus(0);
                    EventBus.getDefault().postSticky(new AppStatusEvent(appInfo));
                    return;
                }
            } else if (appInfo.getAppstatus() == 4) {
                // Appstatus 4 never downloads: it opens the H5 game when a play-switch URL exists
                // and otherwise does nothing.
                if (!ObjectUtils.isEmpty(h5Package) && !TextUtils.isEmpty(h5Package.getPlaySwitchDownloadUrl())) {
                    JumpUtils.openH5Game(this, h5Package.getPlaySwitchDownloadUrl(), appInfo.getAppid(), new String[]{""});
                }
                return;
            }
            DownloadHelper.startDownload(this, appInfo, detailBottomDown);
            // Analytics are logged only for screens not opened by a link.
            if (!launchedByLink) {
                TCAgent.onEvent(BmAppDetailActivity.this, "应用详情-底部下载按钮", appInfo.getAppname());
            }

        } else {
            new AppSettingsDialog.Builder(this, "下载需要请求存储权限，请开启存储权限。").setTitle("权限要求")
                    .setPositiveButton(getString(com.torvenix.basecommonres.R.string.setting))
                    .setNegativeButton(getString(com.torvenix.basecommonres.R.string.no), null)
                    .setRequestCode(125)
                    .build().show();
        }
    }

    private AppInfo buildAppInfo() {
        // Builds a fresh AppInfo on each call from packageEntity and appEntity, which bindAppInfo
        // sets together, then lets DownloadInfoHelper set its status from the install check.
        // Without a package it returns an empty AppInfo.
        if (packageEntity != null) {
            AppInfo appInfo = DownloadHelper.createAppInfo(packageEntity, appEntity.getName(), appEntity.getIcon(), appEntity.getStartMode());
            // Appstatus 4 is what makes startDownload open the H5 game rather than download.
            if ("h5_game_page".equals(h5Page)) {
                appInfo.setAppstatus(4);
                appInfo.setAppid(appEntity.getId());
            }
            boolean isInstalled = AppInstallChecker.isInstalled(packageEntity.getPackageName());
            DownloadInfoHelper.updateAppStatus(this, appInfo, isInstalled);
            return appInfo;
        } else {
            return new AppInfo();
        }
    }

    private void shareApp() {
        // The offline check comes before the progress dialog, so onShareInfo is not awaited when
        // there is no network.
        if (!BmNetWorkUtils.isConnected()) {
            ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
            return;
        }
        showProgressDialog(context.getString(R.string.loading));
        Map<String, Object> params = SignUtils.getPublicParams(this);
        params.put("type", 2);
        params.put("target", "appNewShare");
        params.put("appId", appEntity.getId());
        params.put("random", true);
        presenter.getShareInfo(params);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Needs appEntity set, which holds because the share button returns early without it.
        ShareUtils.onShareSuccess(this);
        TCAgent.onEvent(BmAppDetailActivity.this, "应用详情-分享成功", appEntity.getName());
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
        // The share SDK gets every result first, whatever the codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A successful authentication continues into the post page and returns early, so none of
        // the checks below run for request 4002.
        if (requestCode == 4002 && resultCode == RESULT_OK) {
            //认证成功,之前本地有帖子草稿，提示加载草稿
            if (hasAuditDraft) {
                //跳转到发帖页
                Intent intent = new Intent(this, AddDiscussActivity.class);
                if (forumModel != null && forumModel.b_forum != null) {
                    DialogUtils.createTwoButtonDialog(BmAppDetailActivity.this, "是否加载草稿", "不加载", "加载", (dialog, which) -> {
                        if (which == 3) {
                            intent.putExtra("isLoadDraft", true);
                            intent.putExtra("forumId", forumModel.b_forum.id);
                            intent.putExtra("forumName", forumModel.b_forum.forum_name);
                            startActivityForResult(intent, 1);
                        } else if (which == 2) {
                            intent.putExtra("isLoadDraft", false);
                            intent.putExtra("forumId", forumModel.b_forum.id);
                            intent.putExtra("forumName", forumModel.b_forum.forum_name);
                            startActivityForResult(intent, 1);
                        }
                    }).show();
                }
                //无草稿直接跳转
            } else {
                if (forumModel != null && forumModel.b_forum != null) {
                    Intent intent = new Intent(this, AddDiscussActivity.class);
                    intent.putExtra("isLoadDraft", false);
                    intent.putExtra("forumId", forumModel.b_forum.id);
                    intent.putExtra("forumName", forumModel.b_forum.forum_name);
                    startActivityForResult(intent, 1);
                }
            }
            return;
        }
        // Request 200 with RESULT_OK reloads the details; a result code of 3003 refreshes the
        // comment list and adds one to the comment badge.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    loadData();
                    break;
            }
        } else if (resultCode == 3003) {
            //发表评论评论成功回调
            commentFragment.refreshData();
            refreshCommentCount();
        }
        // Keyed on the result code alone, whatever the request. Code 1002 reloads the community
        // list, which needs communityFragment to exist.
        switch (resultCode) {
            //刷新社区列表
            case 1002:
                communityFragment.needRefresh = true;
                // Loads the first page of 10 from offset 0, and each callback sets the adapter to
                // the matching state.
                communityFragment.getAdapter().getLoader().load(0, 10, new LoadCallback() {
                    @Override
                    public void onSuccess() {
                        communityFragment.getAdapter().showContent();
                        communityFragment.getAdapter().notifyDataSetChanged();

                    }

                    @Override
                    public void onEmpty() {
                        communityFragment.getAdapter().showEmpty();
                    }

                    @Override
                    public void onError() {
                        communityFragment.getAdapter().showError();

                    }

                    @Override
                    public void onNoMore() {
                        communityFragment.getAdapter().showNoMore();

                    }
                });
                break;
        }
    }

    private void initViewPager() {
        // The adapter reads tabTitles and tabBadges live by index, so notifyDataSetChanged after
        // any list change redraws every title and badge.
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
                // Narrower padding, 23dp instead of 30dp, once there are four or more tabs.
                if (tabTitles.size() >= 4) {
                    padding = UIUtil.dip2px(context, 23d);
                } else {
                    padding = UIUtil.dip2px(context, 30d);
                }
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(BmAppDetailActivity.this, com.torvenix.forum.R.color.color_323232));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(BmAppDetailActivity.this, com.torvenix.forum.R.color.color_323232));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(v -> {
                    TCAgent.onEvent(BmAppDetailActivity.this, "应用详情-切换页点击", appEntity.getName() + "-" + tabTitles.get(index));
                    homeDetailVp.setCurrentItem(index);
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // Badges show only for non-empty strings other than "0", so a count of 0 from
                // formatCount shows nothing.
                if (tabBadges != null && !TextUtils.isEmpty(tabBadges.get(index)) && !TextUtils.equals("0", tabBadges.get(index))) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.elliptical_bubble_layout, null);
                    badgeTextView.setText(tabBadges.get(index));
                    badgePagerTitleView.setBadgeView(badgeTextView);
                    // The badge sits 4dp left of the content's right edge and 5dp above its top.
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -4d)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -5d)));
                    badgePagerTitleView.setAutoCancelBadge(false);
                }
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 16d));
                indicator.setLineHeight(UIUtil.dip2px(context, 4d));
                indicator.setColors(ContextCompat.getColor(BmAppDetailActivity.this, com.torvenix.forum.R.color.color_0089FF));
                return indicator;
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
                // Sets the bottom bar for the newly selected tab from a freshly built AppInfo. The
                // comment tab shows the comment button unless a download of this app is still
                // unfinished; the community tab shows the add-post button; every other tab uses
                // updateBottomBar.
                AppInfo info = buildAppInfo();
                //切换到评论页
                if (tabFragments.get(position) instanceof CommentFragment) {
                    if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getSpeedUrl())) {
                        linearDownloadingMode.setVisibility(View.GONE);
                    } else {
                        linearBottomDown.setVisibility(View.GONE);
                    }
                    bottomComment.setVisibility(View.VISIBLE);
                    if (AppInstallUtils.isInstalled(BmAppDetailActivity.this, packageEntity.getPackageName()) || AppInstallChecker.isInstalled(packageEntity.getPackageName())) {
                        bottomComment.setText(R.string.want_comment);
                        // Installed, but with state below SUCCESS and appstatus 3, keeps the
                        // download bar in place of the comment button.
                        if (info.getState() < DownloadStatus.SUCCESS && info.getAppstatus() == 3) {
                            bottomComment.setVisibility(View.GONE);
                            linearBottomDown.setVisibility(View.VISIBLE);
                        } else {
                            ivAddPost.setVisibility(View.GONE);
                        }
                    } else {
                        // Not installed, but still in the download list and not finished, also
                        // keeps the download bar.
                        if (info.getState() != DownloadStatus.SUCCESS && DownloadChecker.isInDownloadList(appEntity.getId())) {
                            bottomComment.setVisibility(View.GONE);
                            linearBottomDown.setVisibility(View.VISIBLE);
                        } else {
                            ivAddPost.setVisibility(View.GONE);
                        }
                    }
                } else if (tabFragments.get(position) instanceof CommunityFragment) {//切换到社区页
                    updateBottomBar(info);
                    ivAddPost.setVisibility(View.VISIBLE);
                } else {
                    updateBottomBar(info);
                    ivAddPost.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        homeDetailsMagic.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15d));
        ViewPagerHelper.bind(homeDetailsMagic, homeDetailVp);
    }

    public void updateBottomBar(AppInfo info) {
        // With a speed URL, the official/accelerated choice shows only for state -1 and appstatus
        // 0 when no H5 download URL exists; an unfinished download of this app and every other
        // case show the progress button. The comment button is hidden in every branch.
        if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getSpeedUrl())) {
            if (info.getState() != DownloadStatus.SUCCESS && DownloadChecker.isInDownloadList(appEntity.getId())) {
                linearDownloadingMode.setVisibility(View.GONE);
                linearBottomDown.setVisibility(View.VISIBLE);
            } else {
                if (info.getState() == -1 && info.getAppstatus() == 0) {
                    if (!ObjectUtils.isEmpty(h5Package) && !TextUtils.isEmpty(h5Package.getDownloadUrl())) {
                        linearDownloadingMode.setVisibility(View.GONE);
                        linearBottomDown.setVisibility(View.VISIBLE);
                    } else {
                        linearDownloadingMode.setVisibility(View.VISIBLE);
                        linearBottomDown.setVisibility(View.GONE);
                    }
                } else {
                    linearDownloadingMode.setVisibility(View.GONE);
                    linearBottomDown.setVisibility(View.VISIBLE);
                }
            }
            bottomComment.setVisibility(View.GONE);

        } else {
            linearDownloadingMode.setVisibility(View.GONE);
            linearBottomDown.setVisibility(View.VISIBLE);

            bottomComment.setVisibility(View.GONE);

        }
    }

    @Override
    public void onThumbReady(File thumb) {
        // The thumbnail may arrive after another bind has replaced the controller; it is then
        // applied to the current one.
        if (null != fullScreenController) {
            ImageLoader.display(this, thumb, fullScreenController.getThumb(), com.torvenix.forum.R.color.color_f4f4f4);
        }
    }

    public void refreshDownloadState() {
        // Syncs the progress button with the current record and sets the comment text per
        // commentMode. Unlike updateBottomBar, it leaves both bars alone when nothing is
        // downloading and there is no speed URL.
        AppInfo detailApp = buildAppInfo();
        detailBottomDown.updateStatus(detailApp);
        detailBottomDown.updateProgress(detailApp.getProgress());
        int downloadStatus = detailApp.getState();
        int appStatus = detailApp.getAppstatus();
        if (commentMode == 1) {
            //登录后才可以评论
            if (UserManager.getInstance().loggedIn) {
                bottomComment.setText(getString(R.string.want_comment));
            }
        } else if (commentMode == 2) {
            //下载安装后才可以评论
            if (downloadStatus == DownloadStatus.SUCCESS || detailApp.getAppstatus() == 3) {
                bottomComment.setText(getString(R.string.want_comment));
            }
        } else if (commentMode == 3) {
            //发表评论需要绑定手机号
            if (!TextUtils.isEmpty(UserManager.getInstance().tel)) {
                bottomComment.setText(getString(R.string.want_comment));
            }
        }
        // While downloading, the progress bar and download row show, whatever the package has.
        if (DownloadStateUtils.isDownloading(downloadStatus, appStatus)) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
            linearDownloadingMode.setVisibility(View.GONE);
            linearBottomDown.setVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
            if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getSpeedUrl())) {
                if (downloadStatus == -1 && detailApp.getAppstatus() == 0) {
                    if (!ObjectUtils.isEmpty(h5Package) && !TextUtils.isEmpty(h5Package.getDownloadUrl())) {
                        linearDownloadingMode.setVisibility(View.GONE);
                        linearBottomDown.setVisibility(View.VISIBLE);
                    } else {
                        linearDownloadingMode.setVisibility(View.VISIBLE);
                        linearBottomDown.setVisibility(View.GONE);
                    }
                } else {
                    linearDownloadingMode.setVisibility(View.GONE);
                    linearBottomDown.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int updateProgress(Object event) {
        // Receives download events for every app: handleModInstall runs on all of them, and the
        // rest only when the id matches this app.
        AppInfo info = (AppInfo) event;
        handleModInstall(info);
        if (appEntity != null && appEntity.getId() == info.getAppid()) {
            updateDownloadView(info);
            // State -1 restores the choice row or the progress button, using the same speed URL
            // and H5 rules as updateBottomBar, and resets the comment text even while that button
            // is hidden.
            if (info.getState() == -1) {
                if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getSpeedUrl())) {
                    if (!ObjectUtils.isEmpty(h5Package) && !TextUtils.isEmpty(h5Package.getDownloadUrl())) {
                        linearDownloadingMode.setVisibility(View.GONE);
                        linearBottomDown.setVisibility(View.VISIBLE);
                        bottomComment.setVisibility(View.GONE);
                    } else {
                        linearDownloadingMode.setVisibility(View.VISIBLE);
                        linearBottomDown.setVisibility(View.GONE);
                    }
                } else {
                    linearDownloadingMode.setVisibility(View.GONE);
                    linearBottomDown.setVisibility(View.VISIBLE);
                    bottomComment.setVisibility(View.GONE);

                }
                bottomComment.setText(getString(R.string.download_install_comment));
            } else if (info.getAppstatus() == 2 && homeDetailVp != null && tabFragments != null && homeDetailVp.getCurrentItem() < tabFragments.size()) {
                if (tabFragments.get(homeDetailVp.getCurrentItem()) instanceof CommentFragment) {
                    linearDownloadingMode.setVisibility(View.GONE);
                    linearBottomDown.setVisibility(View.GONE);
                    bottomComment.setVisibility(View.VISIBLE);
                    bottomComment.setText(getString(R.string.want_comment));
                }
            }

        }
        return 0;
    }

    @Override
    public void onAppUpdated(Object event) {
        AppInfo info = (AppInfo) event;
        // Acts only for this app's id; it shows the progress button and hides the choice row.
        if (appEntity != null && info.getAppid() == appEntity.getId()) {
            detailBottomDown.updateStatus(info);
            bottomComment.setText(getString(R.string.download_install_comment));
            linearDownloadingMode.setVisibility(View.GONE);
            detailBottomDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改已安装MOD列表
     */
    private void handleModInstall(AppInfo info) {
        // This runs for every download event, before the appId filter in updateProgress.
        // It acts only on "mod" entries that finished with state 5, whose appstatus is 0, or 3
        // with modListId 1, and only when the screen was opened with mod_t or mod_l.
        if ("mod".equals(info.getModName())) {
            // Two Messages are posted: one with what -1000 and no payload, then one with what
            // -3000 carrying the info, after its appstatus is set to 1 and the header icon is
            // stored under the package name for ListAppsActivity.
            if (info.getState() == DownloadStatus.SUCCESS && (info.getAppstatus() == 0 || (info.getAppstatus() == 3 && info.getModListId() == 1))) {
                if (!TextUtils.isEmpty(modType) && (modType.equals("mod_t") || modType.equals("mod_l"))) {
                    Message msg = new Message();
                    msg.what = -1000;
                    EventBus.getDefault().post(msg);
                    info.setAppstatus(1);
                    Message msg2 = new Message();
                    msg2.what = -3000;
                    msg2.obj = info;
                    Drawable drawable = headerView.getIconImageView().getDrawable();
                    ListAppsActivity.iconCache.put(info.getApppackagename(), drawable);
                    EventBus.getDefault().post(msg2);
                }
            }

        }
    }

    public void updateDownloadView(AppInfo info) {
        // Always shows the progress button and hides the choice row and the comment button,
        // whatever the tab; only the progress bar follows the download state.
        if (DownloadStateUtils.isDownloading(info.getState(), info.getAppstatus())) {
            detailBottomDown.setProgressBarVisibility(View.VISIBLE);
        } else {
            detailBottomDown.setProgressBarVisibility(View.GONE);
        }
        linearDownloadingMode.setVisibility(View.GONE);
        linearBottomDown.setVisibility(View.VISIBLE);
        bottomComment.setVisibility(View.GONE);
        detailBottomDown.setProgress(info.getProgress());
        detailBottomDown.updateStatus(info);
    }

    @Subscribe
    public void updateBottomDown(UpdateDownloadEvent event) {
        // Runs on the posting thread since no thread mode is given; the resume is queued 1000 ms
        // later on the button's view, which runs it on the main thread.
        detailBottomDown.postDelayed(this::resumeDownload, 1000);
    }

    private void resumeDownload() {
        // Unlike buildAppInfo, it skips the install-status update, and it needs packageEntity and
        // appEntity already bound. It restarts only when the app is neither at appstatus 2 nor
        // LOADING.
        AppInfo info = DownloadHelper.createAppInfo(packageEntity, appEntity.getName(), appEntity.getIcon(), appEntity.getStartMode());
        if (info.getAppstatus() != 2 && info.getState() != DownloadStatus.LOADING) {
            startDownload(info);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this view's player when the view exists; otherwise it falls back to the
        // manager.
        if (mVideoView != null) {
            mVideoView.release();
        } else {
            VideoViewManager.instance().release();
        }
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * 刷新评论数
     */
    public void refreshCommentCount() {
        // Each call yields the stored reply count plus the comments posted since it was fetched,
        // because peripheralInfo itself is not updated. For example, a stored 41 gives the badge
        // "42" after one comment and "43" after two; with no peripheral info it is just that local
        // count. Any title containing 评论 is rewritten to exactly "评论".
        addedCommentCount++;
        int count = ObjectUtils.isEmpty(peripheralInfo) ? addedCommentCount : addedCommentCount + peripheralInfo.getCommentReplyCount();
        // Rewriting in place keeps the tab at the same index, so titles and badges stay aligned;
        // the navigator must exist, meaning bindAppInfo has already run.
        for (int i = 0; i < tabTitles.size(); i++) {
            if (tabTitles.get(i).contains("评论")) {
                tabTitles.remove(i);
                tabTitles.add(i, "评论");
                tabBadges.remove(i);
                tabBadges.add(i, formatCount(count));
            }
        }
        navigatorAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(ReplySuccessEvent event) {
        refreshCommentCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressEvent event) {
        refreshDownloadBadge();
    }

    @Override
    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        refreshDownloadBadge();
    }

    /**
     * The indicator shows when any task has a state in [WAITING, SUCCESS) or has appstatus 3.
     * Since && binds tighter than ||, appstatus 3 counts at any state. Tasks for the two listed
     * system packages are ignored.
     */
    private void refreshDownloadBadge() {
        boolean isDownload = false;
        List<AppInfo> downloadedInfos = BMDownloadService.getInstance(getApplicationContext()).getTaskList();
        if (downloadedInfos != null) {
            for (int i = 0; i < downloadedInfos.size(); i++) {
                int downloadstatus = downloadedInfos.get(i).getState();
                if (downloadstatus < DownloadStatus.SUCCESS && downloadstatus >= DownloadStatus.WAITING || downloadedInfos.get(i).getAppstatus() == 3) {
                    if (!TextUtils.equals("com.google.android.gms", downloadedInfos.get(i).getApppackagename()) && !TextUtils.equals("com.android.vending", downloadedInfos.get(i).getApppackagename())) {
                        isDownload = true;
                    }
                }
            }
        }
        if (isDownload) {
            homeDetailTitle.setHasDownload(true);
        } else {
            homeDetailTitle.setHasDownload(false);
        }
    }

    /**
     * Treats the view as scrolled away once more than 200dp of its measured height is hidden. At
     * density 2, where 200dp is 400px, a 600px player with 150px visible gives 550 < 600, so away;
     * with 250px visible it gives 650, so not.
     */
    protected boolean isViewScrolledAway(View view) {
        int rect_y = DisplayUtils.dp2px(this, 200);
        Rect bounds = new Rect();
        //获取到view的显示的rect
        if (view.getGlobalVisibleRect(bounds)) {
            //和view的测量高度比较
            return bounds.height() + rect_y < view.getMeasuredHeight();
        } else {
            //一旦view全部离开屏幕，getGlobalVisibleRect将返回false,所以这种情况下，我们应该做暂停操作
            return true;
        }
    }

    @Override
    public void onPlayerStateChanged(int i) {

    }

    @Override
    public void onPlayStateChanged(int state) {
        // Only states 1 and 5 are logged, with start and finish labels; every other state is
        // ignored.
        switch (state) {
            case 1:
                TCAgent.onEvent(this, "应用详情-视频播放", "游戏Id = " + this.appId + "开始播放");
                break;
            case 5:
                TCAgent.onEvent(this, "应用详情-视频播放", "游戏Id = " + this.appId + "播放完成");
                break;
        }
    }


}
