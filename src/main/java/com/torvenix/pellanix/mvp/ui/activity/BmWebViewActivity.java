/*
 * Hosts web pages in a WebView screen and gives them a JavaScript bridge named obj, through which
 * pages open native screens, share, start downloads, get signed request fields and change the
 * action bar. initView reads the launch intent and takes one of three paths: a deep link whose
 * activityId the presenter resolves into showActivityContent, an H5 game launch resolved through
 * getH5Url into onH5UrlLoaded, or a plain url loaded at once. Each path records appHost from the
 * URL it actually loads. Each bridge keeps the host of its own WebView's current page, recorded by
 * BmWebViewClient, and getUserInfo, h5Parameter and goToActivity return early unless that host
 * equals appHost. Pages can push extra WebViews onto contentLayout and pop them; back presses,
 * onResume and onPause act on the topmost child when more than one is present, and pending
 * file-chooser callbacks wait in fields until onActivityResult answers them.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melvoto.mvp.view.activity.CommodityDetailsActivity;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.WXLoginEvent;
import com.pellanix.basecommonlib.entity.WXShareEvent;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.AndroidIdUtils;
import com.pellanix.basecommonlib.utils.DeviceInfoUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.forum.ui.BoradDetailActivity;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.virtual.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.torvenix.chongya.BmApplication;
import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.eventbus.IntentTransactionEvent;
import com.torvenix.pellanix.data.model.appinfo.ActivityInfo;
import com.torvenix.pellanix.data.model.appinfo.ActivityShareInfo;
import com.torvenix.pellanix.data.model.appinfo.SuspensionBallInfo;
import com.torvenix.pellanix.mvp.contract.ActivityContract;
import com.torvenix.pellanix.mvp.contract.ShareContract3;
import com.torvenix.pellanix.mvp.presenter.ActivityPresenter;
import com.torvenix.pellanix.mvp.presenter.SharePresenter2;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.EarnBeansCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.MyAssetsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.InvitingFriendsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.RealNameActivity;
import com.torvenix.pellanix.mvp.ui.receiver.CloudReceiver;
import com.torvenix.pellanix.mvp.ui.view.BmActionBarView;
import com.torvenix.pellanix.util.CallUtils;
import com.torvenix.pellanix.util.CommonParams;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.downframework.utils.DownloadPaths;
import com.torvenix.resource.ResourceConfig;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this route path so other modules can open it by route string; it is also the
 * view for both the user-bind presenter and the share presenter created in initView.
 */
@Route(path = "/app/BmWebViewActivity")
public class BmWebViewActivity extends BamenActivity implements ActivityContract.UserBindView, ShareContract3.View2 {

    /**
     * Main WebView set up in initView; onResume, onPause and onBackPressed fall back to it when
     * contentLayout holds at most one child, and onDestroy tears it down apart from the added
     * ones.
     */
    private WebView webView;

    private BmActionBarView actionBarView;

    /**
     * Set only on the extras path; the share listeners report success only when it is non-empty,
     * so deep-link launches never report, and pinned shortcuts carry it as their url extra.
     */
    private String url;//网页跳转url地址

    /**
     * Written on the main thread by initView, onH5UrlLoaded and showActivityContent, and read by
     * bridge calls on another thread, hence volatile; while it is null every host check fails.
     */
    private volatile String appHost;//应用自己打开的网页的域名，只有这个域名上的网页能取用户信息、按类名打开界面

    /**
     * Taken from the extras; when non-empty, initView asks the presenter for share data, which
     * comes back through setShareInfo.
     */
    private String activityCode;

    /**
     * Share content passed in the extras under shareinfo; when present, the right button shows the
     * share icon and shares its title, introduction, link and icon.
     */
    private SuspensionBallInfo suspensionBallInfo;

    private ActivityContract.UserBindPresenter loginPresenter;

    /**
     * Set when onReceivedError swaps in the local error page; onBackPressed then finishes instead
     * of going back, because going back would return to the failed page.
     */
    private boolean loadError;

    private boolean fromDeepLink;//是否是深度链接

    private boolean fromUserUrl;//是否通过用户H5地址进入（H5游戏界面）

    /**
     * Set by the page through the bridge's onKeyDown; while true, back presses outside game mode
     * do nothing unless finishFlag is also set, in which case they finish.
     */
    private boolean finishOnBack;

    /**
     * Set by the page through finishWebView; outside game mode, when true, a back press finishes
     * the activity at once, whatever pushed views or history remain.
     */
    private boolean finishFlag;

    /**
     * Set to true by every back press and to false by every navigation that reaches
     * shouldOverrideUrlLoading; the page reads it through the bridge's persisted method.
     */
    private boolean persisted;

    /**
     * Holds the stack of WebViews pushed by isAddWebView; the last child is topmost and is the one
     * that back, pause and resume act on.
     */
    private FrameLayout contentLayout;

    /**
     * Last value the page passed to onKeyDown; shouldOverrideUrlLoading resets it, and the left
     * button with it, when a new URL is followed.
     */
    private boolean leftButtonVisible;

    private ShareContract3.SharePresenter presenter;

    /**
     * Pending multi-Uri callback from onShowFileChooser; each branch that answers it also sets it
     * to null so that the same callback is not answered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Single-Uri callback from the older openFileChooser entry point; when both callbacks are set,
     * this one is answered first.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Fixed name, so each camera capture overwrites the same file in the image cache directory.
     */
    private static final String imageFileName = "image.jpg";
    /**
     * Request code for RealNameActivity; a RESULT_OK returned under it marks the user as real-name
     * authenticated.
     */
    private static final int realNameRequestCode = 1006;

    /**
     * Target file of the last camera capture; onActivityResult hands it to the page only if the
     * camera wrote a non-empty file.
     */
    File photoFile;
    /**
     * Last WeChat auth code handled; used to drop repeats of the same code and read back by
     * submitWeChatInfo when binding.
     */
    private String wxCode;
    /**
     * Query parameter of a deep link, parsed as an integer for getActivityInfo.
     */
    private String activityId;
    /**
     * Share data from setShareInfo; like suspensionBallInfo, it turns on the share icon and feeds
     * the right-button share.
     */
    private ActivityShareInfo shareInfo;
    /**
     * Read from the H5 game extras, -1 if absent; the value 4 makes onH5UrlLoaded load the
     * returned URL without JumpUtils.appendParams.
     */
    private int jumpType;
    /**
     * Extras id, -1 when absent on the extras path; a deep-link launch leaves it at 0, and pages
     * read it through getNoticeId.
     */
    private int noticeId;

    /**
     * Passed to getPlatformInfo by weChatLogin; it only manages the progress dialog and failure
     * toasts, while the code used for binding is handled separately in wxLoginEvent.
     */
    private UMAuthListener wxAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            BmWebViewActivity.this.showProgressDialog(BmWebViewActivity.this.context.getString(R.string.loading));
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            BmWebViewActivity.this.dismissProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            BmWebViewActivity.this.dismissProgressDialog();
            ToastUtils.show(BmWebViewActivity.this, "绑定失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            BmWebViewActivity.this.dismissProgressDialog();
            ToastUtils.show(BmWebViewActivity.this, "取消绑定");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_activity_webview;
    }


    /**
     * Creates both presenters, registers for the EventBus events that onDestroy unregisters,
     * configures the main WebView and action bar, then picks a load path from the intent: the data
     * Uri for deep links, otherwise the extras.
     */
    @Override
    public void initView() {

        presenter = new SharePresenter2(this);
        loginPresenter = new ActivityPresenter(this, this);

        EventBus.getDefault().register(this);

        Uri data = getIntent().getData();
        contentLayout = findViewById(com.daasuu.ei.R.id.contentPanel);

        webView = (WebView) findViewById(R.id.id_wv_activity_activity_webview);

        final WebSettings settings = webView.getSettings();
        CookieManager instance = CookieManager.getInstance();

        // From Lollipop on, third-party cookies are allowed per WebView; earlier versions only
        // offer the global accept flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.setAcceptThirdPartyCookies(webView, true);
        } else {
            instance.setAcceptCookie(true);
        }

        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so pages always reflect the server's
        // current content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);

        // configureWebView already attaches a chrome client, a client with its own bridge, the obj
        // interface and a download listener; the lines below replace them with a fresh set, so the
        // main WebView ends up with the bridge created here.
        configureWebView(webView);

        webView.setWebChromeClient(new BmWebChromeClient());
        JsBridge bridge = new JsBridge(this);
        webView.setWebViewClient(new BmWebViewClient(bridge));
        // Pages call the bridge as the global obj, and the client is given the same bridge object
        // so that its onPageStarted records the page host this bridge checks.
        webView.addJavascriptInterface(bridge, "obj");
        webView.setDownloadListener(new BmDownloadListener());

        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块

        actionBarView = (BmActionBarView) findViewById(R.id.id_babv_activity_activity_backView);
        actionBarView.setLeftButtonAndRightButtonVisibility(true, true);
        actionBarView.setOnLeftAndRightClickListener(new BmActionBarView.OnLeftAndRightClickListener() {
            @Override
            public void onLeftClick() {
                BmWebViewActivity.this.onBackPressed();
            }

            @Override
            public void onBackClick() {
                BmWebViewActivity.this.onBackPressed();
            }

            // Shares with suspensionBallInfo and with shareInfo when each is set; after that, a
            // text label on the button is matched against known titles to open the matching screen
            // or help page.
            @Override
            public void onRightClick() {
                TCAgent.onEvent(BmWebViewActivity.this, "首页-悬浮球", "分享");

                if (null != suspensionBallInfo) {
                    shareToPlatforms(suspensionBallInfo.getTitle(), suspensionBallInfo.getIntroduction(), suspensionBallInfo.getLinkUrl(), suspensionBallInfo.getIcon());
                }

                if (null != shareInfo) {
                    shareToPlatforms(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getLinkUrl(), shareInfo.getIcon());
                }

                // Labels come from the bridge's setActionBarRightTitle; a label matching none of
                // the titles does nothing.
                if (!TextUtils.isEmpty(actionBarView.getRightButton().getText().toString())) {
                    if (TextUtils.equals(AppConstants.TITLE_EARN_BEANS, actionBarView.getRightButton().getText().toString())) {
                        Intent intent = new Intent(BmWebViewActivity.this, EarnBeansCenterActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(AppConstants.TITLE_REBATE_GUIDE, actionBarView.getRightButton().getText().toString())) {
                        JumpUtils.jumpToWebView(BmWebViewActivity.this, "https://h5.vendor.example/h5/sdk/selfrebate/guide.html", 1, "返利指南");
                    } else if (TextUtils.equals(AppConstants.TITLE_H5_PRIMARY, actionBarView.getRightButton().getText().toString())) {
                        JumpUtils.jumpToWebView(BmWebViewActivity.this,AppConstants.URL_H5_PRIMARY, 1, AppConstants.TITLE_H5_PRIMARY);
                    } else if (TextUtils.equals(AppConstants.TITLE_H5_SECONDARY, actionBarView.getRightButton().getText().toString())) {
                        JumpUtils.jumpToWebView(BmWebViewActivity.this,AppConstants.URL_H5_SECONDARY, 1, AppConstants.TITLE_H5_SECONDARY);
                    }
                }

            }
        });

        // The share icon is attached below only when a share source already exists; setShareInfo
        // and showActivityContent attach it later for data that arrives asynchronously.
        Drawable drawable = getResources().getDrawable(R.drawable.fenxiang_bai);

        // A data Uri means a deep-link launch: only activityId is read, and the page URL arrives
        // later through showActivityContent.
        if (null != data) {
            activityId = data.getQueryParameter("activityId");

            // An empty or missing activityId leaves the WebView without a page, since nothing else
            // on this path loads a URL.
            if (!TextUtils.isEmpty(activityId)) {
                presenter.getActivityInfo(Integer.parseInt(activityId));
            }

            fromDeepLink = true;
        } else {
            Bundle bundle = this.getIntent().getExtras();

            suspensionBallInfo = (SuspensionBallInfo) bundle.getSerializable("shareinfo");


            url = bundle.getString("url");

            activityCode = bundle.getString("activityCode");

            noticeId = bundle.getInt("id", -1);

            // A userId_url extra marks an H5 game launch: the real URL is fetched by getH5Url and
            // loaded in onH5UrlLoaded, and a back press at the start of history shows the
            // leave-game dialog.
            String userId_url = bundle.getString("userId_url");

            if (!TextUtils.isEmpty(userId_url)) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

                fromUserUrl = true;

                long out_id = bundle.getLong("out_id");
                String username = bundle.getString("username");
                jumpType = bundle.getInt("jumpType",-1);
                // out_id is sent as a string; a missing out_id becomes "0" because getLong
                // defaults to 0.
                presenter.getH5Url(userId_url, String.valueOf(out_id), username, this);
            } else {
                fromUserUrl = false;

                url = bundle.getString("url");
                appHost = hostOf(url);
                webView.loadUrl(url);
            }
        }

        if (null == suspensionBallInfo && null == shareInfo) {
            actionBarView.setRightButtonDrawables(null, null, null, null);
        } else {
            actionBarView.setRightButtonDrawables(null, null, null, drawable);
        }

        if (!TextUtils.isEmpty(activityCode)) {
            presenter.getActivityShareInfo(activityCode);
        }

    }


    /**
     * Errors reported by the presenters are ignored and the current page stays as it is.
     */
    @Override
    public void showError(String title) {
    }

    /**
     * Object injected as obj into a WebView, one instance per WebView; its annotated methods are
     * called from page script off the main thread, which is why UI changes are posted with
     * runOnUiThread.
     */
    public class JsBridge {

        private Context context;

        /**
         * Seconds timestamp last put into h5Parameter's result as time.
         */
        long lastTimestamp;

        /**
         * Each WebView has its own bridge, so each compares the host of its own page with the
         * single activity-wide appHost.
         */
        private volatile String pageHost;//当前网页的域名，由BmWebViewClient在主线程记下

        public JsBridge(Context context) {
            this.context = context;
        }


        @JavascriptInterface
        public void addQQFriend(String param) {
            CallUtils.addQQFriend(context, param);
        }

        @JavascriptInterface
        public void joinQQGroup(String key) {
            CallUtils.joinQQGroup(context, key);
        }

        /**
         * h5获取用户账号信息
         *
         * @return 信息
         */
        @JavascriptInterface
        public String getUserInfo(String time) {
            // A page whose host differs from appHost gets null, the same result as a JSON failure.
            if (!onAppHost()) {
                return null;
            }

            // Device time in seconds; both the page's time argument and this value enter the
            // signature, and this value is also returned as time.
            long timestamp = System.currentTimeMillis() / 1000;

            UserManager instance = UserManager.getInstance();

            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("userId", instance.userId);

                jsonObject.put("AccessId", ResourceConfig.getValue("ACCESS_ID"));
                jsonObject.put("AccessSecret", ResourceConfig.getValue("ACCESS_SECRET"));

                // ACCESS_TOKEN takes precedence; the user's token is used only while ACCESS_TOKEN
                // is empty.
                jsonObject.put("AccessToken", TextUtils.isEmpty(AppConstants.ACCESS_TOKEN) ? UserManager.getInstance().token : AppConstants.ACCESS_TOKEN);
                // AccessSign is md5 of (md5 of "example" + AccessId + ":" + time + ":" +
                // timestamp) + AccessSecret; for example, time abc and timestamp 1700 first hash
                // the text example<id>:abc:1700.
                jsonObject.put("AccessSign", SignUtils.md5(SignUtils.md5("example" + ResourceConfig.getValue("ACCESS_ID") + ":" + time + ":" + timestamp) + ResourceConfig.getValue("ACCESS_SECRET")));
                jsonObject.put("time", String.valueOf(timestamp));

                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * The argument is a fully qualified class name loaded with Class.forName; an unknown name
         * is only logged, and a class that is not a declared activity makes startActivity throw
         * ActivityNotFoundException.
         */
        @JavascriptInterface
        public void goToActivity(String activity) {
            if (!onAppHost()) {
                return;
            }
            try {
                Class<?> clazz = Class.forName(activity);
                Intent intent = new Intent();
                intent.setClass(BmWebViewActivity.this, clazz);
                BmWebViewActivity.this.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * 网页是否在应用自己打开的域名上
         */
        private boolean onAppHost() {
            // Exact, case-insensitive match: Example.com equals example.com, but m.example.com
            // does not match example.com, and a null pageHost always fails.
            return appHost != null && appHost.equalsIgnoreCase(pageHost);
        }

        @JavascriptInterface
        public void goToDetailActivity(int versionCode, String gameName, String gameIcon, String packageName) {
            Intent intent = new Intent(BmWebViewActivity.this, BmAppDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("appId", String.valueOf(versionCode));
            intent.putExtras(bundle);
            BmWebViewActivity.this.startActivity(intent);
        }

        /**
         * Builds a web-link share with the given title, description and thumbnail and opens the
         * panel for QQ, Qzone, WeChat, WeChat Moments and Weibo; success reporting works as in
         * shareToPlatforms.
         */
        @JavascriptInterface
        public void share(String title, final String content, String url, String img) {

            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};

            UMShareListener umShareListener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享成功", platform.name());
                    Toast.makeText(BmWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

                    // Success is reported to the server only on the extras path, where url is set;
                    // deep-link launches leave url null.
                    if (!TextUtils.isEmpty(BmWebViewActivity.this.url)) {
                        UserManager userManager = UserManager.getInstance();
                        if (null != userManager) {
                            Map<String, Object> params = RequestParamsUtils.getPublicParams(BmWebViewActivity.this);
                            params.put("userId", userManager.userId);
                            params.put("type", platform.name());
                            presenter.reportShareSuccess(params);
                        }
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享取消", platform.name());
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    // A failed share to WeChat, Moments, QQ or Qzone shows a toast only when the
                    // client app is missing; other errors, and any Weibo error, pass silently.
                    if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                        boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN);
                        if (!isInstall) {
                            Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                        }

                    } else if (SHARE_MEDIA.QQ.equals(platform)) {
                        boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QQ);
                        if (!isInstall) {
                            Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                        }

                    } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                        boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QZONE);
                        if (!isInstall) {
                            Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                        }

                    } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                        boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
                        if (!isInstall) {
                            Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {
                    //分享开始的回调
                }
            };

            UMImage qq = new UMImage(BmWebViewActivity.this, img);

            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setThumb(qq);
            web.setDescription(content);

            new ShareAction(BmWebViewActivity.this).setDisplayList(displaylist).setCallback(umShareListener).withMedia(web).open();

        }

        /**
         * Starts WeChat authorisation only when the client is installed; progress and failures go
         * through wxAuthListener, and the resulting code comes through wxLoginEvent.
         */
        @JavascriptInterface
        public void weChatLogin() {
            boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN);
            if (isInstall) {
                UMShareAPI.get(BmWebViewActivity.this).getPlatformInfo(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN, wxAuthListener);
            } else {
                Toast.makeText(BmWebViewActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void showTipsDialog(String title, String content, String button) {

            BmLogUtils.e("gl", "zzzzzzzzzzzzzzzzzzz  showTipsDialog");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(title);
            builder.setMessage(content);

            // The single button only dismisses the dialog; nothing is reported back to the page.
            builder.setPositiveButton(button, (dialog, which) -> dismissDialog(dialog, which));
            AlertDialog dialog = builder.create();

            dialog.show();
        }

        private void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * Returns a JSON bundle of signed request fields for the page, or null when the page is on
         * another host or building the JSON fails.
         */
        @JavascriptInterface
        public String h5Parameter(String authenticationPath, String variable) {
            if (!onAppHost()) {
                return null;
            }

            HashMap<String, String> kvParam = new HashMap<>();
            if (!TextUtils.isEmpty(variable)) {
                // variable is parsed as a query string: a=1&b=2 gives {a=1, b=2}, a piece without
                // = such as c is dropped, and d=e=f keeps only d=e.
                String[] conditions = variable.split("&");
                for (String condition : conditions) {
                    String[] conditionArray = condition.split("=");
                    if (conditionArray.length > 1) {
                        kvParam.put(conditionArray[0], conditionArray[1]);
                    }
                }
            }
            lastTimestamp = System.currentTimeMillis() / 1000;

            UserManager instance = UserManager.getInstance();
            // userId and time are added after parsing, so they overwrite any keys of the same name
            // from variable before sign is computed over the map.
            kvParam.put("userId", instance.userId + "");
            kvParam.put("time", lastTimestamp + "");
            try {
                // Same two-level md5 as in getUserInfo, but over authenticationPath instead of a
                // time value from the page.
                String AccessSign = SignUtils.md5(SignUtils.md5("example" + ResourceConfig.getValue("ACCESS_ID") + ":" + authenticationPath + ":" + lastTimestamp) + ResourceConfig.getValue("ACCESS_SECRET"));

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("AccessId", ResourceConfig.getValue("ACCESS_ID"));
                jsonObject.put("AccessToken", TextUtils.isEmpty(AppConstants.ACCESS_TOKEN) ? UserManager.getInstance().token : AppConstants.ACCESS_TOKEN);
                jsonObject.put("AccessSign", AccessSign);
                jsonObject.put("appId", "0");
                jsonObject.put("taurusAppId", ResourceConfig.getValue("TAURUS_APP_ID"));
                // sign is computed by SignUtils.getSign over the parsed variables plus userId and
                // time, while AccessSign covers only the id, the path and the timestamp.
                jsonObject.put("userId",instance.userId); jsonObject.put("sign", SignUtils.getSign(kvParam));
                jsonObject.put("time", lastTimestamp + "");
                jsonObject.put("platformId", 1);
                jsonObject.put("platformSource", "2");
                jsonObject.put("productId", 4);
                jsonObject.put("terminal", "android");
                jsonObject.put("statisticsNo", DeviceUtils.getStatisticsNo(BmWebViewActivity.this));
                jsonObject.put("source", "EXAMPLEAPP_3.7.6_3706002");
                jsonObject.put("packageName", AppUtils.getPackageName(BmWebViewActivity.this));
                jsonObject.put("childUserId", "0");

                return jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @JavascriptInterface
        public void goToTopicActivity(String topicId) {
            Intent intent = new Intent(BmWebViewActivity.this, TopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicId);
            intent.putExtras(bundle);
            BmWebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void goBoradDetailActivity(String forumid, String forumName) {
            Intent intent = new Intent(BmWebViewActivity.this, BoradDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("forumId", forumid);
            bundle.putString("forumName", forumName);
            intent.putExtras(bundle);
            BmWebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void goToBmRechargeActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, BmRechargeActivity.class);
            BmWebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void goToBmShoppingActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, WebViewActivity.class);
            intent.putExtra("webUrl", AppConstants.URL_SHOPPING);
            intent.putExtra("title", "示例币商城");
            BmWebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void goToBmInvitingFriendsActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, InvitingFriendsActivity.class);
            BmWebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void copyGameName(String gameCode) {
            // Empty text leaves the clipboard untouched; otherwise the text replaces the current
            // clip.
            if (!TextUtils.isEmpty(gameCode)) {
                ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(gameCode);
            }
        }

        /**
         * 获取IMEI
         */
        @JavascriptInterface
        public String getIMEI() {
            return DeviceInfoUtils.getIMEI(BmWebViewActivity.this);
        }

        /**
         * 获取AndroidID
         *
         * @return AndroidID
         */
        @JavascriptInterface
        public String getAndroidID() {
            return AndroidIdUtils.getAndroidId(BmApplication.getInstance());
        }

        /**
         * 获取Mac地址
         *
         * @return Mac地址
         */
        @JavascriptInterface
        public String getMacAddress() {
            return DeviceInfoUtils.getMacAddress(BmApplication.getInstance());
        }

        @JavascriptInterface
        public void goToBmTaskCenterActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, EarnBeansCenterActivity.class);
            BmWebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void goToMyAssetsActivity() {
            Intent intent = new Intent(BmWebViewActivity.this, MyAssetsActivity.class);
            BmWebViewActivity.this.startActivity(intent);
        }


        /**
         * 新增一个webview加载url
         */
        @JavascriptInterface
        public void isAddWebView(final String url) {
            if (!TextUtils.isEmpty(url)) {
                runOnUiThread(() -> addWebViewByUrl(url));
            }
        }

        /**
         * 添加webview
         */
        private void addWebViewByUrl(String url) {
            addWebView(url);
        }

        /**
         * 后退指定数量的webview
         */
        @JavascriptInterface
        public void goBackCount(int count) {
            runOnUiThread(() -> closeWebViewsByCount(count));
        }

        /**
         * 去除count个webview
         */
        private void closeWebViewsByCount(int count) {
            int childCount = BmWebViewActivity.this.contentLayout.getChildCount();

            // The base child is never removed: with 3 children, count 2 pops the top two and
            // leaves one, while a count of 3 or more does nothing at all instead of removing
            // fewer.
            if (childCount <= count || childCount <= 1) {
                return;
            }

            for (int i = 0; i < count; i++) {
                // The index is read again on each pass because every removal shrinks the child
                // count.
                final int index = BmWebViewActivity.this.contentLayout.getChildCount() - 1;

                WebView webView2 = (WebView) BmWebViewActivity.this.contentLayout.getChildAt(index);

                // Each popped view is cleared and destroyed before removal so it stops loading and
                // releases its resources.
                webView2.removeAllViews();
                webView2.clearHistory();
                webView2.clearFormData();
                webView2.clearSslPreferences();
                webView2.destroy();
                BmWebViewActivity.this.contentLayout.removeViewAt(index);
            }
        }

        @JavascriptInterface
        public void goToRealNameActivity (String moduleCode,int authenticationType) {
            // Started for a result so that onActivityResult can record a completed verification
            // under realNameRequestCode.
            Intent intent = new Intent(BmWebViewActivity.this, RealNameActivity.class).putExtra("moduleCode", moduleCode).putExtra("authentication_type",authenticationType);
            startActivityForResult(intent, realNameRequestCode);
        }

        @JavascriptInterface
        public void goToRealNameActivity() {
            // The no-argument form uses the exchange module code and authentication type 1.
            Intent intent = new Intent(BmWebViewActivity.this, RealNameActivity.class).putExtra("moduleCode", "exchange_real_name_type").putExtra("authentication_type",1);
            startActivityForResult(intent, realNameRequestCode);
        }

        @JavascriptInterface
        public void goToRebateActivity (){
            Intent intent = new Intent(BmWebViewActivity.this, RebateActivity.class);
            BmWebViewActivity.this.startActivity(intent);
        }

        private void hideActionBar() {
            BmWebViewActivity.this.actionBarView.setVisibility(View.GONE);
        }

        /**
         * 隐藏actionbar
         */
        @JavascriptInterface
        public void hideHead() {
            // Visibility changes are posted to the main thread because bridge calls arrive on
            // another thread.
            runOnUiThread(() -> JsBridge.this.hideActionBar());
        }

        private void showActionBar() {
            BmWebViewActivity.this.actionBarView.setVisibility(View.VISIBLE);
        }

        /**
         * 显示actionbar
         */
        @JavascriptInterface
        public void showHead() {
            runOnUiThread(() -> JsBridge.this.showActionBar());
        }

        @JavascriptInterface
        public void showToast(String message) {

            ToastUtils.show(BmWebViewActivity.this, message);
        }

        /**
         * Starts a download for appId; a known appId reuses the AppInfo already held by
         * DownloadChecker, and the page's other arguments are then not used.
         */
        @JavascriptInterface
        public void appDownload(String downloadUrl, String gameName, String iconUrl, long appId, String packageName, String versionCodeString) {

            int verisionCodei = 0;
            AppInfo appInfo;
            if (null != versionCodeString) {
                // A null versionCodeString leaves 0; otherwise NumberUtils.parseInt is called with
                // 0 as its fallback argument.
                verisionCodei = NumberUtils.parseInt(versionCodeString, 0);
            }

            if (DownloadChecker.contains(appId)) {
                appInfo = DownloadChecker.getAppInfo(appId);
            } else {  //尚无该应用的下载信息
                appInfo = new AppInfo();
                appInfo.setDownloadUrl(downloadUrl);
                appInfo.setAppname(gameName);
                // The saved path is DOWNLOAD_DIR + DownloadHelper.getFileName(gameName, appId) +
                // ".apk".
                appInfo.setApksavedpath(DownloadPaths.DOWNLOAD_DIR + DownloadHelper.getFileName(gameName, appId) + ".apk");
                appInfo.setIcon(iconUrl);
                appInfo.setAppid(appId);
                appInfo.setApppackagename(packageName);
                appInfo.setVersioncode(verisionCodei);
            }
            //开启下载
            DownloadHelper.startDownload(BmWebViewActivity.this, appInfo);
        }

        @JavascriptInterface
        public boolean persisted() {
            return persisted;
        }

        @JavascriptInterface
        public void onKeyDown(boolean leftButtonVisible, boolean rightButtonVisible, boolean finishOnBack) {
            BmWebViewActivity.this.finishOnBack = finishOnBack;
            BmWebViewActivity.this.leftButtonVisible = leftButtonVisible;
            runOnUiThread(() -> BmWebViewActivity.this.setLeftButtonVisible(BmWebViewActivity.this.leftButtonVisible));
        }

        /**
         * 网页手动控制是否关闭webview
         */
        @JavascriptInterface
        public void finishWebView(boolean finish) {
            finishFlag = finish;
        }

        @JavascriptInterface
        public void closeBmWebViewActivity() {
            BmWebViewActivity.this.finish();
        }

        private void setRightButtonText(String rightButtonText) {
            actionBarView.setRightButtonText(rightButtonText);
        }

        @JavascriptInterface
        public void setActionBarRightTitle(String rightButtonText) {
            runOnUiThread(() -> setRightButtonText(rightButtonText));
        }

        @JavascriptInterface
        public void goBmTransactionFragment() {
            BmWebViewActivity.this.finish();
            runOnUiThread(() -> postIntentTransactionEvent());
        }

        private void postIntentTransactionEvent() {
            EventBus.getDefault().post(new IntentTransactionEvent());
        }

        @JavascriptInterface
        public void goCommodityDetailsActivity(String id) {
            Intent intent = new Intent(BmWebViewActivity.this, CommodityDetailsActivity.class);
            intent.putExtra("shopId", id);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goTransactionDetailsActivity(String id, String status, String orderNo) {
            Intent intent = new Intent(BmWebViewActivity.this, TransactionDetailsActivity.class).putExtra("id", id).putExtra("status", status).putExtra("orderNo", orderNo);
            startActivity(intent);
        }

        /**
         * 创建桌面快捷方式
         *
         * @param title 显示的名称
         * @param iconUrl  图标地址
         * @param url   快捷方式标识
         */
        @JavascriptInterface
        public void createesktopApp(String title, String iconUrl, String url)
        {
         // The shortcut confirmation dialog has to be shown from the main thread, so the whole
         // load-and-pin chain is posted there.
         runOnUiThread(()-> createDesktopAppShortcut(title,iconUrl,url));
        }

        private void createDesktopAppShortcut(String title, String iconUrl, String url) {
            loadIconAndCreateShortcut(BmWebViewActivity.this,title,iconUrl,url);
        }

        @JavascriptInterface
        public int getNoticeId() {
            return noticeId;
        }
    }

    /**
     * Any file download the page starts is handed to the system as an ACTION_VIEW intent on its
     * URL; when no app can handle it, startActivity throws ActivityNotFoundException.
     */
    private class BmDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long contentLength) {
            //用跳转来处理
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Per-WebView client that gives its bridge the current page host, swaps in a local error page,
     * hands non-web schemes to other apps and updates the action bar when a page finishes.
     */
    private class BmWebViewClient extends WebViewClient {

        private final JsBridge bridge;

        BmWebViewClient(JsBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Recorded as each page starts, so the host checks follow every new page, including a
            // redirect to another host.
            bridge.pageHost = hostOf(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Replaces the failed page with the bundled error page and sets loadError for
            // onBackPressed.
            webView.loadUrl("file:///android_asset/webview/loaderror.html");
            loadError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            BmLogUtils.e("gl", "shouldOverrideUrlLoading url= " + url);
            // Each followed URL resets the flags the previous page set through the bridge, so a
            // new page starts with default back handling and the left button shown again.
            persisted = false;
            finishOnBack = false;
            finishFlag = false;
            if (leftButtonVisible) {
                leftButtonVisible = false;
                setLeftButtonVisible(false);
            }

            if (!TextUtils.isEmpty(url)) {
                // Anything not starting with http or ftp is treated as another app's scheme and
                // launched as an intent; returning true keeps the WebView from loading it, and if
                // no app handles it the exception is only logged.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    //此时为打开到另外的APP的地址
                    //比如微信支付，支付宝等
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // http, https and ftp URLs return false, so the WebView loads them itself.
                return false;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Shows the page title in the action bar; a title containing 支付 hides the share icon,
            // otherwise the icon is restored whenever share data exists.
            if (actionBarView != null) {
                actionBarView.setMiddleCenterText(webView.getTitle());
                if (!TextUtils.isEmpty(webView.getTitle()) && webView.getTitle().contains("支付")) {
                    actionBarView.setRightButtonDrawables(null, null, null, null);
                } else if (suspensionBallInfo != null || shareInfo != null) {
                    Drawable drawable = getResources().getDrawable(R.drawable.fenxiang_bai);
                    actionBarView.setRightButtonDrawables(null, null, null, drawable);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101 && photoFile != null) {
                // The camera writes to the file given as EXTRA_OUTPUT, so only a non-empty
                // photoFile is handed to the page.
                if(photoFile.length() > 0){
                    Uri uri = Uri.fromFile(photoFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile);
                    }
                    if (uri != null) {
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(uri);
                            uploadMessage = null;
                        } else if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(new Uri[]{uri});
                            filePathCallback = null;
                        }
                    }
                    uploadMessage = null;
                    filePathCallback = null;
                }
            }

            if (requestCode == 102) {
                if (uploadMessage != null) {
                    // The older single-Uri callback takes the returned data Uri directly, or null
                    // when no intent came back.
                    uploadMessage.onReceiveValue(data == null ? null : data.getData());
                } else if (filePathCallback != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // parseResult reads the chosen Uri out of the result intent and yields
                        // null when there is none.
                        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    }
                }
                uploadMessage = null;
                filePathCallback = null;
            }

            // Only a RESULT_OK return stores the flag, both in preferences under isAuthentication
            // and in UserManager.
            if (requestCode == realNameRequestCode) {
              // 实名认证返回
                PreferenceUtils.getInstance(this).putString("isAuthentication", String.valueOf(1));
                UserManager.setRealNameAuthenticated(1);
            }
        } else {
            // A cancelled camera or gallery pick still answers the waiting callback with null, so
            // the page's file input is not left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            uploadMessage = null;
            filePathCallback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        int childCount = contentLayout.getChildCount();
        if (childCount > 1) {
            WebView current = (WebView) contentLayout.getChildAt(childCount - 1);
            current.onResume();
            current.resumeTimers();
            // Calls the page's global webRefresh function each time the screen returns to the
            // foreground, for example after a recharge screen opened from the page closes.
            current.loadUrl("javascript:webRefresh()");
        } else if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            webView.loadUrl("javascript:webRefresh()");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        int childCount = contentLayout.getChildCount();
        if (childCount > 1) {
            WebView current = (WebView) contentLayout.getChildAt(childCount - 1);
            if (current != null) {
                current.onPause();
                current.pauseTimers();
            }
        } else if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }

    }

    @Override
    public void onDestroy() {
        try {
            // 先从父布局中移除webview

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
                webView.clearFormData();
                webView.clearSslPreferences();
                webView.destroy();
                // deleteAllData clears web storage for every origin, not only this page's.
                WebStorage.getInstance().deleteAllData(); // 删除所有的WebSQL数据
            }
            // Iterates from the end so that removals do not shift the indices still to be visited.
            for (int i = contentLayout.getChildCount() - 1; i >= 0; i--) {
                View child = contentLayout.getChildAt(i);
                if (child instanceof WebView && child != webView) {
                    contentLayout.removeViewAt(i);
                    ((WebView) child).destroy();
                }
            }

        } catch (Throwable e) {

        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * H5地址获取成功后加载
     */
    @Override
    public void onH5UrlLoaded(H5Url url) {
        // A failed request loads nothing and leaves appHost null, so every host check on this
        // screen fails.
        if (url.isRequestSuccess()) {
            // jumpType 4 loads the returned URL as is; any other value, including -1, lets
            // JumpUtils.appendParams add the app's parameters first, and appHost follows the URL
            // actually loaded.
            String mergeUrl = jumpType == 4? url.getUrl() : JumpUtils.appendParams(this,url.getUrl());
            appHost = hostOf(mergeUrl);
            webView.loadUrl(mergeUrl);
        }
    }

    @Override
    public void showActivityContent(ActivityInfo.ContentBean contentBean) {
        Drawable drawable = getResources().getDrawable(R.drawable.fenxiang_bai);
        actionBarView.setRightButtonDrawables(null, null, null, drawable);
        appHost = hostOf(contentBean.getLinkUrl());
        webView.loadUrl(contentBean.getLinkUrl());
    }

    private static String hostOf(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    }

    @Override
    public void setShareInfo(ActivityShareInfo shareInfo) {
        if (!ObjectUtils.isEmpty(shareInfo)) {
            this.shareInfo = shareInfo;
            Drawable drawable = getResources().getDrawable(R.drawable.fenxiang_bai);
            actionBarView.setRightButtonDrawables(null, null, null, drawable);
        }
    }

    @Override
    public void submitWeChatInfo(ConfigurationInformationInfo configurationInformationInfo) {
        if (!ObjectUtils.isEmpty(configurationInformationInfo)) {
            Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
            params.put("code", wxCode);
            params.put("state", configurationInformationInfo.getState());
            params.put("token", UserManager.getInstance().token);
            params.put("packageName", AppUtils.getCurrentPackageName(this));
            loginPresenter.bindWeChat(params);
        }
    }

    @Override
    public void onWeChatAuthSuccess() {
        UserManager.setWeChatAuthenticated(1);
        PreferenceUtils.getInstance(this).putString("isAuthentication", String.valueOf(1));
        ToastUtils.show(this, "微信认证成功~");
    }


    @Override
    public void onBackPressed() {
        persisted = true;
        //H5游戏页面不直接finish，弹窗提示
        if (fromUserUrl) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                DialogUtils.createTwoButtonDialog(this,"示例H5游戏","示例玩家群：123456789\n示例公众号：ExampleOfficial","离开游戏", "继续游戏", (dialog, which) -> this.onDialogButtonClick(dialog, which)).show();
            }
        } else {
            BmLogUtils.e("webview", "canGoBack = " + webView.canGoBack());
            if (!finishOnBack) {
                if (finishFlag) {
                    finish();
                } else {
                    int childCount = contentLayout.getChildCount();
                    // A pushed WebView is removed before any history step, so each press removes
                    // one pushed page until only the main view remains.
                    if (childCount > 1) {
                        try {
                            WebView child = (WebView) contentLayout.getChildAt(childCount - 1);
                            child.removeAllViews();
                            child.clearHistory();
                            child.clearFormData();
                            child.clearSslPreferences();
                            child.destroy();
                            contentLayout.removeViewAt(childCount - 1);
                            persisted = true;
                        } catch (Throwable t) {
                        }
                    } else {
                        persisted = true;
                        if (!webView.canGoBack()) {
                            finish();
                        } else if (loadError) {
                            finish();
                        } else {
                            webView.goBack();
                        }
                    }
                }
            } else {
                if (finishFlag) {
                    finish();
                }
            }
        }

    }

    /**
     * Only button index 2 closes the game screen; any other index leaves it open.
     */
    private void onDialogButtonClick(CommonDialog dialog, int button) {
        if (button == 2) {
            finish();
        }
    }

    private void onFileChooserRequest(String acceptType, boolean capture) {
        if (TextUtils.isEmpty(acceptType) || !acceptType.equals("image/*")) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            uploadMessage = null;
            filePathCallback = null;
            return;
        }
        if (acceptType.equals("image/*")) {
            if (capture) {
                openCamera();
            } else {
                openGallery();
            }
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without external storage, the camera intent carries no output Uri and photoFile is not
        // set for this request.
        if (CommonParams.isExternalStorageAvailable()) {
            photoFile = new File(CommonParams.getImageCacheDir(), imageFileName);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(photoFile);
            }
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The result arrives in onActivityResult under request code 101.
        startActivityForResult(cameraIntent, 101);
    }

    private void openGallery() {
        Intent getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getImageIntent.setType("image/*");
        // The result arrives under request code 102; the chooser lets the user pick any app that
        // can return an openable image.
        startActivityForResult(Intent.createChooser(getImageIntent, "File Chooser"), 102);
    }

    /**
     * Share panel behind the right action-bar button, with the same platforms and success
     * reporting as the bridge's share but its own toast wording.
     */
    private void shareToPlatforms(String title, final String description, final String url, String imgUrl) {

        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};

        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                BmLogUtils.e("gl", "activity onResult");
                Toast.makeText(BmWebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享成功", platform.name());

                if (!TextUtils.isEmpty(BmWebViewActivity.this.url)) {
                    UserManager userManager = UserManager.getInstance();
                    if (null != userManager) {
                        Map<String, Object> params = RequestParamsUtils.getPublicParams(BmWebViewActivity.this);
                        params.put("userId", userManager.userId);
                        params.put("type", platform.name());
                        presenter.reportShareSuccess(params);
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                BmLogUtils.e("gl", "activity onCancel");
                Toast.makeText(BmWebViewActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
                TCAgent.onEvent(BmWebViewActivity.this, "活动页面-分享取消", platform.name());
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                BmLogUtils.e("gl", "activity onError");
                if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                    boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN);
                    if (!isInstall) {
                        Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }

                } else if (SHARE_MEDIA.QQ.equals(platform)) {
                    boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QQ);
                    if (!isInstall) {
                        Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                    }

                } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                    boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.QZONE);
                    if (!isInstall) {
                        Toast.makeText(BmWebViewActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                    }

                } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                    boolean isInstall = UMShareAPI.get(BmWebViewActivity.this).isInstall(BmWebViewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
                    if (!isInstall) {
                        Toast.makeText(BmWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                //分享开始的回调
            }
        };

        UMImage image = new UMImage(this, imgUrl);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);

        new ShareAction(BmWebViewActivity.this).setDisplayList(displaylist).setCallback(umShareListener).withMedia(web).open();

    }

    /**
     * Loads the icon as a 64x64 bitmap and then asks the launcher to pin a shortcut; a failed load
     * still pins one with the default logo.
     */
    public void loadIconAndCreateShortcut(final Context context, final String title, final String imgUrl, final String url) {

        RequestOptions options = new RequestOptions();
        // With a fixed override size, Glide does not ask the target for its size, which is why
        // getSize below can leave its callback uncalled.
        options.override(64, 64);

        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(new Target<Bitmap>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                    }

                    @Override
                    public void onDestroy() {
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        requestPinShortcut(title, context, url, null);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        requestPinShortcut(title, context, url, bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {
                    }

                    @Override
                    public void setRequest(@Nullable Request request) {
                    }

                    @Nullable
                    @Override
                    public Request getRequest() {
                        // Returning null means Glide finds no earlier request on this target to
                        // reuse or clear.
                        return null;
                    }
                });
    }

    /**
     * 弹出系统窗口用于创建桌面快捷方式。
     * @param title 显示的名称
     * @param url     快捷方式标识
     * @param bitmap  图标
     */
    private void requestPinShortcut(String title, Context context, String url, Bitmap bitmap) {
        // On a launcher that cannot pin shortcuts nothing happens, not even the dialog.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            final Intent shortcutIntent = new Intent(context, BmWebViewActivity.class);
            // The shortcut reopens this activity through the extras path, with this activity's url
            // field as the url extra.
            shortcutIntent.putExtra("url", BmWebViewActivity.this.url);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setAction(Intent.ACTION_VIEW);

            // The id is bm + the url argument, so pinning the same url twice targets the same
            // shortcut id.
            ShortcutInfoCompat infoCompat = new ShortcutInfoCompat
                    .Builder(context, "bm" + url)
                    .setIcon(bitmap == null ? IconCompat.createWithResource(context, com.torvenix.forum.R.drawable.logo_test) : IconCompat.createWithBitmap(bitmap))
                    .setShortLabel(title)
                    .setIntent(shortcutIntent).build();

            Intent e = new Intent(context, CloudReceiver.class);
            // The launcher sends this broadcast to CloudReceiver once the user confirms the pin;
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, e, PendingIntent.FLAG_CANCEL_CURRENT);

            ShortcutManagerCompat.requestPinShortcut(context, infoCompat, shortcutCallbackIntent.getIntentSender());
            // The dialog appears as soon as the request is made, before the user has answered the
            // system prompt.
            DialogUtils.createOneButtonDialog(context, "创建桌面快捷方式成功", "如未找到创建图标，请打开\"桌面快捷方式管理\"的权限或者联系示例应用客服", "我知道了", new CommonDialog.ViewClickListener() {
                @Override
                public void OnViewClick(CommonDialog commonDialog, int i) {

                }
            }).show();
        }
    }

    /**
     * Routes the page's file inputs to onFileChooserRequest, keeping the callback in the activity
     * so onActivityResult can answer it, and answers geolocation prompts.
     */
    private class BmWebChromeClient extends WebChromeClient {

        /**
         * The shorter overloads pass an empty capture value, so image requests from them go to the
         * gallery; openDefaultFileChooser passes no type, so it is answered with null.
         */
        public void openDefaultFileChooser(ValueCallback<Uri> uploadMessage) {
            openFileChooserWithType(uploadMessage, "");
        }

        public void openFileChooserWithType(ValueCallback<Uri> uploadMessage, String acceptType) {
            openFileChooser(uploadMessage, acceptType, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String s, String capture) {
            // Stores the single-Uri callback; a non-empty capture attribute selects the camera.
            uploadMessage = callback;
            onFileChooserRequest(s, !TextUtils.isEmpty(capture));
        }

        @Override
        @RequiresApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app will answer the callback, which
            // onActivityResult or onFileChooserRequest then does; only the first accept type is
            // considered.
            filePathCallback = callback;
            String[] accept = fileChooserParams.getAcceptTypes();
            if (accept.length > 0) {
                onFileChooserRequest(accept[0], fileChooserParams.isCaptureEnabled());
            } else {
                onFileChooserRequest(null, false);
            }
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // Every requesting origin is granted location; passing false for retain means the
            // grant is not remembered across sessions.
            geolocationPermissionsCallback.invoke(s, true, false);
            super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
        }
    }

    /**
     * Creates a full-size WebView with its own bridge through configureWebView, starts loading,
     * and adds it last so it draws over the others and becomes the top of the stack.
     */
    private void addWebView(String url) {
        WebView webView1 = new WebView(this);
        webView1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        configureWebView(webView1);
        webView1.loadUrl(url);
        contentLayout.addView(webView1);
    }

    private void setLeftButtonVisible(boolean visible) {
        if (visible) {
            if (actionBarView != null && actionBarView.getLeftButton() != null) {
                actionBarView.getLeftButton().setVisibility(View.GONE);
            }
        } else {
            if (actionBarView != null && actionBarView.getLeftButton() != null) {
                actionBarView.getLeftButton().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the shared settings and attaches a fresh chrome client, client, bridge under the
     * name obj and download listener; used for pushed WebViews and for the main one before
     * initView replaces its handlers.
     */
    private void configureWebView(WebView webView) {

        CookieManager instance = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.setAcceptThirdPartyCookies(webView, true);
        } else {
            instance.setAcceptCookie(true);
        }

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        webView.setWebChromeClient(new BmWebChromeClient());
        JsBridge bridge = new JsBridge(BmWebViewActivity.this);
        webView.setWebViewClient(new BmWebViewClient(bridge));
        webView.addJavascriptInterface(bridge, "obj");
        webView.setDownloadListener(new BmDownloadListener());

        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
    }

    /**
     * 微信登录回调
     */
    @Subscribe
    public void wxLoginEvent(WXLoginEvent wxLoginEvent) {

        dismissProgressDialog();

        if (ObjectUtils.isEmpty(wxLoginEvent) || TextUtils.isEmpty(wxLoginEvent.getCode())) {
            ToastUtils.show(BmWebViewActivity.this, "绑定失败");

            return;
        }

        if (!TextUtils.isEmpty(wxCode) && TextUtils.equals(wxCode, wxLoginEvent.getCode())) {
            return;
        }

        wxCode = wxLoginEvent.getCode();

        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("packageName", AppUtils.getCurrentPackageName(this));

        loginPresenter.getConfigurationInformation("wechat", params);
    }

    @Subscribe
    public void wxShareSuccess(WXShareEvent wxShareEvent) {
        UserManager userManager = UserManager.getInstance();
        if (null != userManager) {
            Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
            params.put("userId", userManager.userId);
            params.put("type", "WEIXIN");
            presenter.reportShareSuccess(params);
        }
    }

}
