/*
 * Shows an app's start page and launches the app into the sandbox. initView first checks the
 * intent for an "apk_info" AppInfo. If one is there, it takes the package, name, icon and version
 * from it. If not, it reads the package and name from plain extras, hides the local-install
 * layout, and loads the icon from the phone's package manager. The start button runs startApp.
 * That hands 64-bit apps to Mod64Utils. For other apps it asks the server for an open advert: it
 * uses the advert start screen when one is found and the default start screen on any failure.
 */
package com.fennonor.home.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennonor.home.VActivity;
import com.fennonor.http.MODApiService;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.solrotro.virtualbox_core.VirtualCore;
import com.torvenix.chongya.basecommons.network.BmLayoutDomainRetrofit;
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity;
import com.torvenix.chongya.sandbox.ui.activity.ShaheAdvOpenActivity;
import com.torvenix.chongya.sandbox.ui.activity.ShaheDefaultOpenActivity;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.InstallHelper;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.AdvTemplatesData;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.widget.banner.Banner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start page of an app added to the sandbox: its icon, name and kind, and the button that
 * opens it in the sandbox. The sandbox home opens it with "apk_packageName", "apk_name" and
 * "is64apk"; the main screen, after a sandbox game's download, with the download's AppInfo under
 * "apk_info" (that one can also be installed on the phone).
 */
public class ShaheAppStartActivity extends VActivity {
    @BindView(R.id.appIcon) ImageView appIcon;
    @BindView(R.id.appNme) TextView appNme;
    @BindView(R.id.appHint) TextView appHint;
    @BindView(R.id.backIcon) ImageView backIcon;
    @BindView(R.id.shareIcon) ImageView shareIcon;
    @BindView(R.id.mod_type) TextView modType;
    @BindView(R.id.phoneType) TextView phoneType;
    @BindView(R.id.adv_img) Banner advImg;
    @BindView(R.id.advLayout) FrameLayout advLayout;
    @BindView(R.id.btn_starup) Button btnStarup;
    @BindView(R.id.phoneLayout) LinearLayout phoneLayout;
    @BindView(R.id.locallayout) LinearLayout locallayout;
    @BindView(R.id.install_layout) LinearLayout install_layout;
    @BindView(R.id.modify_type) TextView modifyType;
    @BindView(R.id.installlocalClick) TextView installlocalClick;
    @BindView(R.id.feedback) TextView feedBack;
    @BindView(R.id.rl_appDetail_modify_feature) RelativeLayout rlAppDetailModifyFeature;
    @BindView(R.id.tv_modify_feature_text) TextView tvModifyFeatureText;
    @BindView(R.id.iv_modify_feature_spread) ImageView ivModifyFeatureSpread;
    @BindView(R.id.iv_modify_feature_shrinkUp) ImageView ivModifyFeatureShrinkUp;
    @BindView(R.id.rl_appDetail_modify_feature2) RelativeLayout rlAppDetailModifyFeature2;
    @BindView(R.id.tv_versionCode) TextView tv_versionCode;
    @BindView(com.torvenix.forum.R.id.tv_content) TextView tv_content;
    @BindView(R.id.tv_modify_feature_text2) TextView tv_modify_feature_text2;
    @BindView(R.id.tv_update_google) TextView tv_update_google;
    @BindView(R.id.tv_google_content) TextView tv_google_content;
    @BindView(R.id.iv_modify_feature_spread2) ImageView iv_modify_feature_spread2;
    @BindView(R.id.iv_modify_feature_shrinkUp2) ImageView iv_modify_feature_shrinkUp2;
    @BindView(R.id.update) BmDetailProgressNewButton finalDownloadButton;
    @BindView(R.id.cb_net_status) CheckBox cb_net_status;
    @BindView(R.id.rl_need_google) RelativeLayout rl_need_google;

    /**
     * Null when the page was opened without "apk_info". In that case the local-install layout is
     * hidden in initView.
     */
    private AppInfo appInfo;
    /**
     * Set by initView from whichever source was given. Both launch paths in startApp use it.
     */
    private String packageName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shahe_app_start;
    }

    @Override
    public void initView() {
        appInfo = (AppInfo) getIntent().getSerializableExtra("apk_info");
        // A missing extra defaults to false, so such apps are labelled and launched as 32-bit.
        boolean is64apk = getIntent().getBooleanExtra("is64apk", false);
        String appName;
        if (appInfo != null) {
            packageName = appInfo.getApppackagename();
            appName = appInfo.getAppname();
            ImageLoader.load(this, appInfo.getIcon(), appIcon);
            tv_versionCode.setText(appInfo.getVersion());
        } else {
            packageName = getIntent().getStringExtra("apk_packageName");
            appName = getIntent().getStringExtra("apk_name");
            locallayout.setVisibility(View.GONE);
            try {
                // Looks the package up among the phone's installed apps. If it is not found, the
                // icon view keeps whatever the layout gave it.
                appIcon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                // not on the phone: no icon
            }
        }
        appNme.setText(appName);
        modType.setText(is64apk ? R.string.bit_64 : R.string.bit_32);
        btnStarup.setOnClickListener(v -> startApp());
        backIcon.setOnClickListener(v -> finish());
        // Passes the AppInfo read from "apk_info". This button sits in locallayout, which is
        // hidden when that extra is absent.
        installlocalClick.setOnClickListener(v -> InstallHelper.getInstance().install(this, appInfo));
    }

    /**
     * Opens the app in the sandbox through its start screen: the sandbox's start advert when the
     * server has one (the app starts when the advert's time is up), else the plain one. An app not
     * in the sandbox is refused.
     */
    private void startApp() {
        // Reads the extra again with the same false default, so this choice always matches the
        // label set in initView.
        if (getIntent().getBooleanExtra("is64apk", false)) {
            // A 64-bit app is in the helper's sandbox: the helper opens it.
            com.torvenix.chongya.sandbox.utils.Mod64Utils.getInstance().launchAloneMod(true, packageName, new com.fennonor.ipc.ModMessage());
            return;
        }
        // Checks the sandbox for the package under user 0. Apps not added there get a toast and
        // are not started.
        if (!VirtualCore.getInstance().isInstallVirtualApp(packageName, 0)) {
            ToastUtils.show(this, getString(R.string.sandbox_app_not_added));
            return;
        }
        BmLayoutDomainRetrofit.Companion.getInstance().getApiService(MODApiService.class).advOpen()
                .enqueue(new Callback<DataObject<AdvContentData>>() {
                    @Override
                    public void onResponse(Call<DataObject<AdvContentData>> call, Response<DataObject<AdvContentData>> response) {
                        DataObject<AdvContentData> reply = response.body();
                        // An advert is chosen only when the body is present, its status is 1, and
                        // firstAdvert finds an item. For example, status 0 or an empty template
                        // list gives null.
                        BmHomePeacockData advert = reply != null && reply.getStatus() == 1 ? firstAdvert(reply.getContent()) : null;
                        if (advert == null) {
                            // Reuses the failure path with a null Throwable. onFailure never reads
                            // t, so the default start screen opens just as on a network error.
                            onFailure(call, null);
                            return;
                        }
                        // Passes the advert and its overTime so that ShaheAdvOpenActivity gets
                        // both alongside the package name.
                        startActivity(new Intent(ShaheAppStartActivity.this, ShaheAdvOpenActivity.class)
                                .putExtra(BaseAdvActivity.PKG_NAME_ARGUMENT, packageName)
                                .putExtra("advOpen", advert)
                                .putExtra("adv_overTime", advert.getOverTime()));
                    }

                    @Override
                    public void onFailure(Call<DataObject<AdvContentData>> call, Throwable t) {
                        BaseAdvActivity.launch(ShaheAppStartActivity.this, packageName, 0, ShaheDefaultOpenActivity.class, 0);
                    }
                });
    }

    /**
     * Looks only at the first template and its first data item, returning null if anything along
     * the way is null or empty. For example, templates [T1 with empty data, T2 with data] yields
     * null, because T2 is never checked.
     */
    private static BmHomePeacockData firstAdvert(AdvContentData content) {
        if (content == null || content.getTemplates() == null || content.getTemplates().isEmpty()) {
            return null;
        }
        AdvTemplatesData template = content.getTemplates().get(0);
        return template == null || template.getData() == null || template.getData().isEmpty() ? null : template.getData().get(0);
    }

    @Override
    public String getPageName() {
        return "MOD启动页";
    }
}
