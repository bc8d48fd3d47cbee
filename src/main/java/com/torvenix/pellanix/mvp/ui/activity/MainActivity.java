/*
 * Hosts the app's bottom-tab pages in a view pager that cannot be swiped, keeping the radio-button
 * row and the pager in step in both directions. initPlatform registers the event bus, broadcast
 * receivers, push and ad SDKs, then calls initViews, which builds the fragment list and fires
 * presenter requests. The MainContract.View callbacks turn those results into dialogs. The startup
 * prompts run as a chain: onUpdateChecked either shows the update dialog or calls showNextPrompt,
 * which shows a pending one-key register dialog and then the new-user welfare request. Event-bus
 * subscribers let other screens switch tabs, open details, launch games or arm exit, and onDestroy
 * undoes the registrations and clears static state.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.mvp.bean.IntentMainBean;
import com.melvoto.mvp.bean.IntentMainBus;
import com.melvoto.mvp.view.fragment.BmTransactionFragment;
import com.bamen.utils.SandboxFileUtils;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.CommonSwitchEntity;
import com.pellanix.basecommonlib.entity.HomeScollEvent;
import com.pellanix.basecommonlib.entity.TransferGameCenterEvent;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.EventBusHelper;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.fragment.RecommendFragment;
import com.pellanix.forum.ui.fragment.WateringFragment;
import com.pellanix.virtual.R;
import com.cyrebex.core.DataCollector;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.torvenix.pellanix.data.cashflow.VipUnreadSumBean;
import com.torvenix.pellanix.data.eventbus.IntentTransactionEvent;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.course.Choose;
import com.torvenix.pellanix.data.model.course.ExitEvent;
import com.torvenix.pellanix.data.model.course.PushInfo;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.AdvTemplatesData;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.data.model.userinfo.BmReceiveStatus;
import com.torvenix.pellanix.data.model.userinfo.BmRecurringUserEntity;
import com.torvenix.pellanix.data.model.userinfo.OnekeyRegisterEntity;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.db.MessageInfoDao;
import com.torvenix.pellanix.mvp.contract.MainContract;
import com.torvenix.pellanix.mvp.presenter.MainPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenMainActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MsgDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MainTabAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.NewUserVoucherDialog;
import com.torvenix.pellanix.mvp.ui.dialog.OnekeyRegisterDialog;
import com.torvenix.pellanix.mvp.ui.dialog.RecurringUserDialog;
import com.torvenix.pellanix.mvp.ui.dialog.VipUnreadDialog;
import com.torvenix.pellanix.mvp.ui.fragment.ExitDialogFragment;
import com.torvenix.pellanix.mvp.ui.fragment.UpdateInfoDialogFragment;
import com.torvenix.pellanix.mvp.ui.fragment.base.AppCommonIndicatorFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmHomeTabFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmMyFragment;
import com.torvenix.pellanix.mvp.ui.service.KeepPushAliveService;
import com.torvenix.pellanix.mvp.ui.service.LoginService;
import com.torvenix.pellanix.mvp.ui.service.PushIntentService;
import com.torvenix.pellanix.mvp.ui.service.UpdateAppPackageService;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomeRankItem;
import com.torvenix.pellanix.util.DebugModeUtils;
import com.torvenix.pellanix.util.EmulatorChecker;
import com.torvenix.pellanix.util.JumpUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.torvenix.pellanix.widget.AutoScrollViewPager;
import com.torvenix.pellanix.widget.AutoScrollViewPagerScroller;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.CloseServiceNotice;
import com.torvenix.downframework.manager.AppLauncher;
import com.torvenix.downframework.manager.BMDownloadManager;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.net.download.notification.DownloadNotifier;
import com.torvenix.downframework.receiver.BMPackageReceiver;
import com.torvenix.downframework.receiver.BMWifiStateReceiver;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.utils.DownloadInfoHelper;
import com.torvenix.downframework.utils.SharedPrefsUtils;
import com.torvenix.forum.eventbus.ForumIntentMainBus;
import com.torvenix.forum.find.ui.fragments.FindFragment;
import com.torvenix.gamevideo.bean.GameIntentMainBus;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.gamevideo.utils.DensityUtils;
import com.torvenix.gamevideo.utils.JumpRecorder;
import com.torvenix.plugin.pay.JokePlugin;
import com.lidroid.xutils.exception.DbException;
import com.mobgi.MobgiAds;
import com.fennonor.aidl.OnePixelService;
import com.fennonor.home.mvp.ui.activity.ShaheAppStartActivity;
import com.fennonor.home.mvp.ui.fragment.ShaheHomeFragment;
import com.torvenix.downframework.utils.AppInstallChecker;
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

/**
 * 程序主页面，底部各TAB页面的入口
 */
public class MainActivity extends BamenMainActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, MainContract.View
{
    /**
     * Built by registerSuccess only when the register type is non-empty. It is shown later by
     * showNextPrompt, and set back to null when it is dismissed, so it is shown at most once.
     */
    private OnekeyRegisterDialog registerDialog;
    /**
     * Set by checkUpdateOncePerDay when the current user id is already in today's prompted list.
     * Such a user skips the optional update dialog.
     */
    private boolean userAlreadyPrompted;
    /**
     * Becomes true in registerSuccess. showNewUserWelfare returns without doing anything until it
     * is set.
     */
    private boolean newUserRegistered;
    /**
     * Read from preferences only for one specific channel, before initViews runs. It picks which
     * fragment fills page 2 and which loader onCheckedChanged calls. On other channels it stays
     * false and is not consulted.
     */
    private boolean modSwitchOn;

    /**
     * Message what-code for forced-update download progress. downloadUpdate posts it through
     * handler so that MessageHandler can update the dialog on the thread that created the handler.
     */
    private static final int MSG_UPDATE_PROGRESS = 1001;

    /**
     * First advert item taken from onAdvLoaded, or injected through setPeacockData. It is handed
     * to the exit dialog on back press and is null if neither has run yet.
     */
    private BmHomePeacockData peacockData;
    /**
     * Holds one page per entry in fragments. Swipe paging is switched off in initViews, so pages
     * change only through setCurrentItem calls made here.
     */
    @BindView(R.id.tab_content)
    AutoScrollViewPager mFragmentContainer;
    @BindView(R.id.main_root)
    RelativeLayout mainRoot;
    /**
     * Plain red dot. updateRedPoint hides it whenever the numeric bubble is shown, so the two
     * never appear together.
     */
    @BindView(R.id.id_iv_activity_main_managerHasRedPoint)
    ImageView managerHasRedPointIv;
    /**
     * Numeric unread bubble. It is capped at "99+" by updateRedPoint.
     */
    @BindView(R.id.id_iv_activity_main_managerHasRedMsgNum)
    TextView managerHasRedMsgNumTv;
    /**
     * Radio button for page 2. setBottomTabColor colours it for index 2, so the radio children run
     * tag_0, tag_1, tagModifier, tag_2, tag_3.
     */
    @BindView(R.id.tag_modifier)
    RadioButton tagModifier;
    @BindView(R.id.main_modifier_icon)
    ImageView modTabImage;
    @BindView(R.id.shadow)
    View shadow;
    /**
     * Not bound by ButterKnife. It is looked up in initViews, so any code touching it before
     * initViews would meet null. The child index doubles as the pager page index throughout the
     * class.
     */
    RadioGroup tabGroup;
    /**
     * Home tab button. setHomeTabStyle swaps its text and icon between a normal look and a
     * back-to-top look.
     */
    @BindView(R.id.tag_0)
    RadioButton tag_0;
    @BindView(R.id.tag_1)
    RadioButton tag_1;
    @BindView(R.id.tag_2)
    RadioButton tag_2;
    @BindView(R.id.tag_3)
    RadioButton tag_3;
    /**
     * On the specific channel, exactly one of modIndicatorFragment and shaheHomeFragment is
     * created. The other stays null, which is why onCheckedChanged null-checks both.
     */
    private AppCommonIndicatorFragment modIndicatorFragment;
    private ShaheHomeFragment shaheHomeFragment;
    private BmHomeTabFragment homeTabFragment;
    private BmTransactionFragment transactionFragment;
    private FindFragment findFragment;
    /**
     * Created in initPlatform and set to null in onDestroy. Download callbacks and
     * onActivityResult check it for null so that they post nothing after destruction.
     */
    private MessageHandler handler;
    private MainTabAdapter tabAdapter;
    private MainContract.Presenter presenter;

    /**
     * Page to open at start. 0 means choose by network state in initViews; any other value is
     * passed straight to setCurrentItem.
     */
    public int startTab;
    /**
     * Page index last chosen through the tab logic or the event handlers. isHomeTabActive and the
     * event handlers compare against it to avoid redundant page switches.
     */
    public int currentTab;

    /**
     * Registered for Wi-Fi and connectivity actions in initPlatform and unregistered in onDestroy.
     */
    BMWifiStateReceiver wifiReceiver;

    /**
     * Subscription from startUpdateTimer. It is disposed once the package update service starts,
     * at tick 30, or in onDestroy, whichever comes first.
     */
    Disposable timerDisposable;

    /**
     * Static handle for getInstance. It is set near the end of initPlatform and cleared in
     * onDestroy only if it still points at this activity, so destroying an older instance cannot
     * clear a newer one.
     */
    private static MainActivity instance;

    /**
     * Created with the no-argument Handler constructor in initPlatform, so messages are handled on
     * the Looper of the thread that built it. The activity reference is fixed at construction.
     */
    static class MessageHandler extends Handler
    {
        private MainActivity activity = null;

        private MessageHandler(MainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // What 3 shows msg.obj as a toast, so obj must be a String. MSG_UPDATE_PROGRESS
            // forwards obj to updateProgress. Any other code is ignored.
            switch(msg.what)
            {
                case 3:
                    String errorMsg = (String) msg.obj;
                    ToastUtils.show(activity, errorMsg);
                    break;
                case MSG_UPDATE_PROGRESS:
                    activity.updateProgress(msg.obj);
                    break;
            }
        }
    }

    /**
     * Applies a download percent to the update dialog only when the dialog, its button and its
     * progress bar all exist. Otherwise the tick is dropped. msg must be a boxed Integer. For
     * example, 42 sets the bar to 42 and the button text to "42%", with the highlight colour and
     * background.
     */
    private void updateProgress(Object msg)
    {
        if(msg != null)
        {
            if(updateDialogFragment != null)
            {
                if(updateDialogFragment.getUpdateButton() != null)
                {
                    if(updateDialogFragment.getProgressBar() != null)
                    {
                        int percent = (int) msg;
                        updateDialogFragment.getProgressBar().setProgress(percent);
                        updateDialogFragment.getUpdateButton().setText(percent + "%");
                        updateDialogFragment.getUpdateButton().setTextColor(Color.parseColor("#00b6ec"));
                        updateDialogFragment.getUpdateButton().setBackgroundResource(R.drawable.bm_home_update_bg);
                    }
                }
            }
        }
    }


    @Override
    public int getLayoutId()
    {
        // Layout inflated by the base class. It must contain every view id bound above plus
        // tabs_rg.
        return R.layout.main;
    }

    /**
     * Page order for the adapter and the radio children: home, transaction, the channel-dependent
     * page, find, mine, giving indices 0 to 4. Filled once by initFragments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private UpdateInfoDialogFragment updateDialogFragment;
    /**
     * Lets the first onResume show the startup dialog instead of refreshing the red point. Cleared
     * at the end of every onResume.
     */
    private boolean firstResume = true;

    @SuppressLint("CheckResult")
    @Override
    public void initPlatform()
    {

        SandboxFileUtils.shaheAndroidVersion();
        // Registering before initViews lets sticky events such as OnekeyRegisterEntity reach
        // registerSuccess immediately, and makes every subscriber below live before any presenter
        // result arrives.
        EventBus.getDefault().register(this);

        String channel = DeviceUtils.getChannel(this);
        // modSwitchOn must be read before initViews, because initFragments and onCheckedChanged
        // branch on it for this channel.
        if(TextUtils.equals("baidu", channel))
        {
            modSwitchOn = PreferenceUtils.getBoolean("mod_switch");
        }

        // 注册wifi监听网络改变广播
        IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi network-state, Wi-Fi enable-state and general connectivity changes are all routed
        // to the same receiver.
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiver = new BMWifiStateReceiver();
        registerReceiver(wifiReceiver, intentFilter);

        // Package install and remove receiver. It registers itself and is unregistered in
        // onDestroy under a null check.
        packageReceiver = new BMPackageReceiver();
        packageReceiver.register(this);

        // Created before initViews so that download progress and delayed tab selection have a
        // handler to post to.
        handler = new MessageHandler(this);

        //插件化初始化
        JokePlugin.init(this, 1);

        // Marks the app as running. onDestroy writes true back under the same key.
        SharedPrefsUtils.putBoolean("isAppExit", false);

        // Starts the push SDK with its keep-alive service and routes push payloads to
        // PushIntentService. Both calls use the application context.
        PushManager.getInstance().initialize(this.getApplicationContext(), KeepPushAliveService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);

        // Ad SDK initialisation. Both callbacks only log, so a failure here does not stop startup.
        MobgiAds.init(getApplicationContext(), getString(R.string.mobgi_ad_app_key), new MobgiAds.InitCallback()
        {
            @Override
            public void onSuccess()
            {
                BmLogUtils.info("mobgi", "mobgi sdk init success");
            }

            @Override
            public void onError(Throwable error)
            {
                BmLogUtils.e("mobgi", "mobgi sdk init error");
            }
        });

        // A launch intent carrying a serialized "messageInfo" extra opens its detail screen on top
        // of this one. Startup still continues.
        NoticeEntity msgInfo = getNoticeFromIntent(getIntent());
        if(msgInfo != null)
        {
            Intent intent = new Intent(this, MsgDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("messageInfo", msgInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Set before initViews so that code reached from initViews can already use getInstance.
        instance = this;

        // Runs last, after the receivers, the handler and modSwitchOn are ready.
        initViews();

    }


    //检查并初始化数据上报
    public void startReport()
    {
        // Runs at most once per calendar day in effect, because initReported only re-initialises
        // data collection when the stored report date is not today.
        initReported();
    }

    /**
     * Builds the five pages in fixed order, so the third page depends on the channel and
     * modSwitchOn. Changing the order or count breaks the index-based tab logic, setBottomTabColor
     * and TAB_MINE_INDEX, which all assume these positions.
     */
    private void initFragments()
    {
        homeTabFragment = BmHomeTabFragment.newInstance();
        fragments.add(homeTabFragment);

        transactionFragment = new BmTransactionFragment();
        fragments.add(transactionFragment);

        if(TextUtils.equals("baidu", DeviceUtils.getChannel(this)))
        {
            if(modSwitchOn)
            {
                shaheHomeFragment = new ShaheHomeFragment();
                fragments.add(shaheHomeFragment);
            }
            else
            {
                Bundle bundle = new Bundle();
                bundle.putString("title", "MOD");
                bundle.putString("pageCode", "multi-tab-mod");
                modIndicatorFragment = AppCommonIndicatorFragment.newInstance(bundle);
                fragments.add(modIndicatorFragment);
            }
        }
        else
        {
            shaheHomeFragment = new ShaheHomeFragment();
            fragments.add(shaheHomeFragment);
        }

        findFragment = FindFragment.newInstance();
        fragments.add(findFragment);

        BmMyFragment myFragment = BmMyFragment.newInstance();
        fragments.add(myFragment);
    }

    /**
     * True while the home tab is the active tab. onForumClick uses it to tell a first tap on home
     * from a repeat tap that should scroll the home list to the top.
     */
    private boolean homeTabSelected = true;

    /**
     * Subscriber helper. true gives the selected home style (1); false gives the back-to-top style
     * (2).
     */
    private void setHomeTabSelected(boolean flag)
    {
        if(flag)
        {
            setHomeTabStyle(1);
        }
        else
        {
            setHomeTabStyle(2);
        }
    }

    private void setHomeTabStyle(int index)
    {
        // Style 0 is unselected, 1 is selected, 2 is back-to-top, and any other value falls to the
        // plain off look. Festival mode changes only styles 0 and 1.
        String homeTabText = "";
        int colorInt = 0;
        Drawable drawable = null;
        switch(index)
        {
            case 0:
                if(AppConstants.festivalMode)
                {
                    drawable = getResources().getDrawable(R.drawable.shouye_off_festival);
                }
                else
                {
                    drawable = getResources().getDrawable(R.drawable.shouye_off);
                }
                homeTabText = "首页";
                colorInt = getResources().getColor(R.color.color_909090);
                break;
            case 1:
                if(AppConstants.festivalMode)
                {
                    drawable = getResources().getDrawable(R.drawable.shouye_on_festival);
                    colorInt = getResources().getColor(R.color.black);
                }
                else
                {
                    drawable = getResources().getDrawable(R.drawable.ic_home_tab_on);
                    colorInt = getResources().getColor(R.color.bm_theme_color);
                }
                homeTabText = "首页";
                break;
            case 2:
                colorInt = getResources().getColor(R.color.color_FF3B30);
                drawable = getResources().getDrawable(R.drawable.icon_home_top);
                homeTabText = "回顶部";
                break;
            default:
                colorInt = getResources().getColor(R.color.color_909090);
                drawable = getResources().getDrawable(R.drawable.ic_home_tab_off);
                homeTabText = "首页";
                break;
        }
        tag_0.setText(homeTabText);
        tag_0.setTextColor(colorInt);
        // setCompoundDrawables draws at the drawable's own bounds, so a 28dp square must be set
        // first or the icon would not size correctly.
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
        tag_0.setCompoundDrawables(null, drawable, null, null);
    }

    private void setBottomTabColor(int index)
    {
        // The "on" colour depends on festival mode. The "off" colour is always the same grey.
        int offColor = getResources().getColor(R.color.color_909090);
        int onColor;
        if(AppConstants.festivalMode)
        {
            onColor = getResources().getColor(R.color.black);
        }
        else
        {
            onColor = getResources().getColor(R.color.bm_theme_color);
        }
        // Maps a page index to one highlighted button, in the child order tag_0, tag_1,
        // tagModifier, tag_2, tag_3. For example, index 3 highlights tag_2 and greys the rest.
        // Indices outside 0 to 4 change nothing.
        switch(index)
        {
            case 0:
                tag_0.setTextColor(onColor);
                tag_1.setTextColor(offColor);
                tagModifier.setTextColor(offColor);
                tag_2.setTextColor(offColor);
                tag_3.setTextColor(offColor);
                break;
            case 1:
                tag_0.setTextColor(offColor);
                tag_1.setTextColor(onColor);
                tagModifier.setTextColor(offColor);
                tag_2.setTextColor(offColor);
                tag_3.setTextColor(offColor);
                break;
            case 2:
                tag_0.setTextColor(offColor);
                tag_1.setTextColor(offColor);
                tagModifier.setTextColor(onColor);
                tag_2.setTextColor(offColor);
                tag_3.setTextColor(offColor);
                break;
            case 3:
                tag_0.setTextColor(offColor);
                tag_1.setTextColor(offColor);
                tagModifier.setTextColor(offColor);
                tag_2.setTextColor(onColor);
                tag_3.setTextColor(offColor);
                break;
            case 4:
                tag_0.setTextColor(offColor);
                tag_1.setTextColor(offColor);
                tagModifier.setTextColor(offColor);
                tag_2.setTextColor(offColor);
                tag_3.setTextColor(onColor);
                break;
            default:
                break;
        }
    }

    //初始化控件
    private void initViews()
    {
        // The presenter reports back through the MainContract.View callbacks on this activity.
        presenter = new MainPresenter(this, this);

        startReport();

        // The shadow view starts fully transparent but is raised above its siblings.
        shadow.getBackground().setAlpha(0);
        shadow.bringToFront();

        // The result arrives in onPageSwitchLoaded.
        presenter.requestPageSwitch();


        // The same map instance goes to requestUserInfo and then, with activityCode added
        // afterwards, to requestRecurringUser.
        Map<String, Object> params = SignUtils.getBaseParams(this);
        presenter.requestAdvData();
        presenter.requestCommonSwitch(getResources().getString(R.string.bm_vow_switch));
        presenter.requestUserInfo(params);


        params.put("activityCode", "2020-LostUserFeedback");
        presenter.requestRecurringUser(params);

        // A fresh map, so this activityCode does not overwrite the one in params.
        Map<String, Object> accountParams = SignUtils.getBaseParams(this);
        accountParams.put("activityCode", "account-transaction-return-bmd");
        presenter.requestTransactionReturn(accountParams);

        // The fragment list must exist before the adapter receives it below.
        initFragments();

        tabGroup = findViewById(R.id.tabs_rg);
        // Cleared before the listener is attached, so the initial setChecked below is seen as a
        // real change and fires onCheckedChanged.
        tabGroup.clearCheck();
        tabGroup.setOnCheckedChangeListener(this);
        mFragmentContainer.addOnPageChangeListener(this);
        // Swipes are disabled; page changes come only from tab selection and the event handlers.
        mFragmentContainer.setPagingEnabled(false);

        AutoScrollViewPagerScroller scroller = new AutoScrollViewPagerScroller(this);
        scroller.setScrollDuration(1000);
        scroller.attach(mFragmentContainer);

        tabAdapter = new MainTabAdapter(getSupportFragmentManager());
        mFragmentContainer.setAdapter(tabAdapter);
        tabAdapter.setFragments(fragments);
        // A limit of 4 keeps all five pages attached, so the loadData and loadHomeData calls in
        // onCheckedChanged reach live fragments that keep their state.
        mFragmentContainer.setOffscreenPageLimit(4);

        // With no requested tab, offline start opens radio child 2 and online start opens child 0.
        // Checking the button drives the pager through onCheckedChanged. For child 0 the pager is
        // already on item 0 by default.
        if(startTab == 0)
        {
            RadioButton child;
            if(!BmNetWorkUtils.isNetworkAvailable())
            {
                child = (RadioButton) tabGroup.getChildAt(2);
            }
            else
            {
                child = (RadioButton) tabGroup.getChildAt(0);
            }
            child.setChecked(true);
        }
        else
        {
            // A different page fires onPageSelected, which checks the matching radio button and
            // colours the bar.
            mFragmentContainer.setCurrentItem(startTab, false);
        }


        String packageName = this.getPackageName();
        String channelKey = DeviceUtils.getChannel(this);
        int versionCode = DeviceUtils.getVersionCode(this);
        // The answer comes back in onUpdateChecked, which starts the startup prompt chain.
        presenter.checkUpdate(packageName, channelKey, versionCode);

        startUpdateTimer();

        setTabIcons();

        // The initial colours mirror the offline/online choice made above: page 2 when offline,
        // page 0 when online.
        if(!BmNetWorkUtils.isNetworkAvailable())
        {
            setBottomTabColor(2);
        }
        else
        {
            setBottomTabColor(0);
        }

    }

    /**
     * Replaces the four radio icons and the page 2 image with festival or default artwork. Each
     * icon gets the same 28dp bounds required by setCompoundDrawables.
     */
    private void setTabIcons()
    {
        if(AppConstants.festivalMode)
        {
            Drawable tabFestival0 = getResources().getDrawable(R.drawable.bottom_tab_festival0);
            tabFestival0.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
            tag_0.setCompoundDrawables(null, tabFestival0, null, null);

            Drawable tabFestival1 = getResources().getDrawable(R.drawable.bottom_tab_festival1);
            tabFestival1.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
            tag_1.setCompoundDrawables(null, tabFestival1, null, null);

            Drawable tabFestival2 = getResources().getDrawable(R.drawable.bottom_tab_festival2);
            tabFestival2.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
            tag_2.setCompoundDrawables(null, tabFestival2, null, null);

            Drawable tabFestival3 = getResources().getDrawable(R.drawable.bottom_tab_festival3);
            tabFestival3.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
            tag_3.setCompoundDrawables(null, tabFestival3, null, null);

            modTabImage.setImageResource(R.drawable.shenqiji_festival);
        }
        else
        {
            Drawable homeTab = getResources().getDrawable(R.drawable.bottom_tab_one_icon);
            homeTab.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
            tag_0.setCompoundDrawables(null, homeTab, null, null);

            Drawable chosenTab = getResources().getDrawable(R.drawable.bottom_tab_chosen_icon);
            chosenTab.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
            tag_1.setCompoundDrawables(null, chosenTab, null, null);

            Drawable forumTab = getResources().getDrawable(R.drawable.bottom_tab_four_icon);
            forumTab.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
            tag_2.setCompoundDrawables(null, forumTab, null, null);

            Drawable mineTab = getResources().getDrawable(R.drawable.bottom_tab_mine_icon);
            mineTab.setBounds(0, 0, DensityUtils.dp2px(this, 28.0), DensityUtils.dp2px(this, 28.0));
            tag_3.setCompoundDrawables(null, mineTab, null, null);

            modTabImage.setImageResource(R.drawable.shenqiji);
        }

    }

    private void startUpdateTimer()
    {
        // Interval emits 0 after 3 seconds, then once a second, and increment shifts that by one,
        // so tick i arrives at about (i + 2) seconds. For example, tick 6 arrives at 8 seconds and
        // tick 30 at 32 seconds. observeOn delivers the ticks on the main thread.
        timerDisposable = Observable.interval(3, 1, TimeUnit.SECONDS)
                .map(MainActivity::increment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateTimerTick);
    }

    private static Long increment(Long i) throws Exception
    {
        // Shifts the interval count so the first tick seen is 1.
        return i + 1;
    }

    private void onUpdateTimerTick(Long i) throws Exception
    {
        // Once the installed-app list exists, the update service starts as soon as its size equals
        // the download list size. Without that list it starts at tick 6 regardless. Starting the
        // service stops the timer.
        if(AppInstallChecker.installedList != null)
        {
            if(DownloadInfoHelper.downloadList.size() == AppInstallChecker.installedList.size())
            {
                startService(new Intent(this, UpdateAppPackageService.class));
                if(timerDisposable != null)
                {
                    timerDisposable.dispose();
                }
            }
        }
        else
        {
            if(i == 6)
            {
                startService(new Intent(this, UpdateAppPackageService.class));
                if(timerDisposable != null)
                {
                    timerDisposable.dispose();
                }
            }
        }

        // Hard stop at tick 30 even if neither condition above was met.
        if(i == 30)
        {
            if(timerDisposable != null)
            {
                timerDisposable.dispose();
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // onCheckedChanged moves to page 0 only while the window has focus.
        hasWindowFocus = hasFocus;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
    {
        // mineTabSelected is cleared first and set again only for child 3, so it tracks the latest
        // selection. A checkedId that matches no child, such as -1 after clearCheck, changes
        // nothing else.
        final int childCount = tabGroup.getChildCount();
        mineTabSelected = false;
        for(int i = 0; i < childCount; i++)
        {
            if(tabGroup.getChildAt(i).getId() == checkedId)
            {
                // Every selection of child 1 reloads the transaction page, not just the first one.
                if(i == 1)
                {
                    currentTab = i;
                    mFragmentContainer.setCurrentItem(i, false);
                    if(transactionFragment != null)
                    {
                        transactionFragment.loadData();
                    }
                }
                else if(i == 2)
                {
                    currentTab = i;
                    mFragmentContainer.setCurrentItem(i, false);
                    // Reloads whichever fragment fills page 2: the indicator fragment on the
                    // specific channel with the switch off, otherwise the home fragment. Both are
                    // null-checked because only one exists.
                    if(TextUtils.equals("baidu", DeviceUtils.getChannel(this)))
                    {
                        if(modSwitchOn)
                        {
                            if(shaheHomeFragment != null)
                            {
                                shaheHomeFragment.loadHomeData();
                            }
                        }
                        else
                        {
                            if(modIndicatorFragment != null)
                            {
                                modIndicatorFragment.loadData();
                            }
                        }
                    }
                    else
                    {
                        if(shaheHomeFragment != null)
                        {
                            shaheHomeFragment.loadHomeData();
                        }
                    }
                }
                else if(i == 3)
                {
                    currentTab = i;
                    mineTabSelected = true;
                    mFragmentContainer.setCurrentItem(i, false);
                }
                else
                {
                    // Child 0 and any index above 3 land here and switch only while the window has
                    // focus.
                    if(hasWindowFocus)
                    {
                        currentTab = i;
                        mFragmentContainer.setCurrentItem(i, false);
                    }
                }
            }
        }
    }


    /**
     * 显示启动弹窗
     */
    private void showStartupDialog()
    {
        // Needs a logged-in user. VipUnreadDialog.hasShown is static, so the request is made at
        // most once per process, even across new instances of this activity.
        if(UserManager.getInstance().loggedIn)
        {
            if(!VipUnreadDialog.hasShown)
            {
                presenter.requestVipUnread();
                VipUnreadDialog.hasShown = true;
            }
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        // Checking the radio button re-enters onCheckedChanged; setChecked on an already checked
        // button does nothing. Any playing video is released when the page changes.
        VideoViewManager.instance().release();
        setBottomTabColor(position);
    }


    public static MainActivity getInstance()
    {
        // Null before initPlatform has run and after this instance is destroyed.
        return instance;
    }

    @OnClick({R.id.tag_0, R.id.tag_2, R.id.tag_1, R.id.tag_3, R.id.tag_modifier})
    public void onForumClick(View v)
    {
        // Runs alongside onCheckedChanged, which handles the page switch. This handler only
        // manages the home button style, homeTabSelected and analytics events.
        switch(v.getId())
        {
            case R.id.tag_0:
                TCAgent.onEvent(this, "底部导航栏点击", "首页");
                // Repeat tap on home. If the inner list is scrolled, the style is reset and
                // HomeScollEvent(3) is posted, which onEventScoll here ignores so only other
                // subscribers act on it. If the list is already at the top, the first inner tab is
                // selected instead.
                if(homeTabSelected)
                {
                    if(!homeTabFragment.isChildAtTop())
                    {
                        setHomeTabStyle(1);
                        EventBus.getDefault().post(new HomeScollEvent(3));
                    }
                    else
                    {
                        homeTabFragment.selectTab(0);
                    }

                }
                else
                {
                    // Arriving from another tab. The first inner tab is selected, and the button
                    // shows the selected style or back-to-top depending on the scroll position.
                    homeTabFragment.selectTab(0);
                    if(homeTabFragment.isChildAtTop())
                    {
                        setHomeTabStyle(1);
                    }
                    else
                    {
                        setHomeTabStyle(2);
                    }
                    homeTabSelected = true;
                }
                break;
            case R.id.tag_1:
                TCAgent.onEvent(this, "底部导航栏点击", "交易");
                // Leaving home resets its button and clears homeTabSelected, so the next home tap
                // counts as a first tap.
                setHomeTabStyle(0);
                homeTabSelected = false;
                break;
            case R.id.tag_2:
                TCAgent.onEvent(this, "底部导航栏点击", "社区");
                setHomeTabStyle(0);
                homeTabSelected = false;
                break;
            case R.id.tag_3:
                TCAgent.onEvent(this, "底部导航栏点击", "我的");
                setHomeTabStyle(0);
                homeTabSelected = false;
                break;
            case R.id.tag_modifier:
                setHomeTabStyle(0);
                homeTabSelected = false;
                TCAgent.onEvent(this, "MOD");
                break;
        }
    }

    //选中最后一个tab
    public void selectLastTab()
    {
        ((RadioButton) tabGroup.getChildAt(tabGroup.getChildCount() - 1)).setChecked(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // isHomeTabActive returns true again only from here on.
        paused = false;
        MobclickAgent.onResume(this);

        if(!firstResume)
        {
            // Later resumes refresh the badge. The first resume shows the startup dialog instead
            // and skips this refresh.
            updateRedPoint();
        }
        else
        {
            showStartupDialog();
        }

        firstResume = false;

    }

    //更新红点
    public void updateRedPoint()
    {
        if(UserManager.getInstance().loggedIn)
        {
            // 判断用户是否有消息
            boolean hasNotice = UserManager.getInstance().noticeCount > 0;
            // Counts rows with ReadStatus 0 through the database session on the calling thread.
            // Zero rows makes hasMsg false.
            boolean hasMsg = true;
            if(DaoManager.getInstance().getDaoSession().getMessageInfoDao().queryBuilder().where(MessageInfoDao.Properties.ReadStatus.eq(0)).count() <= 0L)
            {
                hasMsg = false;
            }
            boolean hasNewGame = UserManager.getInstance().hasNewGame;
            //消息的红点变为数字气泡
            managerHasRedMsgNumTv.setVisibility(View.GONE);
            if(redMsgNum > 0)
            {
                if(redMsgNum > 99)
                {
                    managerHasRedMsgNumTv.setText("99+");
                }
                else
                {
                    managerHasRedMsgNumTv.setText(String.valueOf(redMsgNum));
                }
                managerHasRedMsgNumTv.setVisibility(View.VISIBLE);
                managerHasRedPointIv.setVisibility(View.GONE);
            }
            else
            {
                if(hasMsg || hasNotice || hasNewGame)
                {
                    managerHasRedPointIv.setVisibility(View.VISIBLE);
                }
                else
                {
                    managerHasRedPointIv.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            managerHasRedPointIv.setVisibility(View.GONE);
            managerHasRedMsgNumTv.setVisibility(View.GONE);
        }
    }

    private boolean hasWindowFocus;
    /**
     * Last non-negative count received from RedPointEvent. It starts at 0.
     */
    private int redMsgNum;

    @Override
    protected void onPause()
    {
        super.onPause();
        // Makes isHomeTabActive false while paused. Video is released so nothing keeps playing
        // behind other screens.
        paused = true;
        MobclickAgent.onPause(this);
        VideoViewManager.instance().release();
    }

    /**
     * Armed by a -7001 message with arg1 0. The next back press then posts -7000 instead of
     * showing the exit dialog, and disarms itself.
     */
    private boolean exitPending = false;

    private boolean paused = false;

    @Override
    public void onPageSwitchLoaded(PageSwitchBean pageSwitch)
    {
        // pageSwitch is used without a null check.
        UserManager.setRechargeBmb(pageSwitch.getRechargeBmb());
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so back never finishes the activity directly.
        // Leaving goes through the exit dialog or the -7000 message.
        if(exitPending)
        {
            exitPending = false;
            Message msg = new Message();
            msg.what = -7000;
            EventBus.getDefault().post(msg);
        }
        else
        {
            // The video manager consumes back first, for example to leave full screen. Only when
            // it declines is the exit dialog built with the current advert item.
            if(!VideoViewManager.instance().onBackPressed())
            {
                ExitDialogFragment dialog = ExitDialogFragment.newInstance(peacockData);
                if(!dialog.isVisible() && !dialog.isAdded())
                {
                    dialog.show(getSupportFragmentManager(), "exit");
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 页面销毁时重置未完成下载任务的4G下载标记
        if(BMDownloadManager.appContext != null && BmNetWorkUtils.isMobileNetwork())
        {
            BMDownloadManager bmDownloadManager = BMDownloadService.getDownloadManager(BMDownloadManager.appContext);
            if(bmDownloadManager != null)
            {
                List<AppInfo> infoList = bmDownloadManager.getDownloadList();
                if(infoList != null && infoList.size() != 0)
                {
                    for(AppInfo appInfo : infoList)
                    {
                        if(appInfo.getAppstatus() != 2)
                        {
                            if(appInfo.getState() == DownloadStatus.WAITING || appInfo.getState() == DownloadStatus.LOADING || appInfo.getState() == DownloadStatus.STATED)
                            {
                                try
                                {
                                    appInfo.setIs4GDownload(false);
                                    bmDownloadManager.updateInfo(appInfo);
                                }
                                catch(DbException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // The sticky close-notification event is posted only when a non-empty download list has no
        // unfinished entry. A null manager or an empty list posts nothing.
        boolean closeNoticeSend = true;
        if(BMDownloadManager.appContext != null)
        {
            BMDownloadManager bmDownloadManager = BMDownloadService.getDownloadManager(BMDownloadManager.appContext);
            if(bmDownloadManager != null)
            {
                List<AppInfo> infoList = bmDownloadManager.getDownloadList();
                if(infoList != null && infoList.size() != 0)
                {
                    for(AppInfo appInfo : infoList)
                    {
                        if(appInfo.getAppstatus() != 2)
                        {
                            if(appInfo.getState() == DownloadStatus.WAITING || appInfo.getState() == DownloadStatus.LOADING || appInfo.getState() == DownloadStatus.STATED)
                            {
                                closeNoticeSend = false;
                                break;
                            }
                        }
                    }
                    if(closeNoticeSend)
                    {
                        //发送消息 关闭通知栏
                        EventBus.getDefault().postSticky(new
                                CloseServiceNotice());
                    }
                }
            }
        }
        AppConstants.sessionValue = "";
        // Cleared only if no newer instance has replaced it.
        if(instance == this)
        {
            instance = null;
        }
        // Unregistering stops the subscribers below from touching views after destruction.
        EventBus.getDefault().unregister(this);
        //把值重置为true
        SharedPrefsUtils.putBoolean("isAppExit", true);
        // Stops the login service together with this screen.
        stopService(new Intent(MainActivity.this, LoginService.class));

        //wifi状态广播取消注册
        unregisterReceiver(wifiReceiver);

        if(packageReceiver != null)
        {
            packageReceiver.unregister(this);
        }

        if(handler != null)
        {
            // Drops pending progress and delayed tab messages. Setting handler to null makes
            // download callbacks skip sending.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(timerDisposable != null)
        {
            timerDisposable.dispose();
        }
        // A throwaway item is created just to call release.
        BmHomeRankItem rankItem = new BmHomeRankItem(this);
        rankItem.release();

        MobgiAds.onAppExit();

        try
        {
            // Disconnects the remote service if it is bound. A RemoteException is only printed.
            if(OnePixelService.remoteService != null)
            {
                OnePixelService.remoteService.disconnect();
            }
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
        }
    }

    //加载新版本更新对话框
    @Override
    public void onUpdateChecked(UpdateVersion updateVersion)
    {
        // Reset on every check and set true only when an update is found. Every path that does not
        // show the update dialog calls showNextPrompt so the prompt chain continues.
        updateRequired = false;
        //请求更新接口成功
        if(updateVersion.isRequestSuccess())
        {
            // 如果包名不匹配则不提示
            if(!TextUtils.isEmpty(updateVersion.getPackageName()))
            {
                // An update for a different package name is treated as no update.
                if(!updateVersion.getPackageName().equals(this.getPackageName()))
                {
                    showNextPrompt();
                    return;
                }
            }


            if(updateVersion.getContent() != null)
            {
                // One hard-coded package name in the content is also skipped, moving on to the
                // next prompt.
                if("com.torvenix.tools.shxgq".equals(updateVersion.getContent().getPackageName()))
                {
                    showNextPrompt();
                    return;
                }
            }
            // Reaching here means the request succeeded, so content decides the path: non-null
            // means update, null means no update.
            if(updateVersion.isRequestSuccess() && updateVersion.getContent() != null)
            {
                //需要更新
                BmLogUtils.e(new Object[]{"autoUpdate", "需要更新  " + updateVersion.isRequestSuccess()});
                updateRequired = true;
                UpdateVersion.VersionInfo updateInfo = updateVersion.getContent();
                // 某些版本号强制更新
                if(TextUtils.equals("1", updateInfo.getIsForceUpdate()))
                {
                    showUpdateDialog(this, updateInfo);
                }
                else
                {
                    //2:每日提示一次
                    if(updateVersion.getContent().getDialogFrequency() == 2)
                    {
                        checkUpdateOncePerDay(updateInfo);
                    }
                    else
                    {
                        showUpdateDialog(this, updateInfo);
                    }
                }
            }
            else
            {
                //无需更新
                BmLogUtils.e(new Object[]{"autoUpdate", "无需更新  " + updateVersion.isRequestSuccess()});
                showNextPrompt();
            }
        }
        else
        {
            //操作失败
            showNextPrompt();
            BmLogUtils.e(new Object[]{"autoUpdate", "操作失败  " + updateVersion.isRequestSuccess()});
        }
    }


    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(final Context context, final UpdateVersion.VersionInfo info)
    {
        // An update dialog that is already showing is kept, and the call returns without
        // rebuilding it.
        if(!ObjectUtils.isEmpty(updateDialogFragment) && updateDialogFragment.getDialog() != null && updateDialogFragment.getDialog().isShowing())
        {
            return;
        }
        // Stored in the field so that updateProgress and the download callbacks can reach the
        // dialog that is currently open.
        updateDialogFragment = UpdateInfoDialogFragment.newInstance3(info);
        updateDialogFragment.setActionListener(new UpdateInfoDialogFragment.UpdateActionListener()
        {
            @Override
            public void onUpdateClick(View view)
            {
                // Blocks repeated taps while the package downloads.
                updateDialogFragment.getUpdateButton().setClickable(false);//在安装包下载过程中，保证不能再次点击下载按钮
                // An optional update closes the dialog and downloads in the background with a
                // notification. A forced update keeps the dialog open to show progress.
                if(!TextUtils.equals("1", info.getIsForceUpdate()))
                {
                    updateDialogFragment.dismissAllowingStateLoss();
                    ToastUtils.showMessage(MainActivity.this, "亲，APP在后台下载中哦~");
                }
                downloadUpdate(context, info);
                // The prompt chain continues right after the download starts, for both forced and
                // optional updates.
                showNextPrompt();
            }

            @Override
            public void onNextTimeClick(View view)
            {
                BmLogUtils.e(new Object[]{"autoUpdate", "onNegativeClick"});
                //关闭更新弹窗
                if(TextUtils.equals("1", info.getIsForceUpdate()))
                {
                    BmLogUtils.e(new Object[]{"autoUpdate", "equals"});
                    updateDialogFragment.dismissAllowingStateLoss();
                    finishActivity();
                }
                else          //点击下次再说
                {
                    BmLogUtils.e(new Object[]{"autoUpdate", " ! equals"});
                    updateDialogFragment.dismissAllowingStateLoss();
                    showNextPrompt();
                }
            }
        });
        // Guards against adding the same fragment twice.
        if(!updateDialogFragment.isAdded())
        {
            updateDialogFragment.show(getSupportFragmentManager(), "update");
        }
    }

    //下载更新包
    private void downloadUpdate(final Context context, final UpdateVersion.VersionInfo info)
    {
        // An empty URL only shows a toast. No download starts and no retry is offered.
        if(TextUtils.isEmpty(info.getFileDownloadUrl()))
        {
            ToastUtils.show(context, "下载链接错误");
            return;
        }
        TCAgent.onEvent(this, "点击强更", "开始下载");
        final DownloadNotifier notifier = new DownloadNotifier(context);
        final Notification.Builder builder = notifier.createBuilder("八门神器", "开始下载");
        DownloadManager.getInstance().download(info.getFileDownloadUrl(), new DownloadManager.DownloadCallback()
        {
            @Override
            public void onProgress(final long progress, final long total, final int percent)
            {
                // Forced updates report progress to the dialog through the handler. Optional ones
                // update notification id 1 with byte counts narrowed to int.
                if(TextUtils.equals("1", info.getIsForceUpdate()))
                {
                    Message message = Message.obtain();
                    message.what = MSG_UPDATE_PROGRESS;
                    message.obj = percent;
                    if(handler != null)
                    {
                        // Skipped once onDestroy has nulled the handler.
                        handler.sendMessage(message);
                    }
                }
                else
                {
                    builder.setProgress((int) total, (int) progress, false);
                    notifier.showNotification(1, builder);
                }
            }

            @Override
            public void onSuccess(File file)
            {
                TCAgent.onEvent(MainActivity.this, "点击强更", "下载成功");
                //让弹窗消失
                updateDialogFragment.dismissAllowingStateLoss();
                notifier.cancelNotification(1);
                // chmod 644 makes the file readable by others, which the package installer needs
                // when it reads a plain file URI. If this fails, the error is printed and
                // installation is still attempted.
                ProcessBuilder builder = new ProcessBuilder("chmod", "644", file.getAbsolutePath());
                try
                {
                    Process process = builder.start();
                    try
                    {
                        process.waitFor();
                    }
                    finally
                    {
                        process.destroy();
                    }
                }
                catch(IOException | InterruptedException e)
                {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                //判断是否是AndroidN以及更高的版本
                Uri uri;
                // From Android N, the file must be shared as a content URI. The authority is the
                // package name plus ".FileProvider" and must match a provider declared in the
                // manifest. The read-grant flag set above covers this content URI.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    uri = FileProvider.getUriForFile(context, MainActivity.this.getPackageName() + ".FileProvider", file);
                }
                else
                {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);

                // This screen closes once the installer is launched.
                finish();
            }

            @Override
            public void onFailure(String error)
            {
                BmLogUtils.e(new Object[]{"download", "onFailure " + error});
                TCAgent.onEvent(MainActivity.this, "点击强更", "下载失败");
                notifier.cancelNotification(1);
                // The failure callback may not run on the main thread, so the retry dialog is
                // posted there.
                postRetryDownload(context, info);
            }
        });
    }

    //提示重新下载
    private void postRetryDownload(final Context context, final UpdateVersion.VersionInfo info)
    {
        // runOnUiThread runs at once if already on the UI thread; otherwise it queues the call.
        runOnUiThread(() -> showRetryDialog(context, info));
    }

    //显示重新下载提示框
    private void showRetryDialog(final Context context, final UpdateVersion.VersionInfo info)
    {
        // The chosen button value is passed to onRetryChoice.
        DialogUtils.createConfirmDialog(this, "下载失败，是否重新下载？", "取消", "确定",
                (dialog, which) -> onRetryChoice(context, info, dialog, which)).show();
    }

    //重新下载判断
    private void onRetryChoice(Context context, UpdateVersion.VersionInfo info, CommonDialog dialog, int which)
    {
        // A value of 3 starts the same download again, and a repeat failure brings the dialog
        // back. A value of 2 closes the screen. Any other value does nothing.
        if(which == 3)
        {
            downloadUpdate(context, info);
        }
        else if(which == 2)
        {
            finishActivity();
        }
    }

    //结束页面
    private void finishActivity()
    {
        // Wrapper used by the update dialog and the retry dialog to close the screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Dispatches on resultCode, not requestCode, and reads data without a null check for 3001
        // and 1001.
        switch(resultCode)
        {
            case 3001:
                // -1 marks a missing chooseIndex, which is ignored. Otherwise the tab switches 500
                // ms later through the handler.
                int index = data.getIntExtra("chooseIndex", -1);
                if(index != -1)
                {
                    if(handler != null)
                    {
                        handler.postDelayed(() -> selectTabFromIntent(data), 500);
                    }
                }
                break;
            case 1001:
                // Posts the returned topic on the event bus only when its model style matches one
                // of the two forum fragments.
                Bundle bud = data.getBundleExtra("topicBud");
                ForumTempsInfo topicInfoNow = (ForumTempsInfo) bud.getSerializable("topic");
                if(topicInfoNow != null && topicInfoNow.getModelStyle().equals(WateringFragment.modelStyle))
                {
                    EventBus.getDefault().post(topicInfoNow);
                }
                else if(topicInfoNow != null && topicInfoNow.getModelStyle().equals(RecommendFragment.modelStyle))
                {
                    EventBus.getDefault().post(topicInfoNow);
                }
                break;
            case 1002:
                // An empty MsgInfo is posted as a refresh signal.
                EventBus.getDefault().post(new MsgInfo());
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void selectTabFromIntent(Intent data)
    {
        // The default of 0 is never reached from onActivityResult, which posts this only when the
        // extra is present.
        mFragmentContainer.setCurrentItem(data.getIntExtra("chooseIndex", 0), false);
    }

    private NoticeEntity getNoticeFromIntent(Intent intent)
    {
        // Returns null when there is no intent, no extras or no "messageInfo" entry. A different
        // serializable type under that key would fail the cast.
        if(intent == null)
        {
            return null;
        }
        else
        {
            if(intent.getExtras() == null)
            {
                return null;
            }
        }
        return (NoticeEntity) intent.getExtras().getSerializable("messageInfo");
    }

    @Override
    public void onVipUnreadLoaded(VipUnreadSumBean vipUnread)
    {
        // A dialog is shown unless the read flag equals 1. A null result shows nothing.
        if(vipUnread != null && vipUnread.getRead() != 1)
        {
            VipUnreadDialog wishDialog = new VipUnreadDialog(this, vipUnread);
            wishDialog.show();
        }
    }

    public void setPeacockData(BmHomePeacockData peacockData)
    {
        // Lets other components replace the advert item that the exit dialog will show.
        this.peacockData = peacockData;
    }

    @Override
    public void onAdvLoaded(AdvContentData bmAdvContentData)
    {
        // Takes only the first data item of the first template, after checking each level for null
        // or emptiness. When any check fails, the previous value is kept.
        if(bmAdvContentData != null && bmAdvContentData.getTemplates() != null && bmAdvContentData.getTemplates().size() > 0 && bmAdvContentData.getTemplates().get(0) != null && bmAdvContentData.getTemplates().get(0).getData() != null && bmAdvContentData.getTemplates().get(0).getData().size() > 0)
        {
            peacockData = bmAdvContentData.getTemplates().get(0).getData().get(0);
        }

    }


    //默认不需要强制更新
    public static boolean updateRequired = false;
    /**
     * Static and public, and true only while radio child 3 is the latest selection in
     * onCheckedChanged.
     */
    public static boolean mineTabSelected = false;
    /**
     * Page index that onEventGameVideo moves to after a video release.
     */
    private static final int TAB_MINE_INDEX = 3;

    /**
     * Default thread mode delivers on the posting thread. setChecked touches views, so posters of
     * these events must be on the main thread.
     */
    @Subscribe
    public void menuShow(IntentMainBean intentMainBean)
    {
        selectLastTab();
    }

    @Subscribe
    public void menuShow(ForumIntentMainBus transactionBus)
    {
        selectLastTab();
    }

    /**
     * 跳转到交易tab
     */
    @Subscribe
    public void menuShow(IntentTransactionEvent transactionBus)
    {
        ((RadioButton) tabGroup.getChildAt(1)).setChecked(true);//切换到交易的tab
    }

    @Subscribe
    public void jumpToTransferGame(TransferGameCenterEvent transactionBus)
    {
        // Null events and empty URLs are ignored. A URL containing "http" anywhere goes through
        // jumpByType with the event's type; any other URL goes through the plain jump.
        if(transactionBus != null && !TextUtils.isEmpty(transactionBus.getJumpUrl()))
        {
            if(transactionBus.getJumpUrl().contains("http"))
            {
                JumpUtils.jumpByType(this, transactionBus.getJumpUrl(), transactionBus.getJumpType(), "");
            }
            else
            {
                JumpUtils.jump(this, transactionBus.getJumpUrl());
            }
        }
    }

    @Subscribe
    public void onEvent(ExitEvent event)
    {
        // Only an event with exit set closes the screen.
        if(event.exit)
        {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFragmentShow(Message msg)
    {
        switch(msg.what)
        {
            // Moves to page 2 unless it is already current. onPageSelected then checks the radio
            // button and colours the bar.
            case -1000:
                if(currentTab != 2)
                {
                    currentTab = 2;
                    mFragmentContainer.setCurrentItem(2, false);
                }
                break;
            case -2000:
                // msg.obj must be an AppInfo. For an installed package: if both the start screen
                // and the detail screen are open, the detail screen is finished; otherwise the
                // start screen opens with the info. A package that is not installed is handed to
                // the launcher.
                AppInfo info = (AppInfo) msg.obj;
                if(AppInstallChecker.isInstalled(info.getApppackagename()))
                {
                    if(EventBusHelper.getInstance().hasActivity(ShaheAppStartActivity.class) && EventBusHelper.getInstance().hasActivity(BmAppDetailActivity.class))
                    {
                        EventBusHelper.getInstance().finishActivity(BmAppDetailActivity.class);
                    }
                    else
                    {
                        Intent intent1 = new Intent(MainActivity.this, ShaheAppStartActivity.class);
                        intent1.putExtra("apk_info", info);
                        startActivity(intent1);
                    }
                }
                else
                {
                    AppLauncher.getInstance().launch(MainActivity.this, info);

                }
                break;
            case -7001:
                // Arms exitPending only for arg1 0. The -7000 message posted by onBackPressed is
                // not handled here.
                if(msg.arg1 == 0)
                {
                    exitPending = true;
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScoll(HomeScollEvent event)
    {
        // Flag 1 shows the back-to-top style and flag 2 the selected style. Other flags are
        // ignored. homeTabSelected is not changed here.
        switch(event.flag)
        {
            case 1:
                setHomeTabSelected(false);
                break;
            case 2:
                setHomeTabSelected(true);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGameVideo(GameIntentMainBus msg)
    {
        // Status 0 passes MainActivity and VideoReleaseActivity to finishActivities, then moves to
        // page TAB_MINE_INDEX unless it is already current. Status 1 opens phone binding.
        switch(msg.getStauts())
        {
            case 0 :
                EventBusHelper.getInstance().finishActivities(MainActivity.class, VideoReleaseActivity.class);
                if(currentTab != TAB_MINE_INDEX)
                {
                    currentTab = TAB_MINE_INDEX;
                    mFragmentContainer.setCurrentItem(TAB_MINE_INDEX, false);
                }
                break;
            case 1 : //需要绑定手机
                this.startActivity(new Intent(this, BindTelActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIntentDetails(IntentMainBus msg)
    {
        // Status 0 opens the detail screen for msg.appId. Status 1 opens phone binding. Any other
        // value is ignored.
        switch(msg.status){
            case 0 : //跳转到详情
                Intent intent = new Intent(this, BmAppDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", msg.appId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1 : //需要绑定手机
                this.startActivity(new Intent(this, BindTelActivity.class));
                break;
        }
    }

    @Subscribe
    public void onEventPushService(PushInfo pushInfo)
    {
        // Writes "false" first, so the key reads false unless a user is known. For user id 42, the
        // value then becomes "42true" and the client id is bound to that user.
        SharedPrefsUtils.putString("pushId", "false");
        if(UserManager.getInstance().userId != -1)
        {
            SharedPrefsUtils.saveString("pushId", UserManager.getInstance().userId + "true");
            presenter.bindPushClient(String.valueOf(UserManager.getInstance().userId), pushInfo.pushClientId);
        }
    }

    @Subscribe
    public void onEvent(RedPointEvent msgNumRecord)
    {
        // Negative counts leave redMsgNum unchanged but still refresh the badges.
        if(msgNumRecord.msgNum >= 0)
        {
            redMsgNum = msgNumRecord.msgNum;
        }
        updateRedPoint();
    }

    @Subscribe
    public void chooseTab(Choose choose)
    {
        // Moves the pager directly. onPageSelected syncs the radio button and colours.
        mFragmentContainer.setCurrentItem(choose.getIndex(), false);
    }


    public BmHomeTabFragment getHomeTabFragment()
    {
        return homeTabFragment;
    }


    public ImageView getModTabImage()
    {
        return modTabImage;
    }

    /**
     * 活跃弹窗
     */
    @Override
    public void onRecurringUserLoaded(final BmRecurringUserEntity bmRecurringUserEntity)
    {
        // Shown only when the result is non-empty and has at least one reward.
        if(!ObjectUtils.isEmpty(bmRecurringUserEntity) && bmRecurringUserEntity.getReward() != null && bmRecurringUserEntity.getReward().size() > 0)
        {
            RecurringUserDialog activeDialog = new RecurringUserDialog(this, bmRecurringUserEntity);
            activeDialog.show();
        }
    }

    /**
     * 注册账号回显
     */
    @Subscribe(sticky = true)
    public void registerSuccess(OnekeyRegisterEntity onekeyRegisterEntity)
    {
        // 清除粘性事件
        EventBus.getDefault().removeStickyEvent(onekeyRegisterEntity);
        // An empty register type means there is no account to show, so the welfare check runs now.
        // Otherwise the dialog is only built here and waits for showNextPrompt, which runs after
        // the update check.
        newUserRegistered = true;
        if(TextUtils.isEmpty(onekeyRegisterEntity.getRegisterType()))
        {
            showNewUserWelfare();
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("key_username", onekeyRegisterEntity.getUsername());
            bundle.putString("key_password", onekeyRegisterEntity.getPassword());
            registerDialog = new OnekeyRegisterDialog(this, bundle);
        }
    }

    /**
     * 尝试显示未显示过的弹窗
     */
    private void showNextPrompt()
    {
        // With no pending dialog, or one already showing, the chain skips straight to the welfare
        // check. Otherwise the dialog is shown and the welfare check runs when it is dismissed.
        if(registerDialog == null || registerDialog.isShowing())
        {
            showNewUserWelfare();
        }
        else
        {
            registerDialog.setOnDismissListener(this::onRegisterDialogDismissed);
            registerDialog.show();
        }
    }

    /**
     * 注册页关闭时回调
     */
    private void onRegisterDialogDismissed(DialogInterface dialogInterface)
    {
        // Cleared first so a later showNextPrompt does not show it again.
        registerDialog = null;
        showNewUserWelfare();
    }

    /**
     * 显示新人专享
     */
    public void showNewUserWelfare()
    {
        // Runs only after a registration this session. The local flag defaults to false, meaning
        // not yet claimed. The analytics label is true only when the app is not in debug mode and
        // nothing has been claimed, for example false in debug mode.
        if(newUserRegistered)
        {
            //查询客户端是否已领取新人专享
            boolean successReceived = (boolean) JumpRecorder.getValue(MainActivity.this, "exclusiv_for_new_users", false);//默认是未领取
            TCAgent.onEvent(MainActivity.this, "新人专享页面", "客户端是否已领取 " + (DebugModeUtils.isDebugMode() || successReceived ? false : true));
            if(!DebugModeUtils.isDebugMode() && !successReceived)
            {
                TCAgent.onEvent(MainActivity.this, "新人专享页面", "服务端是否已领取请求接口发起");
                Map<String, Object> paramsNW = SignUtils.getUserParams(this);
                paramsNW.put("activityCode", "newUser-Welfare");
                // Emulators are only logged. The server status request is made on real devices
                // only.
                if(EmulatorChecker.getInstance().isEmulator(MainActivity.this))
                {
                    TCAgent.onEvent(MainActivity.this, "新人专享弹窗", "模拟器无法领取");
                }
                else
                {
                    presenter.requestReceiveStatus(paramsNW);
                }
            }
        }
    }

    /**
     * 显示新账号兑换弹窗
     */
    @Override
    public void onReceiveStatusLoaded(BmReceiveStatus bmReceiveStatus)
    {
        if(!ObjectUtils.isEmpty(bmReceiveStatus))
        {
            // Receive status 1 shows the voucher dialog. Any other value, or an empty result,
            // shows nothing.
            if(bmReceiveStatus.getReceiveStatus() == 1)
            {
                NewUserVoucherDialog newUserVoucher = new NewUserVoucherDialog(this);
                newUserVoucher.show();
            }
        }
    }

    public boolean isHomeTabActive()
    {
        // True only when page 0 is current and the activity is between onResume and onPause.
        return (currentTab == 0) && !paused;
    }


    /**
     * 判断当前用户当天是否得到了Dialog提示，控制一天只提示一次
     */
    public void checkUpdateOncePerDay(final UpdateVersion.VersionInfo updateInfo)
    {
        //1、当前时间和上次记录时间不是同一天，则清空上一次或以前记录的userId
        long versionCodeDate = SharedPrefsUtils.getLong("versionCodeDate");
        // The stored day comes from SharedPrefsUtils.getLong. A different day starts a fresh list
        // holding only the current user, stores the new time and shows the dialog.
        boolean faleg = DateUtils.isSameDay(versionCodeDate, System.currentTimeMillis());
        if(!faleg)
        {
            //清除数据
            SharedPrefsUtils.remove("updateUserList");

            //记录当前用户的userId
            long userId = UserManager.getInstance().userId;
            String mUserId = String.valueOf(userId);
            // Read after the remove above, then the current user id is appended and saved.
            List<String> updateUserList = PreferenceUtils.getStringList("updateUserList", "listSize", "userId");

            PreferenceUtils.putLong("versionCodeDate", System.currentTimeMillis());
            updateUserList.add(mUserId);
            PreferenceUtils.putStringList("updateUserList", "listSize", "userId", updateUserList);
            showUpdateDialog(this, updateInfo);
        }
        else
        {
            userAlreadyPrompted = false;
            //记录当前用户的userId
            String mUserId = String.valueOf(UserManager.getInstance().userId);
            //查询当前用户当天是否提示过
            List<String> updateUserList = SharedPrefsUtils.getStringList("updateUserList", "listSize", "userId");
            // Any match sets the flag. For example, user 42 prompted earlier today finds "42" and
            // skips to the next prompt.
            for(int i = 0; i < updateUserList.size(); i++)
            {
                if(TextUtils.equals(mUserId, updateUserList.get(i)))
                {
                    userAlreadyPrompted = true;
                }
            }
            if(userAlreadyPrompted)
            {
                showNextPrompt();
            }
            else
            {
                showUpdateDialog(this, updateInfo);
            }
            // A user who was just shown the dialog is appended, so later checks the same day skip
            // it.
            if(!userAlreadyPrompted)
            {
                //提示过以后，记录当次的userId，不能重复提示
                String userId = String.valueOf(UserManager.getInstance().userId);
                List<String> acceptedList = PreferenceUtils.getStringList("updateUserList", "listSize", "userId");
                acceptedList.add(userId);
                PreferenceUtils.putStringList("updateUserList", "listSize", "userId", acceptedList);
            }
        }
    }


    @Override
    public void onSwitchLoaded(CommonSwitchEntity entity)
    {
        // An empty value leaves the stored switch unchanged.
        if(entity != null && !TextUtils.isEmpty(entity.getValue()))
        {
            try
            {
                // The value is URL-decoded, then read as a JSON object of strings. For example,
                // {"wish_switch":"on"} stores true, while "off" or a missing key stores false.
                // Malformed JSON throws Gson's JsonSyntaxException, which is not caught here.
                String stringDecode = URLDecoder.decode(entity.getValue(), "UTF-8");
                Type type = new TypeToken<Map<String, String>>()
                {
                }.getType();
                Map<String, String> wishMap = new Gson().fromJson(stringDecode, type);
                if(wishMap.containsKey("wish_switch") && "on".equals(wishMap.get("wish_switch")))
                {
                    PreferenceUtils.putBoolean("wish_switch", true);
                }
                else
                {
                    PreferenceUtils.putBoolean("wish_switch", false);
                }
            }
            catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created and registered in initPlatform. onDestroy unregisters it only if it is non-null.
     */
    private BMPackageReceiver packageReceiver;

    private void initReported()
    {
        // On a new day, the stored UserList is cleared, isReported is reset to false and data
        // collection is re-initialised with the application context. On the same day nothing
        // happens.
        long reportedDate = SharedPrefsUtils.getLong("reportedDate");
        boolean faleg = NumberUtils.isSameDay(reportedDate, System.currentTimeMillis());
        if(!faleg)
        {
            Log.i("data_upload", "initReported: ");
            SharedPrefsUtils.remove("UserList");
            SharedPrefsUtils.putBoolean("isReported", false);
            DataCollector.getInstance().init(getApplicationContext());
        }
    }

}
