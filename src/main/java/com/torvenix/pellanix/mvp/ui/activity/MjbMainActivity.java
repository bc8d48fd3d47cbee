/*
 * Hosts the app's main screen: a four-page pager that cannot be swiped, driven by a bottom
 * RadioGroup, plus the start-up wiring for receivers, push, ads, update checks and a set of
 * event-bus subscribers. initialize registers the bus and receivers, creates the handler, opens a
 * message detail if the launch intent carries one, then calls initView, which builds the
 * presenter, fires its requests and sets up the pages. Presenter results come back through the
 * MainContract.View callbacks, and tab state in currentTab is kept in step between the RadioGroup
 * and the pager through onCheckedChanged and onPageSelected. An update found by checkUpdate flows
 * through onUpdateVersion, showUpdateDialog and downloadUpdate to an installer intent, and
 * onDestroy undoes every registration made in initialize.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.mvp.bean.IntentMainBean;
import com.melvoto.mvp.bean.IntentMainBus;
import com.melvoto.mvp.view.fragment.BmTransactionFragment;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.entity.CommonSwitchEntity;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.EventBusHelper;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.fragment.RecommendFragment;
import com.pellanix.forum.ui.fragment.WateringFragment;
import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.torvenix.pellanix.data.cashflow.VipUnreadSumBean;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.course.Choose;
import com.torvenix.pellanix.data.model.course.ExitEvent;
import com.torvenix.pellanix.data.model.course.PushInfo;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.data.model.userinfo.BmReceiveStatus;
import com.torvenix.pellanix.data.model.userinfo.BmRecurringUserEntity;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.db.MessageInfoDao;
import com.torvenix.pellanix.mvp.contract.MainContract;
import com.torvenix.pellanix.mvp.presenter.MainPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenMainActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MsgDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MainTabAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.VipRebateDialog;
import com.torvenix.pellanix.mvp.ui.fragment.ExitDialogFragment;
import com.torvenix.pellanix.mvp.ui.fragment.UpdateInfoDialogFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmMyFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.CourseFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.SpecialFragment;
import com.torvenix.pellanix.mvp.ui.service.KeepPushAliveService;
import com.torvenix.pellanix.mvp.ui.service.LoginService;
import com.torvenix.pellanix.mvp.ui.service.PushIntentService;
import com.torvenix.pellanix.mvp.ui.service.ScanTaskService;
import com.torvenix.pellanix.mvp.ui.service.UpdateAppPackageService;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomeRankItem;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.AutoScrollViewPager;
import com.torvenix.pellanix.widget.PagerScrollHelper;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.CloseServiceNotice;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.net.download.notification.DownloadNotifier;
import com.torvenix.downframework.manager.FileDownloadHelper;
import com.torvenix.downframework.manager.InstallHelper;
import com.torvenix.downframework.utils.DownloadInfoHelper;
import com.torvenix.downframework.utils.SPUtils;
import com.torvenix.downframework.receiver.BMPackageReceiver;
import com.torvenix.downframework.receiver.BMWifiStateReceiver;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.forum.eventbus.ForumIntentMainBus;
import com.torvenix.plugin.pay.JokePlugin;
import com.lidroid.xutils.exception.DbException;
import com.mobgi.MobgiAds;
import com.fennonor.aidl.OnePixelService;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.fennonor.home.mvp.ui.activity.ShaheAppStartActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MjbMainActivity extends BamenMainActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, MainContract.View {
    /**
     * Public static flag that onCheckedChanged resets to false on every tab change; nothing in
     * this class sets it to true.
     */
    public static boolean tabSwitching;

    /**
     * Handler message code whose obj is an Integer download percentage, sent only for forced
     * updates.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 1001;
    /**
     * Handler message code whose obj must be a String, shown as a toast.
     */
    private static final int MSG_TOAST = 3;

    /**
     * Registered in initialize for Wi-Fi and connectivity broadcasts and unregistered in
     * onDestroy.
     */
    BMWifiStateReceiver wifiStateReceiver;
    /**
     * Subscription from startUpdateTimer; disposed once the update-package service starts, at tick
     * 30, or in onDestroy.
     */
    Disposable timerDisposable;

    @BindView(R.id.tab_content)
    AutoScrollViewPager mFragmentContainer;
    @BindView(R.id.tabs_rg)
    RadioGroup mRgs;
    @BindView(R.id.id_iv_activity_main_managerHasRedPoint)
    ImageView managerHasRedPointIv;//红点提示
    @BindView(R.id.id_iv_activity_main_managerHasRedMsgNum)
    TextView managerHasRedMsgNumTv;
    /**
     * Made fully transparent and raised above its siblings in initView.
     */
    @BindView(R.id.shadow)
    View shadow;

    /**
     * Set at the end of initialize and cleared in onDestroy only while it still points at the
     * instance being destroyed, so an older instance's destroy cannot clear a newer one.
     */
    private static MjbMainActivity instance;
    /**
     * 数据
     */
    private MainContract.Presenter presenter;
    /**
     * Created in initialize and set to null in onDestroy, which is why every use below checks it
     * for null first.
     */
    private MessageHandler handler;

    private CourseFragment courseFragment;
    /**
     * Kept as a field so onCheckedChanged can call loadData on it each time tab 1 is chosen.
     */
    private BmTransactionFragment transactionFragment;
    private SpecialFragment specialFragment;

    /**
     * List order is the page index and must match the RadioGroup child order, because both sides
     * use the same index: 0 course, 1 transaction, 2 special, 3 the "my" page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MainTabAdapter tabAdapter;
    /**
     * Read once in initView: 0 means pick the start tab from network state, and any other value is
     * used directly as the page index.
     */
    public int initialTab;
    /**
     * Decides whether onResume loads user info once or refreshes the red point; cleared after the
     * first resume and also by refreshRedPoint.
     */
    private boolean firstResume = true;
    /**
     * Holds the most recently shown update dialog; the download callbacks and
     * updateDownloadProgress read this field rather than a captured dialog, so a later
     * showUpdateDialog replaces what they act on.
     */
    private UpdateInfoDialogFragment updateDialog;
    /**
     * First advertisement item from onAdvData, handed to the exit dialog; stays null until a
     * response holds at least one item.
     */
    private BmHomePeacockData advData;

    /**
     * 首次安装广播
     */
    private BMPackageReceiver packageReceiver;
    /**
     * Armed by a bus Message with what -7001 and arg1 0; the next back press consumes it and posts
     * a -7000 Message instead of opening the exit dialog.
     */
    private boolean backPressedFlag = false;
    /**
     * Index of the selected page, written by onCheckedChanged and by the -1000 event;
     * isHomeTabVisible compares it with 0.
     */
    public int currentTab;

    /**
     * True between onPause and onResume; isHomeTabVisible uses it so a backgrounded screen never
     * counts as showing the home tab.
     */
    private boolean paused = false;
    /**
     * Unread count from the latest RedPointEvent; above 0 it takes priority over the plain red
     * point.
     */
    private int redMsgNum;

    /**
     * Returns null before initialize has run and after the current instance is destroyed.
     */
    public static MjbMainActivity getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mjb_main;
    }

    @Override
    public void initialize() {
        // The bus is registered first so subscribers are live during the rest of start-up; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // 注册wifi状态接收者
        IntentFilter intentFilter = new IntentFilter();
        // The filter covers Wi-Fi connection changes, Wi-Fi on/off changes and general
        // connectivity changes.
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiStateReceiver = new BMWifiStateReceiver();
        registerReceiver(wifiStateReceiver, intentFilter);

        packageReceiver = new BMPackageReceiver();
        packageReceiver.register(this);

        handler = new MessageHandler(this);
        JokePlugin.init(this, 1);

        // Marks the app as running; onDestroy writes true under the same key.
        SPUtils.putBoolean("isAppExit", false);

        // Starts the push SDK with its keep-alive service and routes push intents to
        // PushIntentService; both use the application context so they do not hold this activity.
        PushManager.getInstance().initialize(this.getApplicationContext(), KeepPushAliveService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);

        //聚效广告mobgi sdk 的初始化
        MobgiAds.init(getApplicationContext(), getString(R.string.mobgi_ad_app_key), new MobgiAds.InitCallback() {
            @Override
            public void onSuccess() {
                BmLogUtils.info("mobgi","mobgi sdk init success");
            }

            @Override
            public void onError(Throwable throwable) {
                BmLogUtils.e("mobgi","mobgi sdk init error");
            }
        });
        // When the launch intent carries a NoticeEntity under "messageInfo", its detail screen is
        // opened straight away, before the main views are built.
        NoticeEntity advanceNotice = getNoticeFromIntent(getIntent());
        if (advanceNotice != null) {
            Intent startMsgDetailIntent = new Intent(this, MsgDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("messageInfo", advanceNotice);
            startMsgDetailIntent.putExtras(bundle);
            startActivity(startMsgDetailIntent);
        }
        // Published before initView so getInstance already returns this activity while the views
        // and presenter are set up.
        instance = this;
        initView();

    }

    /**
     * 开启扫描服务监听新安装的apk application
     */
    public void startScanTask() {
        // Calling startService again on a running service only delivers another start command, so
        // repeated calls do not create a second service.
        Intent pk = new Intent(this, ScanTaskService.class);
        startService(pk);

    }

    /**
     * Fills the page list in tab order; called once from initView before the adapter receives the
     * list.
     */
    private void initFragments() {
        courseFragment = new CourseFragment();
        fragments.add(courseFragment);

        transactionFragment = new BmTransactionFragment();

        fragments.add(transactionFragment);

        specialFragment = new SpecialFragment();
        fragments.add(specialFragment);

        fragments.add(BmMyFragment.newInstance());
    }

    /**
     * Order matters here: the presenter has to exist before its requests, the fragments before the
     * adapter, and the change listener before a button is checked so that check moves the pager.
     */
    private void initView() {
        presenter = new MainPresenter(this, this);
        startScanTask();
        shadow.getBackground().setAlpha(0);
        shadow.bringToFront();
        presenter.requestAdvData();
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        presenter.requestVipUnreadSum();
        // Asks for several switch keys in one comma-separated request; onCommonSwitch only reads
        // wish_switch from the reply.
        presenter.requestCommonSwitch("wish,bbs_config,bamen_mall_config,speed_up_config,experience_task_switch,account_written_off_config,bamen_account_recycle_adv");
        presenter.requestPageSwitch(params);
        initFragments();
        // Clearing the check before the listener is attached means no callback fires now, and the
        // setChecked below is always a real change that reaches onCheckedChanged.
        mRgs.clearCheck();
        mRgs.setOnCheckedChangeListener(this);
        mFragmentContainer.addOnPageChangeListener(this);
        // Swiping is off, so pages only change through code: the radio buttons, bus events and
        // activity results.
        mFragmentContainer.setPagingEnabled(false);
        PagerScrollHelper indicator = new PagerScrollHelper(this);
        indicator.setDuration(1000);// 自播放时间片
        indicator.attach(mFragmentContainer);
        tabAdapter = new MainTabAdapter(getSupportFragmentManager());
        mFragmentContainer.setAdapter(tabAdapter);
        tabAdapter.setFragments(fragments);
        // With four pages a limit of 4 keeps every other page alive, so switching tabs never
        // destroys a fragment.
        mFragmentContainer.setOffscreenPageLimit(4);
        if (initialTab == 0) {
            // Offline, the first tab shown is child 2 (the special page) instead of child 0.
            RadioButton button = (RadioButton) (!BmNetWorkUtils.isNetworkAvailable() ? mRgs.getChildAt(2) : mRgs.getChildAt(0));
            button.setChecked(true);
        } else {
            // Moving the pager triggers onPageSelected, which checks the matching button, and that
            // check then sets currentTab through onCheckedChanged.
            mFragmentContainer.setCurrentItem(initialTab, false);
        }
        String packageName = getPackageName();
        String channelCode = DeviceUtils.getChannelCode(this);
        int versionCode = DeviceUtils.getVersionCode(this);
        // The result arrives in onUpdateVersion.
        presenter.checkUpdate(packageName, channelCode, versionCode);
        startUpdateTimer();
    }

    /**
     * The first value comes after 3 s and then one per second; incrementTick turns 0, 1, 2 into 1,
     * 2, 3, so tick 6 lands at about 8 s and tick 30 at about 32 s, delivered on the main thread.
     */
    private void startUpdateTimer() {
        timerDisposable = Observable.interval(3L, 1L, TimeUnit.SECONDS)
                .map(MjbMainActivity::incrementTick)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick);
    }

    /**
     * Shifts the interval's zero-based count to a one-based tick number.
     */
    private static Long incrementTick(Long aLong) throws Exception {
        return aLong + 1;
    }

    /**
     * Starts UpdateAppPackageService once and then stops the timer, either when the download and
     * installed lists are the same size or, if no installed list exists yet, on tick 6.
     */
    private void onTimerTick(Long aLong) throws Exception {
        if (AppInstallChecker.installedList != null) {
            /*只要下载更新数等于安装数就启动升级包服务*/
            if (DownloadInfoHelper.downloadList.size() == AppInstallChecker.installedList.size()) {
                Intent updatePackageService = new Intent(this, UpdateAppPackageService.class);
                startService(updatePackageService);
                if (timerDisposable != null) {
                    timerDisposable.dispose();
                }
            }
        } else {
            // Without an installed list this branch only fires on tick 6, so the service still
            // starts about 8 s after launch.
            if (aLong == 6L) {
                /*安装列表为空时，第6次计时启动升级服务*/
                Intent updatePackageService = new Intent(this, UpdateAppPackageService.class);
                startService(updatePackageService);
                if (timerDisposable != null) {
                    timerDisposable.dispose();
                }
            }
        }

        // Hard stop: if neither branch disposed the timer, it ends at tick 30 whatever the list
        // sizes are.
        if (aLong == 30L && timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        int childCount = mRgs.getChildCount();
        tabSwitching = false;
        for (int i = 0; i < childCount; i++) {
            if (mRgs.getChildAt(i).getId() == checkedId) {
                if (i == 1) {
                    currentTab = i;
                    mFragmentContainer.setCurrentItem(i, false);
                    if (transactionFragment != null) {
                        transactionFragment.loadData();
                    }
                } else {
                    currentTab = i;
                    mFragmentContainer.setCurrentItem(i, false);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        RadioButton childAt = (RadioButton) mRgs.getChildAt(position);
        childAt.setChecked(true);
        VideoViewManager.instance().release();
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.tag_0, R.id.tag_1, R.id.tag_2, R.id.tag_3})
    public void onForumClick(View v) {
        switch (v.getId()) {
            case R.id.tag_0:
                TCAgent.onEvent(this, "底部导航栏点击", "教程");
                break;
            case R.id.tag_1:
                TCAgent.onEvent(this, "底部导航栏点击", "交易");
                break;
            case R.id.tag_2:
                TCAgent.onEvent(this, "底部导航栏点击", "专题");
                break;
            case R.id.tag_3:
                TCAgent.onEvent(this, "底部导航栏点击", "我的");
                break;
        }
    }

    /**
     * Checks the last child, the "my" tab, which moves the pager through onCheckedChanged.
     */
    public void selectLastTab() {
        RadioButton childAt = (RadioButton) mRgs.getChildAt(mRgs.getChildCount() - 1);
        childAt.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        MobclickAgent.onResume(this);
        if (!firstResume) {
            refreshRedPoint();
        } else {
            loadUserInfoOnce();
        }
        firstResume = false;
    }

    /**
     * Logged out, both markers are hidden. Logged in, a positive redMsgNum shows the count badge
     * (only when showMessageNum is set) and hides the dot; otherwise the dot shows if there is an
     * unread forum count, an unread private message or the demo VIP flag. Example: redMsgNum 150
     * shows "99+", and 7 shows "7".
     */
    public void refreshRedPoint() {
        // Clearing the flag here means that if this runs before the first onResume, that resume
        // takes the refresh branch instead of loadUserInfoOnce.
        firstResume = false;
        if (UserManager.getInstance().isLogin) {
            int bbsBmCount = UserManager.getInstance().bbsBmCount;
            boolean data = bbsBmCount > 0 ? true : false;
            // Counts rows in the local message table whose ReadStatus is 0; any such row counts as
            // an unread private message.
            boolean privateMessage = DaoManager.getInstance().getDaoSession().getMessageInfoDao().queryBuilder().where(MessageInfoDao.Properties.ReadStatus.eq(0)).count() > 0;
            boolean demoVipRedPointShow = UserManager.getInstance().demoVipRedPointShow; //体验vip分享按钮红点是否展示
            // The badge is hidden first, so it only shows again when the count branch and
            // showMessageNum allow it.
            managerHasRedMsgNumTv.setVisibility(View.GONE);
            if (redMsgNum > 0) {
                if (redMsgNum > 99) {
                    managerHasRedMsgNumTv.setText("99+");
                } else {
                    managerHasRedMsgNumTv.setText(String.valueOf(redMsgNum));
                }
                // 我的按钮的消息中心：只有用户登录了才显示
                if (UserManager.getInstance().showMessageNum) {
                    managerHasRedMsgNumTv.setVisibility(View.VISIBLE);
                }
                /*when the red msg number is displayed, we do not show the red point */
                managerHasRedPointIv.setVisibility(View.GONE);
            } else {
                if (!privateMessage && !data && !demoVipRedPointShow) {
                    managerHasRedPointIv.setVisibility(View.GONE);
                } else {
                    managerHasRedPointIv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            managerHasRedPointIv.setVisibility(View.GONE);
            managerHasRedMsgNumTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        MobclickAgent.onPause(this);
        VideoViewManager.instance().release();
    }

    @Override
    public void onBackPressed() {
        //调用退出本地接口
        if (backPressedFlag) {
            backPressedFlag = false;
            Message message = new Message();
            message.what = -7000;
            EventBus.getDefault().post(message);
            return;
        }

        if (!VideoViewManager.instance().onBackPressed()) {
            ExitDialogFragment exitDialogFragment = ExitDialogFragment.newInstance(advData);
            if (!exitDialogFragment.isVisible() && !exitDialogFragment.isAdded()) {
                exitDialogFragment.show(getSupportFragmentManager(), "exit");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = FileDownloadHelper.appContext;
        if (context != null) {
            // On a mobile network, every active task (status not 2, state waiting, loading or
            // started) has its 4G flag cleared and saved; a database error on one task is printed
            // and the loop goes on.
            if (BmNetWorkUtils.isMobileNetwork()) {
                FileDownloadHelper fileDownloadHelper = BMDownloadService.getHelper(FileDownloadHelper.appContext);
                if (fileDownloadHelper != null) {
                    List<AppInfo> downloadInfoList = fileDownloadHelper.getDownloadList();
                    if (downloadInfoList != null && downloadInfoList.size() != 0) {
                        for (AppInfo downloadInfo : downloadInfoList) {
                            //该任务不是安装中,任务状态为下载,或者等待下载
                            if (downloadInfo.getAppstatus() != 2 && (downloadInfo.getState() == DownloadStatus.WAITING || downloadInfo.getState() == DownloadStatus.LOADING || downloadInfo.getState() == DownloadStatus.STATED)) {
                                try {
                                    //离开设置4G下载标签;
                                    downloadInfo.setIs4GDownload(false);
                                    fileDownloadHelper.update(downloadInfo);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            }
        }


        //获取DownloadInfo
        if (FileDownloadHelper.appContext != null) {
            FileDownloadHelper fileDownloadHelper = BMDownloadService.getHelper(FileDownloadHelper.appContext);
            if (fileDownloadHelper != null) {
                List<AppInfo> downloadInfoList = fileDownloadHelper.getDownloadList();
                if (downloadInfoList != null && downloadInfoList.size() != 0) {
                    boolean isStartService = true;
                    for (AppInfo downloadInfo : downloadInfoList) {
                        //该任务不是安装中,任务状态为下载,或者等待下载
                        if (downloadInfo.getAppstatus() != 2 && (downloadInfo.getState() == DownloadStatus.WAITING || downloadInfo.getState() == DownloadStatus.LOADING || downloadInfo.getState() == DownloadStatus.STATED)) {
                            isStartService = false;
                            break;
                        }
                    }
                    if (isStartService) {
                        //发送Eventbus
                        CloseServiceNotice eventBusCourse = new CloseServiceNotice();
                        EventBus.getDefault().postSticky(eventBusCourse);
                    }
                }
            }
        }
        AppConstants.cachedValue = "";
        if (instance == this) {
            instance = null;
        }
        EventBus.getDefault().unregister(this);
        SPUtils.putBoolean("isAppExit", true);
        stopService(new Intent(this, LoginService.class));
        stopService(new Intent(this, ScanTaskService.class));

        // 注销时需要注销所有的广播
        unregisterReceiver(wifiStateReceiver);
        if (packageReceiver != null) {
            packageReceiver.unregister(this);
        }
        // Drops pending progress and toast messages and the delayed tab switch posted from
        // onActivityResult.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        new BmHomeRankItem(this).release();
        MobgiAds.onAppExit();

        try {
            // A RemoteException from the remote service is printed and does not interrupt the
            // destroy.
            if (OnePixelService.remoteService != null) {
                OnePixelService.remoteService.disconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }


    @Subscribe
    public void onEvent(ExitEvent exitEvent) {
        if (exitEvent.exit) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIntentDetails(IntentMainBus intentMainBus) {
        switch (intentMainBus.status) {
            case 0:
                Intent intent = new Intent(this, BmAppDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", intentMainBus.appId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1:
                Intent intentBindTel = new Intent(MjbMainActivity.this, BindTelActivity.class);
                startActivity(intentBindTel);
                break;
        }
    }


    @Subscribe
    public void onEventPushService(PushInfo pushInfo) {
        SPUtils.putString("pushId", "false");
        if (UserManager.getInstance().userId != -1) {
            SPUtils.saveString("pushId", UserManager.getInstance().userId + "true");
            presenter.bindPushClient(String.valueOf(UserManager.getInstance().userId), pushInfo.pushClientId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFragmentShow(Message message) {
        switch (message.what) {
            case -2000:
                AppInfo apkInfo = (AppInfo) message.obj;
                if (AppInstallChecker.isSandboxApp(apkInfo.getApppackagename())) {
                    //如果当前Activity是显示的主页面首页，安装完之后跳转到启动界面后直接打开
                    if (EventBusHelper.getInstance().isActivityExist(ShaheAppStartActivity.class) && EventBusHelper.getInstance().isActivityExist(BmAppDetailActivity.class)) {
                        EventBusHelper.getInstance().finishActivity(BmAppDetailActivity.class);
                    } else {
                        Intent appStartIntent = new Intent(this, ShaheAppStartActivity.class);
                        appStartIntent.putExtra("apk_info", apkInfo);
                        startActivity(appStartIntent);
                    }
                } else {
                    InstallHelper.getInstance().install(this, apkInfo);
                }
                break;
            case -1000:
                if (currentTab != 2) {
                    currentTab = 2;
                    mFragmentContainer.setCurrentItem(2, false);
                }
                break;
            case -7001:
                if (message.arg1 == 0) {
                    backPressedFlag = true;
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(RedPointEvent redPointEvent) {
        redMsgNum = redPointEvent.msgNum;
        refreshRedPoint();
    }

    @Subscribe
    public void chooseTab(Choose choose) {
        mFragmentContainer.setCurrentItem(choose.getIndex(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 3001:
                if (data.getIntExtra("chooseIndex", -1) != -1) {
                    if (handler != null) {
                        handler.postDelayed(() -> switchTabFromIntent(data), 500);
                    }
                }
                break;
            case 1001:
                Bundle rollingThreadBundle = data.getBundleExtra("topicBud");
                ForumTempsInfo rollingThreadInfo = (ForumTempsInfo) rollingThreadBundle.getSerializable("topic");
                // Both branches post the same object; the checks only restrict forwarding to the
                // two known model styles.
                if (rollingThreadInfo != null && rollingThreadInfo.getModelStyle().equals(WateringFragment.modelStyle)) {
                    EventBus.getDefault().post(rollingThreadInfo);
                } else if (rollingThreadInfo != null && rollingThreadInfo.getModelStyle().equals(RecommendFragment.modelStyle)) {
                    EventBus.getDefault().post(rollingThreadInfo);
                }
                break;
            case 1002:
                MsgInfo eventBusCourse = new MsgInfo();
                EventBus.getDefault().post(eventBusCourse);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void switchTabFromIntent(Intent data) {
        // The 0 default is never used from onActivityResult, which only schedules this call when
        // chooseIndex is not -1.
        mFragmentContainer.setCurrentItem(data.getIntExtra("chooseIndex", 0), false);
    }

    private NoticeEntity getNoticeFromIntent(Intent intent) {
        // Returns null when there is no intent, no extras or no "messageInfo" entry, so initialize
        // opens nothing in those cases.
        if (intent == null) {
            return null;
        }
        if (intent.getExtras() == null) {
            return null;
        }
        return (NoticeEntity) intent.getExtras().getSerializable("messageInfo");
    }

    @Override
    public void onRecurringUser(BmRecurringUserEntity bmRecurringUserEntity) {

    }

    @Override
    public void onAdvData(AdvContentData result) {
        if (result != null && result.getTemplates() != null && result.getTemplates().size() > 0 && result.getTemplates().get(0) != null && result.getTemplates().get(0).getData() != null && result.getTemplates().get(0).getData().size() > 0) {
            advData = result.getTemplates().get(0).getData().get(0);
        }
    }

    @Override
    public void onUpdateVersion(UpdateVersion version) {
        if (version.isRequestSuccess()) {
            String packageName = getPackageName();
            if ((!TextUtils.isEmpty(version.getPackageName()) && !version.getPackageName().equals(packageName)) || (version.getContent() != null && version.getContent().getPackageName().equals("com.torvenix.tools.shxgq"))) {
                return;
            }
            if (version.isRequestSuccess() && version.getContent() != null) {
                BmLogUtils.e(new Object[]{"autoUpdate", "需要更新  " + version.isRequestSuccess()});
                UpdateVersion.VersionInfo info = version.getContent();
                if (TextUtils.equals("1", info.getIsForceUpdate())) {
                    showUpdateDialog(this, info);
                } else {
                    if (version.getContent().getDialogFrequency() == 2) {
                        handleUpdateOncePerDay(info);
                    } else {
                        showUpdateDialog(this, info);
                    }
                }
            } else {
                BmLogUtils.e(new Object[]{"autoUpdate", "无需更新  " + version.isRequestSuccess()});
            }
        } else {
            BmLogUtils.e(new Object[]{"autoUpdate", "操作失败  " + version.isRequestSuccess()});
        }
    }

    @Override
    public void onPageSwitch(PageSwitchBean result) {
        // Stores the recharge setting from the page-switch response in the shared user state.
        UserManager.setRechargeBmb(result.getRechargeBmb());
    }

    @Override
    public void onReceiveStatus(BmReceiveStatus result) {

    }

    private void showUpdateDialog(Context context, UpdateVersion.VersionInfo versionInfo) {
        // Pressing update disables the button against repeat taps; an optional update then closes
        // the dialog and downloads in the background, while a forced one keeps the dialog open to
        // show progress. Declining closes the dialog and, for a forced update, finishes the
        // activity.
        updateDialog = UpdateInfoDialogFragment.newInstance3(versionInfo);
        updateDialog.setActionListener(new UpdateInfoDialogFragment.UpdateActionListener() {
            @Override
            public void onUpdateClick(View view) {
                updateDialog.getUpdateButton().setClickable(false);
                if (!TextUtils.equals("1", versionInfo.getIsForceUpdate())) {
                    updateDialog.dismiss();
                    ToastUtils.showLong(MjbMainActivity.this, "亲，APP在后台下载中哦~");
                }
                downloadUpdate(context, versionInfo);
            }

            @Override
            public void onNextTimeClick(View view) {
                BmLogUtils.e(new Object[]{"autoUpdate", "onNegativeClick"});
                if (TextUtils.equals("1", versionInfo.getIsForceUpdate())) {
                    BmLogUtils.e(new Object[]{"autoUpdate", "equals"});
                    updateDialog.dismiss();
                    exitApp();
                } else {
                    BmLogUtils.e(new Object[]{"autoUpdate", " ! equals"});
                    updateDialog.dismiss();
                }
            }
        });
        // Avoids showing a dialog fragment that is already added to the manager.
        if (!updateDialog.isAdded()) {
            updateDialog.show(getSupportFragmentManager(), "update");
        }
    }

    private void downloadUpdate(Context context, UpdateVersion.VersionInfo versionInfo) {
        // An empty URL only shows a toast; nothing is downloaded and the dialog state is left as
        // it is.
        if (TextUtils.isEmpty(versionInfo.getFileDownloadUrl())) {
            ToastUtils.show(context, "下载链接错误");
            return;
        }
        // Notification id 1 is used for progress, and the same id is cancelled on success and on
        // failure.
        DownloadNotifier notifyHelper = new DownloadNotifier(context);
        Notification.Builder builder = notifyHelper.createBuilder("八门神器", "开始下载");
        DownloadManager.getInstance().download(versionInfo.getFileDownloadUrl(), new DownloadManager.DownloadCallback() {
            @Override
            public void onProgress(long progress, long max, int percentage) {
                // Forced updates report progress to the dialog through the handler; optional ones
                // update the notification bar instead.
                if (TextUtils.equals("1", versionInfo.getIsForceUpdate())) {
                    Message message = Message.obtain();
                    message.what = MSG_DOWNLOAD_PROGRESS;
                    message.obj = percentage;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                } else {
                    builder.setProgress((int) max, (int) progress, false);
                    notifyHelper.showNotification(1, builder);
                }
            }

            @Override
            public void onSuccess(File file) {
                updateDialog.dismiss();
                notifyHelper.cancelNotification(1);
                // Sets the downloaded file to mode 644; the process is started without waiting for
                // it to finish.
                String[] commands = {"chmod", "644", file.getAbsolutePath()};
                ProcessBuilder processBuilder = new ProcessBuilder(commands);
                try {
                    processBuilder.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent install = new Intent();
                install.setAction(Intent.ACTION_VIEW);
                install.addCategory(Intent.CATEGORY_DEFAULT);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(context, MjbMainActivity.this.getPackageName() + ".FileProvider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                startActivity(install);
                // The activity finishes once the installer is launched.
                finish();
            }

            @Override
            public void onFailure(String message) {
                BmLogUtils.e(new Object[]{"download", "onFailure " + message});
                notifyHelper.cancelNotification(1);
                // A failed download always offers a retry dialog, whether or not the update is
                // forced.
                showRetryDialog(context, versionInfo);
            }
        });
    }

    private void showRetryDialog(Context context, UpdateVersion.VersionInfo versionInfo) {
        // Confirming restarts the same download; cancelling finishes the activity for a forced
        // update and otherwise just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("下载失败，是否重新下载？");
        builder.setPositiveButton("确定", (dialog, which) -> onRetryClick(context, versionInfo, dialog, which));
        builder.setNegativeButton("取消", ((dialog, which) -> {
            onCancelRetryClick(versionInfo, dialog, which);
        }));
        builder.show();
    }

    private void onCancelRetryClick(UpdateVersion.VersionInfo versionInfo, DialogInterface dialog, int which) {
        if (TextUtils.equals(versionInfo.getIsForceUpdate(), "1")) {
            exitApp();
        }
    }

    private void onRetryClick(Context context, UpdateVersion.VersionInfo versionInfo, DialogInterface dialog, int which) {
        // Re-enters downloadUpdate with the same info, so a new failure brings the retry dialog
        // back again.
        downloadUpdate(context, versionInfo);
    }

    private void exitApp() {
        // Finishes only this activity; onDestroy then performs the teardown.
        finish();
    }

    @Subscribe
    public void menuShow(IntentMainBean bean) {
        selectLastTab();
    }

    @Subscribe
    public void menuShow(ForumIntentMainBus bean) {
        selectLastTab();
    }

    /**
     * obj is the Integer percentage from a MSG_DOWNLOAD_PROGRESS message; if the dialog or any of
     * its views is missing, nothing happens. Example: 57 fills the bar to 57 and sets the button
     * text to "57%".
     */
    private void updateDownloadProgress(Object obj) {
        if (obj != null) {
            if (updateDialog != null) {
                if (updateDialog.getUpdateButton() != null) {
                    if (updateDialog.getProgressBar() != null) {
                        int progress = (Integer) obj;
                        updateDialog.getProgressBar().setProgress(progress);
                        updateDialog.getUpdateButton().setText(progress + "%");
                        updateDialog.getUpdateButton().setTextColor(Color.parseColor("#00b6ec"));
                        updateDialog.getUpdateButton().setBackgroundResource(R.drawable.bm_home_update_bg);
                    }
                }
            }
        }
    }

    @Override
    public void onCommonSwitch(CommonSwitchEntity commonSwitch) {
        if (commonSwitch != null && !TextUtils.isEmpty(commonSwitch.getValue())) {
            try {
                String wishSwitch = URLDecoder.decode(commonSwitch.getValue(), "UTF-8");
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Gson gson = new Gson();
                Map<String, String> map = gson.fromJson(wishSwitch, type);
                if (map.containsKey("wish_switch") && "on".equals(map.get("wish_switch"))) {
                    PreferenceUtils.putBoolean("wish_switch", true);
                } else {
                    PreferenceUtils.putBoolean("wish_switch", false);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isHomeTabVisible() {
        // True only while the first tab is selected and the activity is not paused.
        return currentTab == 0 && !paused;
    }

    @Override
    public void onVipUnreadSum(VipUnreadSumBean vipUnreadSumBean) {
        if (vipUnreadSumBean == null) {
            return;
        }
        if (vipUnreadSumBean.getRead() == 1) {//是否已读 1已读 0未读
            return;
        }

        //弹出一个vip返利红包弹框
        new VipRebateDialog(this, vipUnreadSumBean).show();
    }

    /**
     * On the same day as the stored date, the dialog shows only for a user id not yet in the list,
     * which is then added. On a new day the list is cleared, today's time stored, the current user
     * recorded and the dialog shown. Example: user 42 already listed today sees nothing, while
     * user 57 is added and sees it.
     */
    public void handleUpdateOncePerDay(UpdateVersion.VersionInfo info) {
        boolean isSameDate = DateUtils.isSameDay(SPUtils.getLong("versionCodeDate"), System.currentTimeMillis());
        if (isSameDate) {
            String userId = String.valueOf(UserManager.getInstance().userId);
            List<String> updateList = SPUtils.getStringList("updateUserList", "listSize", "userId");
            hasUpdateRecorded = false;
            for (int i = 0; i < updateList.size(); i++) {
                String item = updateList.get(i);
                if (TextUtils.equals(userId, item)) {
                    hasUpdateRecorded = true;
                    break;
                }
            }
            // 当天未提示过该用户时记录并弹出更新框
            if (!hasUpdateRecorded) {
                String recordUserId = String.valueOf(UserManager.getInstance().userId);
                List<String> newUpdateList = PreferenceUtils.getStringList("updateUserList", "listSize", "userId");
                newUpdateList.add(recordUserId);
                PreferenceUtils.putStringList("updateUserList", "listSize", "userId", newUpdateList);
                showUpdateDialog(this, info);
            }
        } else {
            SPUtils.clearList("updateUserList");
            String recordUserId = String.valueOf(UserManager.getInstance().userId);
            List<String> newUpdateList = PreferenceUtils.getStringList("updateUserList", "listSize", "userId");
            PreferenceUtils.putLong("versionCodeDate", System.currentTimeMillis());
            newUpdateList.add(recordUserId);
            PreferenceUtils.putStringList("updateUserList", "listSize", "userId", newUpdateList);
            showUpdateDialog(this, info);
        }

    }

    /**
     * Scratch flag for the list lookup in handleUpdateOncePerDay; nothing else reads it.
     */
    private boolean hasUpdateRecorded;

    /**
     * 登录且用户信息没有获取过的情况下，获取一次用户信息
     */
    private void loadUserInfoOnce() {
        if (UserManager.getInstance().isLogin && !VipRebateDialog.userInfoRequested) {
            presenter.requestUserInfo();
            VipRebateDialog.userInfoRequested = true;
        }
    }

    /**
     * Created on the main thread in initialize, so messages are handled there. It holds the
     * activity directly, and onDestroy clears its queue and drops the field so no message reaches
     * a destroyed activity.
     */
    static class MessageHandler extends Handler {

        private MjbMainActivity activity;

        private MessageHandler(MjbMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    activity.updateDownloadProgress(msg.obj);
                    break;
                case MSG_TOAST:
                    String msg1 = (String) msg.obj;
                    ToastUtils.show(activity,msg1);
                    break;

            }
        }
    }

}
