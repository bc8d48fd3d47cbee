/*
 * Builds the settings screen: the logged-in user's avatar, nickname and account rows, the
 * Wi-Fi-only download switch, cache size and version, with every row's tap handled in one onClick
 * switch keyed by view id. User info is redrawn in onResume and on a sticky LoginComplete event.
 * Each redraw for a logged-in user asks UserAuthenPresenter for the real-name status, which
 * onUserAuthen stores in UserManager. The update row runs a chain: checkUpdate asks
 * VersionPresenter, onVersionChecked shows UpdateInfoDialogFragment, and downloadApk fetches the
 * package and hands it to the system installer, with a retry dialog on failure.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.mvp.contract.UserAuthenContract;
import com.pellanix.basecommonlib.mvp.presenter.UserAuthenPresenter;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.cyrebex.bean.MJBDataInfo;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.mvp.contract.VersionContract;
import com.torvenix.pellanix.mvp.presenter.VersionPresenter;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AboutUsActivity;
import com.torvenix.pellanix.mvp.ui.fragment.UpdateInfoDialogFragment;
import com.torvenix.pellanix.util.DebugModeUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.pellanix.widget.ToggleButton;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.manager.DownloadTaskManager;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.utils.DownloadPreferences;
import com.torvenix.gamevideo.utils.JumpRecorder;
import com.torvenix.mediaplayer.dkplayer.cache.VideoCacheManager;
import com.lidroid.xutils.exception.DbException;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BamenActivity implements UserAuthenContract.View, VersionContract.View2 {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_iv_view_userInfo_icon)
    ImageView iconIv;
    @BindView(R.id.id_tv_view_userInfo_nickName)
    TextView nickNameTv;
    @BindView(R.id.id_tv_view_userInfo_username)
    TextView usernameTv;
    @BindView(R.id.id_tv_activity_setting_accountAndSafe)
    TextView accountAndSafeTv;
    @BindView(R.id.id_tb_activity_setting_wifiSwitch)
    ToggleButton wifiSwitchTgbtn;
    @BindView(R.id.id_tv_activity_setting_about)
    TextView aboutTv;
    @BindView(R.id.id_v_activity_setting_divider)
    View divider;
    @BindView(R.id.setting_point)
    ImageView settingPoint;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_version_update)
    TextView mVersionUpdate;
    @BindView(R.id.iv_version_update_redpoint)
    ImageView mVersionUpdateRedPoint;

    private UserAuthenContract.Presenter authPresenter;
    /**
     * Not bound by annotation; initActionBar looks it up by id, and refreshUserInfo relies on that
     * having happened first.
     */
    private View userInfoView;
    private static final int REQUEST_ACCOUNT_AND_SAFE = 1001;

    /**
     * Counts avatar taps inside a 3000 ms window that starts at lastIconClickTime; see the avatar
     * case in onClick.
     */
    private int iconClickCount = 0;
    private long lastIconClickTime = 0;//第一次点击头像的时间
    @BindView(R.id.version_info)
    TextView versionInfo;

    private VersionContract.Presenter versionPresenter;
    /**
     * Set on download progress and cleared on success or failure, so checkUpdate refuses to start
     * a new check while a download is reporting progress.
     */
    boolean isDownloading;
    /**
     * Holds only the most recent dialog: showUpdateDialog replaces it on each call, and
     * downloadApk dismisses whichever one is stored.
     */
    private UpdateInfoDialogFragment updateDialog; //升级信息的弹窗


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // initActionBar runs before EventBus registration because registering delivers any sticky
        // LoginComplete at once. That path calls refreshUserInfo, which needs userInfoView to be
        // set.
        initActionBar();
        EventBus.getDefault().register(this);

        versionPresenter = new VersionPresenter(this);
        // A sticky event delivered during register can reach refreshUserInfo before this
        // assignment, which is why refreshUserInfo creates the presenter itself when it is still
        // null.
        authPresenter = new UserAuthenPresenter(this, this);

        // The switch starts from the stored preference, and the listener is attached only
        // afterwards, so this initial setting is not written back.
        if (DownloadPreferences.isWifiOnly(this)) {
            wifiSwitchTgbtn.setToggleOn();
        } else {
            wifiSwitchTgbtn.setToggleOff();
        }
        wifiSwitchTgbtn.setOnToggleChanged(this::applyWifiOnlyDownload);
        // The cache size text comes straight from CacheUtils; onClearCacheConfirmed later
        // overwrites it with a fixed 0KB.
        tvCacheSize.setText(CacheUtils.getInstance().getTotalCacheSize(this));
        mVersionUpdate.setText(getString(R.string.version)
            + DeviceUtils.getDisplayVersion(this));
        // The red dot mirrors a static flag on MainActivity, read once here and not refreshed on
        // resume.
        if(MainActivity.updateRequired){
            mVersionUpdateRedPoint.setVisibility(View.VISIBLE);
        }
        else {
            mVersionUpdateRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Turning Wi-Fi-only on while the device is on mobile data stops every download through the
     * task manager; turning it off restarts nothing. The preference is saved in every case, even
     * when stopping downloads throws DbException, which is only printed.
     */
    private void applyWifiOnlyDownload(boolean wifiOnly) {
        if(wifiOnly && BmNetWorkUtils.isMobileConnected()){
            DownloadTaskManager downloadService = BMDownloadService.getTaskManager(SettingActivity.this);
            try {
                downloadService.stopAllDownload();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        DownloadPreferences.setWifiOnly(SettingActivity.this,wifiOnly);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so changes made in the user-info or login screens
        // show up here.
        refreshUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refreshUserInfo() {
        UserManager userManager = UserManager.getInstance();
        // On the logged-in path, a red dot flags a missing phone number, the avatar falls back to
        // a bundled header image, and an empty nickname shows placeholder text.
        if(userManager.isLogin){
            if (TextUtils.isEmpty(userManager.tel)) {
                settingPoint.setVisibility(View.VISIBLE);
            } else {
                settingPoint.setVisibility(View.GONE);
            }
            // 头像
            if (!TextUtils.isEmpty(userManager.avatar)) {
                ImageLoader.loadUrl(this, userManager.avatar, iconIv, com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
            }
            else{
                ImageLoader.loadResource(this,com.torvenix.forum.R.drawable.header_1,iconIv);
            }
            userInfoView.setVisibility(View.VISIBLE);
            // 昵称
            if (TextUtils.isEmpty(userManager.nickname)) {
                nickNameTv.setText("未设置昵称");
            } else {
                nickNameTv.setText(userManager.nickname);
            }
            usernameTv.setText(userManager.username);
            // 用户详情
            userInfoView.setOnClickListener(this::openUserInfo);
            accountAndSafeTv.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            // Request parameters are the shared public set plus the session token, this app's
            // package name and a fixed module code. The answer comes back asynchronously in
            // onUserAuthen.
            Map<String, Object> params = SignUtils.getPublicParams(SettingActivity.this);
            params.put("token", UserManager.getInstance().token);
            params.put("packageName", AppUtils.getPackageName(this));
            params.put("moduleCode", "common_real_name_type");
           if(authPresenter == null){
               authPresenter = new UserAuthenPresenter(this,this);
           }
            authPresenter.getUserAuthen(params);
        }else{
            // The logged-out path hides every account-related view and resets the avatar to the
            // default image.
            iconIv.setImageResource(com.torvenix.gamevideo.R.drawable.weidenglu_touxiang);
            settingPoint.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            userInfoView.setVisibility(View.GONE);
            accountAndSafeTv.setVisibility(View.GONE);
        }
    }

    private void openUserInfo(View v) {
        TCAgent.onEvent(this, "我的-设置", "个人信息");
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    private void initActionBar() {
        actionBar.setMiddleTitle(com.torvenix.basecommonres.R.string.setting, "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        userInfoView = ButterKnife.findById(this, R.id.id_v_activity_setting_userInfoView);
    }

    private void onBackClick(View v) {
        TCAgent.onEvent(this, "我的-设置", "返回");
        finish();
    }

    /**
     * Taps arrive through the generated binding, which routes each listed id here; the switch
     * picks the action by id.
     */
    @OnClick({R.id.id_tb_activity_setting_wifiSwitch, R.id.id_tv_activity_setting_about, R.id.id_tv_activity_setting_accountAndSafe, R.id.id_tv_activity_setting_logout, R.id.id_iv_view_userInfo_icon, R.id.linear_clear_cache, R.id.linear_version_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tb_activity_setting_wifiSwitch:
                TCAgent.onEvent(this, "我的-设置", "wifi开关");
                // Only flips the switch. Storing the preference and stopping downloads happen in
                // applyWifiOnlyDownload, which initView registers as the toggle listener.
                wifiSwitchTgbtn.toggle();
                break;
            case R.id.id_tv_activity_setting_about:
                TCAgent.onEvent(this, "我的-设置", "关于我们");
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.id_tv_activity_setting_accountAndSafe:
                TCAgent.onEvent(this, "我的-设置", "账号与安全");
                startActivityForResult(new Intent(this, AccountAndSafeActivity.class), REQUEST_ACCOUNT_AND_SAFE);
                break;
            case R.id.id_tv_activity_setting_logout:
                TCAgent.onEvent(this, "我的-设置", "切换账号");
                // Opens the login screen without clearing any session state here; refreshUserInfo
                // picks up the result on resume or through LoginComplete.
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.id_iv_view_userInfo_icon:
                // Starts a new window when no taps are counted or the last window is at least 3000
                // ms old. For example, taps at 0, 400, 800, 1200 and 1600 ms reach a count of 5
                // inside the window and reveal the version line. If the fourth tap came at 3200 ms
                // instead, the window would restart there with a count of 1.
                if (iconClickCount == 0 || System.currentTimeMillis() - lastIconClickTime >= 3000) {
                    iconClickCount = 0;
                    lastIconClickTime = System.currentTimeMillis();
                }
                iconClickCount ++;
                if(iconClickCount == 5 && System.currentTimeMillis() - lastIconClickTime < 3000){
                    iconClickCount = 0;
                    StringBuffer buffer = new StringBuffer();
                    // Joins the version name, two fixed literals, the channel, the channel id and
                    // the device id with hyphens into the text shown under the avatar.
                    buffer.append(DeviceUtils.getVersionName(this)).append("-").append("3.7.6").append("-").append(3706002).append("-").append(DeviceUtils.getChannel(this)).append("-").append(DeviceUtils.getChannelId(this)).append("-").append(DeviceUtils.getDeviceId(this));
                    versionInfo.setText(buffer.toString());
                    versionInfo.setVisibility(View.VISIBLE);
                    // Besides revealing the text, the same gesture switches debug mode on and
                    // writes false under the exclusiv_for_new_users key through JumpRecorder.
                    DebugModeUtils.enable();
                    JumpRecorder.put(SettingActivity.this,"exclusiv_for_new_users", Boolean.valueOf(false));
                }
                break;
            case R.id.linear_clear_cache:
                TCAgent.onEvent(this, "我的-设置", "清除缓存");
                // Clearing happens only in onClearCacheConfirmed, after the user answers this
                // confirmation dialog.
                DialogUtils.createConfirmDialog(this, "清除缓存",
                    "确定要清除本地缓存？（包含图片和视频缓存均会被清除）",
                    "取消","确定",this::onClearCacheConfirmed).show();
                break;
            case R.id.linear_version_update:
                // Without a network, the user gets an error toast and no version request is sent.
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    Toast.makeText(this, getString(com.torvenix.basecommonres.R.string.network_err), Toast.LENGTH_SHORT).show();
                    return;
                }
                checkUpdate();
                break;
        }
    }

    private void onClearCacheConfirmed(CommonDialog dialog, int which) {
        // Acts only when the dialog reports code 3; any other code leaves the caches and the size
        // text untouched.
        if (which == 3) {
            CacheUtils.getInstance().clearAppCache(this);
            VideoCacheManager.clearVideoCache(this);
            tvCacheSize.setText("0KB");
            ToastUtils.show(SettingActivity.this, "清除成功");
        }
    }
    /**
     * 检测包体版本信息
     */
    private void checkUpdate() {
        if(isDownloading){
            ToastUtils.show(this,"当前正在下载中，请稍后~");
            return;
        }

        String packageName = getPackageName();
        String currentVersion = DeviceUtils.getVersionName(this);
        int currentVersionCode = DeviceUtils.getVersionCode(this);
        // Sends the package name, version name and version code; the presenter answers through
        // onVersionChecked.
        versionPresenter.checkVersion(packageName,currentVersion, currentVersionCode);
    }

    @Override
    public void onVersionChecked(UpdateVersion updateVersion) {
        // A failed request and a successful one with no content both end in the same no-update
        // toast.
        if (updateVersion.isRequestSuccess() && updateVersion.getContent() != null) {
            showUpdateDialog(this, updateVersion.getContent());

        } else {
            ToastUtils.show(this,R.string.no_update);
        }
    }

    private void showUpdateDialog(Context context, UpdateVersion.VersionInfo versionInfo) {
        // A new fragment is made on each call; the isAdded check below avoids showing it if it is
        // already attached.
        updateDialog = UpdateInfoDialogFragment.newInstance3(versionInfo);
        updateDialog.setActionListener(new UpdateInfoDialogFragment.UpdateActionListener() {
            @Override
            public void onUpdateClick(View view) {
                ToastUtils.show(context, R.string.start_update);
                // The listener captures context and versionInfo, so the click downloads from this
                // version's own URL.
                downloadApk(context,versionInfo.getFileDownloadUrl());
            }

            @Override
            public void onNextTimeClick(View view) {
                updateDialog.dismiss();
            }
        });
        if (!updateDialog.isAdded()) {
            updateDialog.show(getSupportFragmentManager(),"update");
        }
    }

    /**
     * 下载apk
     */
    private void downloadApk(Context context, String downloadUrl) {

        // Dismisses the stored update dialog before downloading. Retries from the failure dialog
        // also come through here and call dismiss again.
        updateDialog.dismiss();

        DownloadManager.getInstance().download(downloadUrl, new DownloadManager.DownloadCallback() {
            @Override
            public void onProgress(long timeElapsed, long totalSize, int progress) {
                // Set on each progress report rather than when the download is requested.
                isDownloading = true;
            }

            @Override
            public void onSuccess(File file) {
                isDownloading = false;
                //授权
                String[] command = {"chmod", "644",
                    file.getAbsolutePath()};
                ProcessBuilder builder = new ProcessBuilder(command);
                try {
                    Process process = builder.start();
                    try {
                        process.waitFor();
                    } finally {
                        process.destroy();
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Read permission lets the installer open the content Uri handed over below.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    apkUri = FileProvider.getUriForFile(
                        context,
                        getPackageName() + ".FileProvider",
                        file
                    );
                } else {
                    apkUri = Uri.fromFile(file);
                }
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(intent);
                // The settings screen closes once the installer has been launched.
                finish();
            }

            @Override
            public void onFailure(String failReason) {
                isDownloading = false;
                BmLogUtils.e(new Object[]{"download","onFailure " + failReason});
                // The failure dialog offers a retry that calls downloadApk again with the same
                // URL.
                showDownloadFailDialog(context, downloadUrl);
            }
        });

    }
    /**
     * 显示下载失败弹窗
     */
    private void showDownloadFailDialog(Context context, String downloadUrl) {
        // Built on this activity rather than on the passed context. The positive button retries
        // the download, and the negative one only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(com.torvenix.forum.R.string.tips));
        builder.setMessage(getString(R.string.down_fail_hint));
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> retryDownload(context, downloadUrl, dialog, which));
        builder.setNegativeButton(getString(R.string.collect_cancel), (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    /**
     * 重新下载
     */
    private void retryDownload(Context context, String downloadUrl, DialogInterface dialog, int which) {
        downloadApk(context,downloadUrl);
    }

    /**
     * 消失
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onDataCollected(MJBDataInfo str) {
    }

    @Override
    public void onAdvContent(AdvContentData shopversionbean) {

    }

    @Override
    public void onUserAuthen(ModuleUserAuthenBean mjzjAuthenBean, String type) {
        // Real-name status and type are stored in UserManager only for a non-empty result; an
        // empty one leaves the earlier values in place.
        if(!ObjectUtils.isEmpty(mjzjAuthenBean)){
            UserManager.setRealNameStatus(mjzjAuthenBean.getStatus());
            UserManager.setRealNameType(mjzjAuthenBean.getType());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results to UMShareAPI lets the share SDK complete its callbacks for flows it
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Because the subscription is sticky, a LoginComplete posted before this screen registered is
     * still delivered when initView registers.
     */
    @Subscribe(sticky = true)
    public void onEvent(LoginComplete loginComplete){
        if(loginComplete.complete)
            refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in initView, so the bus no longer holds
        // this activity.
        EventBus.getDefault().unregister(this);
    }

}
