/*
 * Splash screen that decides, at start-up, whether to show a first-run privacy dialog, request
 * permissions, show a timed ad, and which main screen to open. initView starts the version check
 * through the presenter and loads cached home templates on an io thread. It also schedules
 * launchOnce after two seconds, and the presenter callbacks onDataInfo and onAdvContent may
 * schedule it sooner through delayedLaunch; the initialized flag lets only the first call act.
 * launchOnce leads to showPrivacyDialog or checkPermissions, and both end in
 * proceedAfterPermissions, which starts the ad countdown or opens MainActivity or MjbMainActivity
 * according to UserManager's allDisplay setting.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceInfoUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.DiskCache;
import com.pellanix.basecommonlib.utils.JsonUtils;
import com.pellanix.basecommonlib.utils.PermissionUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.cyrebex.bean.MJBDataInfo;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.AdvTemplatesData;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.torvenix.pellanix.data.model.home.HomeCacheDataWrapper;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.mvp.contract.VersionContract;
import com.torvenix.pellanix.mvp.presenter.VersionPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.service.LoginService;
import com.torvenix.pellanix.util.ConfigUtils;
import com.torvenix.pellanix.util.DownloadStore;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.util.LaunchHelper;
import com.torvenix.pellanix.widget.PrivacyClickSpan;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.utils.DownloadInfoHelper;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

public class LoadingActivity extends BamenActivity implements PermissionUtils.PermissionCallback, VersionContract.View2 {

    /**
     * Taken from the launching intent's "messageInfo" extra and forwarded unchanged by launchMain;
     * null when the intent carries none.
     */
    private NoticeEntity notice;
    /**
     * Set after the first launchOnce call, so later timer firings do nothing.
     */
    private boolean initialized;
    /**
     * Set by onDataInfo when no ad is cached and the network is down. showAdvContent then skips
     * the countdown and goes straight to the main screen.
     */
    private boolean noNetwork;
    private VersionContract.Presenter presenter;
    /**
     * The ad shown on the splash screen, restored from the "advObject" disk-cache entry or picked
     * by saveAdvTemplates. While it is null, ad taps are ignored and the countdown falls back to
     * three seconds.
     */
    private BmHomePeacockData advObject;
    /**
     * Set by an ad tap with a non-empty jump URL or by the skip button. It stops the countdown's
     * onFinish from navigating, and it makes onResume open the main screen when the user returns
     * from the ad target.
     */
    private boolean advClicked;
    /**
     * When true, onResume does not open the main screen after an ad tap.
     */
    private boolean advJumped;
    private CountDownTimer countDownTimer;
    public List<BmHomePeacockData> peacockList;
    /**
     * Per-ad store used by saveAdvTemplates to rotate through ads, one ad per start.
     */
    private DownloadStore advCache;
    /**
     * Shared by the granted and denied callbacks so that proceedAfterPermissions runs only once,
     * whichever callback fires first.
     */
    private boolean permissionHandled;

    /**
     * Static, so it outlives this activity; loadHomeCache assigns it on the main thread from the
     * "homeOneData" cache key.
     */
    public static List<BmHomeNewTemplates> homeOneTemplates;
    public static List<BmHomeNewTemplates> homeBoutiqueTemplates;
    public static List<BmHomeNewTemplates> homeCollectionTemplates;

    // 控件
    @BindView(R.id.adv_open_iv)
    GifImageView advOpenIv;
    @BindView(R.id.adv_open_time_tv)
    TextView advOpenTimeTv;
    @BindView(R.id.linear_time)
    LinearLayout linearTime;
    @BindView(R.id.layout_adv_center)
    LinearLayout mLayoutAdvCenter;
    @BindView(R.id.layout_adv_bottom)
    LinearLayout mLayoutAdvBottom;
    @BindView(R.id.id_tv_activityLoading_copyright)
    TextView mCopyright;

    private static final int PERMISSION_REQUEST_CODE = 10;
    /**
     * Checked and requested as one group; if any single one is missing, the whole array is
     * requested.
     */
    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
    };


    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        Intent intent = getIntent();
        presenter = new VersionPresenter(LoadingActivity.this);
        //判断是不是lancher 启动的
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        DownloadInfoHelper.downloadInfos.clear();
        AppInstallChecker.check(this);
        advCache = new DownloadStore(this, "");
        notice = extractNotice(intent);
        // The presenter holds this activity as its view, and onDataInfo and onAdvContent below
        // take part in the start-up flow.
        presenter.checkVersion(DeviceUtils.getChannel(this), String.valueOf(AppUtils.getVersionCode(this)));
        UserManager.init();

        // throttleFirst passes the first tap and drops any further taps within the next three
        // seconds.
        RxView.clicks(advOpenIv)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(click -> {
                    if (advObject == null) {
                        return;
                    }
                    // advClicked is set before the URL is checked and cleared again for an empty
                    // URL, so an ad with no target does not block the countdown's launch.
                    advClicked = true;
                    String jumpUrl = advObject.getJumpUrl();
                    if (TextUtils.isEmpty(jumpUrl)) {
                        advClicked = false;
                    }
                    // Setting advJumped here keeps onResume from opening the main screen when the
                    // user comes back.
                    if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("")) {
                        advJumped = true;
                        finish();
                    }
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // Jump targets containing "http" go to JumpUtils.openWeb; any other
                        // non-empty target goes to JumpUtils.openPage.
                        if (jumpUrl.contains("http")) {
                            JumpUtils.openWeb(this, jumpUrl, advObject.getJumpType(), advObject.getName());
                        } else {
                            JumpUtils.openPage(this, jumpUrl, advObject.getName());
                        }
                        TCAgent.onEvent(this, "开屏广告点击", advObject.getName());
                    }
                });

        // Fallback so that start-up continues after two seconds even if the presenter callbacks
        // never arrive; whichever path reaches launchOnce first wins.
        Flowable.timer(2, TimeUnit.SECONDS).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> launchOnce());

        //启动下载服务
        try {
            // A failure to start the download service is only printed, and the splash flow carries
            // on.
            BMDownloadService.start(getApplicationContext());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Runs alongside the version check; its results land in the static template lists, not in
        // this screen's flow.
        loadHomeCache();
        ConfigUtils.loadConfig();
    }


    /**
     * 检查并获取权限
     */
    private void checkPermissions() {
        //判断全选是否都成功

        if (PermissionUtils.getInstance().hasPermissions(this, permissions)) {
            //都获取成功
            proceedAfterPermissions();
        } else {   //有未获取成功的权限

            // The fourth argument passed to requestPermissions differs only by whether
            // isNotFirstStart has already been set: true on later starts, false on the first run.
            if (PreferenceUtils.getBoolean("isNotFirstStart")) {
                PermissionUtils.getInstance().requestPermissions(LoadingActivity.this, getString(R.string.request_auto_login_permission), PERMISSION_REQUEST_CODE, true, permissions);
            } else {
                PermissionUtils.getInstance().requestPermissions(LoadingActivity.this, getString(R.string.request_auto_login_permission), PERMISSION_REQUEST_CODE, false, permissions);
            }
        }
    }


    @Override
    public void onAdvContent(AdvContentData advContent) {
        // showAdvTemplates runs synchronously, so advObject is already chosen when the zero-delay
        // launch is scheduled. That launch has an effect only if the two-second fallback has not
        // fired yet.
        if (advContent != null && advContent.getTemplates() != null && advContent.getTemplates().size() > 0) {
            showAdvTemplates(advContent);
            delayedLaunch(0);
        } else {
            mLayoutAdvBottom.setVisibility(View.GONE);
            mLayoutAdvCenter.setVisibility(View.VISIBLE);
            delayedLaunch(0);
        }
    }

    @Override
    public void onDataInfo(MJBDataInfo data) {
        if (data != null) {
            // A value of "1" turns all-display on and any other value turns it off; a null data
            // object leaves the current setting untouched.
            if (TextUtils.equals("1", data.getAll_display_switch())) {
                UserManager.setAllDisplay(true);
            } else {
                UserManager.setAllDisplay(false);
            }
        }
        boolean mjb = UserManager.getConfig().allDisplay;
        // An ad is prepared only in all-display mode: cached JSON is reused when present,
        // otherwise ads are requested from the network. When offline, noNetwork is set and nothing
        // is scheduled here, so the two-second fallback drives the launch.
        if (mjb) {
            String jsonAdvObject = DiskCache.get(getApplication()).getAsString("advObject");
            if (TextUtils.isEmpty(jsonAdvObject)) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    noNetwork = true;
                } else {
                    presenter.loadAdvContent();
                }
            } else {
                advObject = JsonUtils.fromJson(jsonAdvObject, BmHomePeacockData.class);
                delayedLaunch(0);
            }
        } else {
            // Outside all-display mode no ad is prepared, and launchOnce is scheduled after one
            // second.
            delayedLaunch(1);
        }
    }


    @SuppressLint("CheckResult")
    public void delayedLaunch(int time) {
        // Even a zero delay posts launchOnce to the main thread instead of calling it directly, so
        // it runs after the current callback returns.
        Flowable.timer(time, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(timer -> launchOnce());
    }


    @SuppressLint("CheckResult")
    private void loadHomeCache() {
        Context appContext = this.getApplication();
        // emitHomeCache reads the disk cache on an io thread. Each of its three wrappers is
        // delivered on the main thread, where onNext routes it by key.
        Observable.create((ObservableEmitter<HomeCacheDataWrapper> subscriber) ->
                emitHomeCache(appContext, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeCacheDataWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HomeCacheDataWrapper wrapper) {
                        BmLogUtils.debug("LoadingActivity", "get HomeCache onNext");
                        // The keys must match the three strings used in emitHomeCache; a wrapper
                        // with any other key is dropped.
                        if ("homeOneData".equals(wrapper.getKey())) {
                            homeOneTemplates = wrapper.getTemplates();
                        } else if ("homeBoutiqueData".equals(wrapper.getKey())) {
                            homeBoutiqueTemplates = wrapper.getTemplates();
                        } else if ("homeCollectionData".equals(wrapper.getKey())) {
                            homeCollectionTemplates = wrapper.getTemplates();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure while reading the cache is only logged, so the static lists
                        // keep whatever they held before.
                        BmLogUtils.debug("LoadingActivity", "get HomeCache onError : " + t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Emits exactly three wrappers, one per cache key, in the order home one, boutique,
     * collection. Each list is whatever the disk cache returns for its key.
     */
    private static void emitHomeCache(Context context, ObservableEmitter subscriber) throws Exception {
        List<BmHomeNewTemplates> homeOneTemplates = (List<BmHomeNewTemplates>) DiskCache.get(context)
                .getAsObject("homeOneData");
        List<BmHomeNewTemplates> boutiqueTemplates = (List<BmHomeNewTemplates>) DiskCache.get(context)
                .getAsObject("homeBoutiqueData");
        List<BmHomeNewTemplates> collectionTemplates = (List<BmHomeNewTemplates>) DiskCache.get(context)
                .getAsObject("homeCollectionData");
        HomeCacheDataWrapper homeOneDataWrapper = new HomeCacheDataWrapper("homeOneData", homeOneTemplates);
        HomeCacheDataWrapper boutiqueDataWrapper = new HomeCacheDataWrapper("homeBoutiqueData",
                boutiqueTemplates);
        HomeCacheDataWrapper collectionDataWrapper = new HomeCacheDataWrapper("homeCollectionData",
                collectionTemplates);
        subscriber.onNext(homeOneDataWrapper);
        subscriber.onNext(boutiqueDataWrapper);
        subscriber.onNext(collectionDataWrapper);
    }


    @SuppressLint("CheckResult")
    private void showAdvTemplates(AdvContentData advContent) {
        // No scheduler is applied, so each template reaches saveAdvTemplates in turn on the
        // calling thread before this method returns.
        Flowable.just(advContent.getTemplates())
                .onBackpressureBuffer()
                .flatMap(Flowable::fromIterable)
                .subscribe(this::saveAdvTemplates);
    }


    private void saveAdvTemplates(AdvTemplatesData templates) throws Exception {
        if ("".equals(templates.getCode())) {
            peacockList = templates.getData();
            if (peacockList == null || peacockList.size() <= 0) {
                return;
            }
            // Picks the first ad whose store entry is "-1", marks it shown, and saves its JSON for
            // the next start. Example: with ads A, B and C where A and B are marked, C is chosen
            // at i = 2. Next time all three are marked, so at i = 2 the store is cleared and A
            // starts a new round. When several templates match, each runs this loop, and the
            // choice made by the last one is kept.
            for (int i = 0; i < peacockList.size(); i++) {
                String adv = advCache.get(peacockList.get(i).getId());
                if (adv.equals("-1")) {   //一直没有开过屏 -1
                    advObject = peacockList.get(i);
                    BmLogUtils.info("advObject", "" + advObject.getId());
                    // Any stored value other than "-1" counts as shown; the ad's source is what
                    // gets stored.
                    advCache.put(String.valueOf(advObject.getId()), String.valueOf(advObject.getSource()));
                    DiskCache.get(getApplication()).put("advObject", JsonUtils.toJson(advObject));
                    break;
                }
                if (i == peacockList.size() - 1) {   //已经循环到最后一个了, 从新来
                    advCache.clear();
                    advObject = peacockList.get(0);
                    advCache.put(String.valueOf(advObject.getId()), String.valueOf(advObject.getSource()));
                    DiskCache.get(getApplication()).put("advObject", JsonUtils.toJson(advObject));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // After an ad tap opens another screen and the user comes back, this sends them on to the
        // main screen, unless advJumped was set.
        if (advClicked && !advJumped) {
            launchMain();
        }
    }

    private void launchOnce() {
        if (!initialized) {
            // On the first run the privacy dialog comes first, and permissions are checked only
            // after the user accepts it.
            if (!PreferenceUtils.getBoolean("isNotFirstStart")) {
                showPrivacyDialog();
            } else {
                checkPermissions();
            }
        }
        // Set even when the body above did nothing, so every later call is a no-op.
        initialized = true;
    }


    private void proceedAfterPermissions() {
        // The device ID is regenerated when it is empty or longer than 20 characters; for example,
        // a 21-character ID is replaced.
        if (TextUtils.isEmpty(UserManager.getDeviceId())) {
            DeviceInfoUtils.initDeviceId(this.getApplicationContext());
        } else if (UserManager.getDeviceId().length() > 20) {
            DeviceInfoUtils.initDeviceId(this.getApplicationContext());
        }
        LaunchHelper.init();

        boolean mjb = UserManager.getConfig().allDisplay;
        if (mjb) {
            Intent intent = new Intent(this, LoginService.class);
            startService(intent);
            // isNotFirstStart is only written at the end of this method, so on the very first run
            // it is still false here. That run skips the ad and goes straight to the main screen.
            if (PreferenceUtils.getBoolean("isNotFirstStart")) {
                showAdvContent();
            } else {
                launchMain();
            }
        } else {
            openHome();
        }
        // Written after the branch above so that the check inside it still sees the value from
        // before this start.
        PreferenceUtils.putBoolean("isNotFirstStart", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    public void openHome() {
        // Reached only when allDisplay is false, so it opens MjbMainActivity. Unlike launchMain,
        // it passes no notice extra.
        Intent intent = UserManager.getConfig().allDisplay ? new Intent(this, MainActivity.class) : new Intent(this, MjbMainActivity.class);
        startActivity(intent);
        finish();
    }

    private void showPrivacyDialog() {
        String privacyString = getString(R.string.user_hide);

        SpannableStringBuilder privacyTitle = new SpannableStringBuilder(privacyString);
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor(""));
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor(""));

        // Two character ranges of the user_hide string get a colour and a PrivacyClickSpan
        // (indices 0 and 1). These offsets must be updated whenever that string's text changes,
        // because setSpan throws for a range past the text's end.
        privacyTitle.setSpan(fcs1, 43, 49, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        privacyTitle.setSpan(fcs2, 50, 60, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        privacyTitle.setSpan(new PrivacyClickSpan(0, this), 43, 49, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        privacyTitle.setSpan(new PrivacyClickSpan(1, this), 50, 60, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder tishi = new SpannableStringBuilder("");
        ForegroundColorSpan tishiTitle = new ForegroundColorSpan(Color.parseColor(""));
        tishi.setSpan(tishiTitle, 0, tishi.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        CommonDialog versionDialog = DialogUtils.createSpannableDialog(this, "", privacyTitle,
                tishi,
                new SpannableStringBuilder(""), (dialog, which) -> {
                    // Choice 3 goes on to the permission check. Choice 2 opens a second dialog
                    // whose button reopens this privacy dialog, so the user is brought back until
                    // choosing 3.
                    if (which == 3) {
                        checkPermissions();
                    } else if (which == 2) {
                        CommonDialog versionDialog2 = DialogUtils.createDialog(LoadingActivity.this,
                                "",
                                "",
                                "",
                                (dialog2, which2) -> {
                                    showPrivacyDialog();
                                });
                        versionDialog2.setCanceledOnTouchOutside(false);
                        versionDialog2.setCancelable(false);
                        versionDialog2.show();
                    }
                });
        // Neither back nor an outside tap can dismiss the dialog, so start-up waits for an
        // explicit choice.
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.setCancelable(false);
        versionDialog.show();
    }


    @SuppressLint("CheckResult")
    public void showAdvContent() {
        // Offline, the centred layout is shown instead of the bottom ad bar.
        if (noNetwork) {
            mLayoutAdvBottom.setVisibility(View.GONE);
            mLayoutAdvCenter.setVisibility(View.VISIBLE);
        } else {
            mLayoutAdvBottom.setVisibility(View.VISIBLE);
            mCopyright.setVisibility(View.GONE);
        }

        if (advObject != null) {
            String imgUrl = advObject.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                //判断是否是gif动图，不是gif,显示成静图
                if (imgUrl.endsWith(".gif")) {
                    ImageLoader.loadGif(this, imgUrl, advOpenIv);
                } else {
                    ImageLoader.loadImage(this, imgUrl, advOpenIv);
                }
            }
        }

        if (noNetwork) {
            if (!advClicked) {
                launchMain();
            }
        } else {
            // The duration is overTime seconds times 1000 when overTime is positive, otherwise
            // 3000 ms; ticks come every second. Example: overTime 5 gives 5000 ms, and the first
            // tick shows about 5 (millis divided by 1000).
            countDownTimer = new CountDownTimer(advObject != null && advObject.getOverTime() > 0 ? advObject.getOverTime() * 1000 : 3000, 1000) {
                @Override
                public void onTick(@SuppressLint("") long millisUntilFinished) {
                    // The null check covers the case where the bound views have already been
                    // cleared by unbind.
                    if (advOpenTimeTv != null) {
                        linearTime.setVisibility(View.VISIBLE);
                        advOpenTimeTv.setText(getString(R.string.tiaoguo) + " " + millisUntilFinished / 1000 + "");
                    }
                }

                @Override
                public void onFinish() {
                    // A tap on the ad or on skip sets advClicked, so here the countdown leaves
                    // navigation to that tap.
                    if (!advClicked) {
                        launchMain();
                    }
                }
            };
            countDownTimer.start();
        }

        //跳过广告
        RxView.clicks(linearTime)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(click -> {
                    advClicked = true;
                    launchMain();
                });
    }


    /**
     * Chooses MainActivity or MjbMainActivity by allDisplay, forwards the notice (possibly null)
     * under "messageInfo", and finishes the splash.
     */
    private void launchMain() {
        boolean mjb = UserManager.getConfig().allDisplay;
        Intent intent;
        if (mjb) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, MjbMainActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageInfo", notice);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils receives this activity as its callback and reports back through
        // onPermissionsGranted or onPermissionsDenied.
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted() {
        if (!permissionHandled) {
            permissionHandled = true;
            proceedAfterPermissions();
        }
    }

    @Override
    public void onPermissionsDenied() {
        // Denial does not block start-up; it continues exactly as a grant does.
        if (!permissionHandled) {
            permissionHandled = true;
            proceedAfterPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling the countdown keeps its onFinish from calling launchMain after the
            // activity is destroyed.
            countDownTimer.cancel();
        }
        System.gc();
    }

    private NoticeEntity extractNotice(Intent intent) {
        NoticeEntity noticeEntity = null;
        // Returns null when there is no intent, no extras, or no "messageInfo" entry; a value that
        // is present is cast to NoticeEntity.
        if (null != intent && null != intent.getExtras() && intent.getExtras().getSerializable("messageInfo") != null) {
            noticeEntity = (NoticeEntity) intent.getExtras().getSerializable("messageInfo");
        }
        return noticeEntity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back keeps the user from leaving the splash before it navigates on its
            // own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Version update results from the presenter are ignored on this screen.
     */
    @Override
    public void onUpdateVersion(UpdateVersion updateVersion) {

    }
}
