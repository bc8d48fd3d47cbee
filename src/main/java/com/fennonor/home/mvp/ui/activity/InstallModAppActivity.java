/*
 * Shows one downloaded app with two buttons, install on the phone or install through the MOD
 * plugin, plus a share action. The app arrives as the apk_info extra, and initView fills in its
 * package name from the download record, binds the views and wires the buttons. The MOD button
 * runs a chain of plugin checks, posts EventBus Messages and keeps a loading dialog up until a
 * Message with what -6000 arrives, which closes the screen. Sharing asks the presenter for share
 * info, which returns through shareContent, and the share panel's outcome comes back through the
 * UMShareListener methods.
 */
package com.fennonor.home.mvp.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bamen.interfaces.VUiKit;
import com.pellanix.basecommonlib.dialog.LoadingDialog;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.EventBusHelper;
import com.pellanix.basecommonlib.utils.GuidePreferences;
import com.pellanix.basecommonlib.utils.GuideViewUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.util.ShareUtils;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.InstallHelper;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.fennonor.aidl.OnePixelService;
import com.fennonor.home.ListAppsActivity;
import com.fennonor.home.VActivity;
import com.fennonor.home.mvp.contract.ShareContract;
import com.fennonor.home.mvp.presenter.SharePresenterImpl;
import com.fennonor.utils.ModUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so the screen can be opened by path.
 */
@Route(path = "/app/InstallModAppActivity")
public class InstallModAppActivity extends VActivity implements ShareContract.ShareView,
    UMShareListener {
    @BindView(R.id.appIcon)
    ImageView appIcon;
    @BindView(R.id.appNme)
    TextView appNme;
    @BindView(R.id.appHint)
    TextView appHint;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.shareIcon)
    ImageView shareIcon;
    @BindView(R.id.installlocal)
    Button installlocal;
    @BindView(R.id.installMod)
    Button installMod;

    /**
     * Taken from the apk_info extra and must be present; every click handler reads it.
     */
    private AppInfo appInfo;
    private String downloadUrl;
    private ShareContract.SharePresenter presenter;

    private ObjectAnimator guideAnimator;
    /**
     * Limits showGuide to the first focus gain of this instance.
     */
    private boolean guideShown;

    @Override protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > 22){
            StatusBarUtils.setStatusBar(this, 0, 0);
        }
    }

    @Override public void initView() {
        // Registered on both buses here, and both are unregistered in onDestroy. eventSuccess
        // receives Messages through this registration.
        EventBus.getDefault().register(this);
        EventBusHelper.getInstance().register(this);

        // On one distribution channel the MOD button is hidden unless the mod_switch preference is
        // true. On every other channel it stays visible.
        if (TextUtils.equals("baidu", DeviceUtils.getChannel(this))) {
            if (!PreferenceUtils.getBoolean("mod_switch")) {
                installMod.setVisibility(View.GONE);
            }
        }

        presenter =new SharePresenterImpl(this);
        // Neither extra is null-checked, so a missing apk_info fails at setDownloadUrl.
        appInfo  = (AppInfo) getIntent().getSerializableExtra("apk_info");
        downloadUrl  = getIntent().getStringExtra("apk_downloadurl");

        appInfo.setDownloadUrl(downloadUrl);
        // When a download record exists, the package name read from the saved APK is written to
        // both the in-memory appInfo and the stored record. Without a record, the package name
        // from the extra is kept, and if that is empty the MOD button only shows a toast.
        AppInfo db = DownloadChecker.getAppInfo(appInfo.getAppid());
        if (db != null) {
            String packageName = AppInstallChecker.getApkPackageName(this, db.getApksavedpath());
            appInfo.setApppackagename(packageName);
            db.setApppackagename(packageName);
            DownloadChecker.updateAppInfo(db);
        }

        ImageLoader.loadIcon(getContext(), appInfo.getIcon(), appIcon);

        appNme.setText(appInfo.getAppname());

        //安装到本地
        installlocal.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                TCAgent.onEvent(getContext(), getPageName() + " 安装到手机",
                    appInfo.getAppname());
                InstallHelper.getInstance().install(getContext(), appInfo);
                // The screen finishes one second after the install call, through a delayed post on
                // the button.
                installlocal.postDelayed(() -> finishActivity(), 1000);
            }

            private void finishActivity() {
                InstallModAppActivity.this.finish();
            }
        });

        installMod.setOnClickListener(this::onInstallModClick);
        backIcon.setOnClickListener(this::onBackClick);
        shareIcon.setOnClickListener(this::onShareClick);
    }

    /**
     * Checks run in this order, and the first one to fail returns: no package name, plugin not
     * installed, plugin service not connected, no plugin info, then plugin too old for this APK.
     * When the service is not connected it is only started, so the user has to tap again.
     */
    private void onInstallModClick(View view) {

        if (TextUtils.isEmpty(appInfo.getApppackagename())) {
            ToastUtils.showShort(InstallModAppActivity.this, "请安装至本地");
            return;
        }

        if (!ModUtils.isPluginInstalled(InstallModAppActivity.this)) {
            ModUtils.showInstallPluginDialog(InstallModAppActivity.this);
            return;
        }
        if (OnePixelService.remoteService==null){
            ModUtils.startPluginService(this);
            return;
        }

        Map<String, String> remoteBundle = ModUtils.getPluginInfo(InstallModAppActivity.this);
        if (remoteBundle==null){
            return;
        }
        String appVersion = remoteBundle.get("versionCode");
        // An update is required only when both hold: this APK needs the newer plugin, and the
        // installed plugin's versionCode is outdated.
        if (ModUtils.needsNewPlugin(appInfo.getApksavedpath()) && ModUtils.isPluginOutdated(appVersion)) {
            ModUtils.showPluginUpdateDialog(InstallModAppActivity.this, null);
            return;
        }
        TCAgent.onEvent(getContext(), getPageName() + " 安装到MOD",
            appInfo.getAppname());

        // Two Messages are posted: first what -1000, then, once the loading dialog is up, what
        // -3000 with arg1 -3000 and appInfo as obj. The second is a new Message, so the one
        // already posted is left unchanged.
        Message  msg=new Message();
        msg.what=-1000;
        EventBus.getDefault()
            .post(msg);

        LoadingDialog.show(getActivity(),"安装应用中");

        msg = new Message();
        msg.what = -3000;
        msg.arg1 = -3000;
        msg.obj = appInfo;
        // The icon is stored under the package name before the -3000 post, so it is already cached
        // when subscribers handle that Message.
        ListAppsActivity.iconCache.put(appInfo.getApppackagename(), appIcon.getDrawable());
        EventBus.getDefault().post(msg);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onShareClick(View view) {

        if (appInfo!=null){
            shareApp();
            TCAgent.onEvent(getContext(), getPageName() + " 分享",
                appInfo.getAppname());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public  void eventSuccess(Message msg){
        if (msg.what==-6000){
            finish();
            LoadingDialog.dismiss();
        }
    }

    private void shareApp() {
        // Without a network, a toast is shown and no request is made.
        if (!BmNetWorkUtils.isNetworkAvailable()){
            ToastUtils.show(InstallModAppActivity.this, com.torvenix.basecommonres.R.string.network_err);
            return;
        }
        showProgressDialog(context.getString(R.string.loading));
        // The request is the public signed parameters plus the share fields, and the answer comes
        // back through shareContent.
        Map<String, Object> map = SignUtils.getPublicParams(this);
        map.put("type", 2);
        map.put("target", "appShare");
        map.put("appId", (int)appInfo.getAppid());
        map.put("random", true);
        presenter.getShareInfo(map);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ShareUtils.onShareSuccess(this);
        TCAgent.onEvent(this, getPageName() + " 分享成功",appInfo.getAppname());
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
    public void onStart(SHARE_MEDIA share_media) {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_installdownload;
    }

    @Override protected void onDestroy( ) {
        // Cleanup dismisses the loading dialog, unregisters from both buses and cancels the guide
        // animator if one is set.
        LoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        if (guideAnimator != null) {
            guideAnimator.cancel();
            guideAnimator = null;
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain is the point here where installMod has the laid-out width and
        // height that showGuide uses for its offsets. guideShown keeps this to a single attempt
        // per instance.
        if (hasFocus && !guideShown) {
            guideShown = true;
            showGuide();
        }
    }

    private void showGuide() {
        // Returns early once GuidePreferences records this guide as shown.
        if (GuidePreferences.isShown(this, GuidePreferences.INSTALL_MOD)){
            return;
        }
        // The vertical offset is negative, placing the overlay above the button. Example: button
        // height 120, width 900, dpToPx giving 78 for 26 and 129 for 43, and a nav bar of 126 give
        // y = -(120 + 78 + 126) = -324 and x = 450 - 129 = 321.
        int margin = installMod.getHeight() + VUiKit.dpToPx(getActivity(), 26);
        int barHeight = 0;
        if (GuideViewUtils.hasNavigationBar(this)) {
            barHeight = GuideViewUtils.getNavigationBarHeight(this);
        }
        GuideViewUtils.showGuide(getActivity(), installMod, R.drawable.icon_mengceng_install_mod,
            installMod.getWidth() / 2 - VUiKit.dpToPx(getActivity(), 43),
            -(margin + barHeight), true, false,0,null);
    }


    @Override public void onBackPressed() {
        // Closes any loading dialog left from a MOD install before going back.
        LoadingDialog.dismiss();
        super.onBackPressed();
    }

    /***********************************分享回调**********************************/


    @Override
    protected void onActivityResult( int requestCode, int resultCode,
                                     Intent data) {
        // Passes activity results to UMShareAPI, so the share library can complete a share that
        // returned from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override public String getPageName() {
        return "MOD管理器-安装页";
    }

    @Override
    public void shareContent(BmShareInfo shareInfo) {
        dismissProgressDialog();
        // Nothing is shared when the response is empty; the progress dialog is closed in either
        // case.
        if (!ObjectUtils.isEmpty(shareInfo)) {
            try {
                UMWeb web = new UMWeb(shareInfo.getLinkUrl());
                web.setTitle(appInfo.getAppname());
                // The thumbnail falls back to a bundled drawable when there is no icon URL, and
                // the description falls back to the app name when there is no share text.
                if (!TextUtils.isEmpty(appInfo.getIcon())) {
                    web.setThumb(new UMImage(InstallModAppActivity.this,
                        appInfo.getIcon()));
                } else {
                    web.setThumb(new UMImage(InstallModAppActivity.this,
                        com.torvenix.forum.R.drawable.logo_test));
                }

                if (TextUtils.isEmpty(shareInfo.getContent())) {
                    web.setDescription(appInfo.getAppname());
                } else {
                    web.setDescription(shareInfo.getContent());
                }

                // The panel offers five platforms, and this activity receives onStart, onResult,
                // onError and onCancel.
                new ShareAction(InstallModAppActivity.this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA)
                    .setCallback(InstallModAppActivity.this).open();
            } catch (NullPointerException e) {
                // A NullPointerException while building the share is logged and shown as a toast
                // instead of crashing the screen.
                Log.e("InstallModAppActivity", "share failed", e);
                ToastUtils.showShort(InstallModAppActivity.this, "分享失败");
            }
        }
    }
}
