/*
 * Drives the screen that publishes an update to an app the user has already shared. It shows the
 * stored share record passed in the intent, accepts a newer APK of the same package, uploads the
 * APK, its icon and screenshots to OSS storage, then submits through the presenter. Upload
 * credentials are requested first: onUploadInfoResult stores them and builds the OSS client, and
 * an upload that needs them before they arrive waits on pendingUpload. Progress and completion
 * come back as EventBus events, and the local AppShareInfo row, keyed by package name plus user
 * id, carries status and image keys between the steps. Publishing runs the custom icon upload,
 * then uploadImages, then shareApp or updateShareApp depending on whether the intent state is 4.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.config.ClickConfig;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appshare.AppIconUpdateInfo;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.appshare.AppShareResult;
import com.torvenix.pellanix.data.events.UploadMessage;
import com.torvenix.pellanix.data.homepage.ApkListBean;
import com.torvenix.pellanix.data.model.appinfo.FileUpload;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.contract.ShareContract2;
import com.torvenix.pellanix.mvp.presenter.SharePresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.upload.UploadManager;
import com.torvenix.pellanix.widget.CircleProgressBar.CircleProgressBar;
import com.torvenix.resource.ResourceConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateShareAppActivity extends BamenActivity implements ShareContract2.View {
    @BindView(R.id.id_ib_view_actionBar_back)
    ImageButton mIbBack;
    @BindView(R.id.sharing_release)
    TextView mTvRelease;
    @BindView(R.id.iv_update_icon)
    ImageView mIvAppIcon;
    @BindView(R.id.tv_update_app_name)
    TextView mTvAppName;
    @BindView(R.id.tv_edit_app)
    TextView mTvEdit;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.tv_current_size)
    TextView mTvCurrentSize;
    @BindView(R.id.tv_update_version)
    TextView mTvUpdateVersion;
    @BindView(R.id.tv_update_size)
    TextView mTvUpdateSize;
    @BindView(R.id.tv_update_add)
    TextView mTvAddApp;
    @BindView(R.id.app_update_state)
    FrameLayout mAppUpdateState;
    @BindView(R.id.pgb_update)
    ProgressBar mPgbUpdate;
    @BindView(R.id.tv_update_progress)
    TextView mTvProgress;
    @BindView(R.id.et_edit_content)
    EditText mEtContent;
    @BindView(R.id.cb_update_agreement)
    CheckBox mCbAgreement;
    @BindView(R.id.tv_update_agreement)
    TextView mTvAgreement;
    @BindView(R.id.share_loading)
    CircleProgressBar mLoadingView;
    @BindView(R.id.fl_add_container)
    FrameLayout mFlAddContainer;

    /**
     * Request code for EditSharingInfoActivity; onActivityResult matches it to relabel the edit
     * link.
     */
    private static final int REQUEST_CODE_EDIT_SHARING = 1001;
    /**
     * Buckets and upload paths from the presenter; null until onUploadInfoResult succeeds, and
     * uploadApk and uploadImages dereference it, so a new APK upload is only started once it is
     * set.
     */
    private UploadInfo.ContentBean uploadContent;
    private ShareContract2.Presenter presenter;

    /**
     * Set only by getApkInfo after the package-name and version checks pass; null means no update
     * package has been chosen yet.
     */
    private ApkListBean apkInfo;
    private OSSClient ossClient;

    /**
     * Every lookup through this DAO filters on package name and current user id and calls
     * unique(), so at most one row per package and user is expected.
     */
    private AppShareInfoDao shareInfoDao = DaoManager.getInstance().getDaoSession().getAppShareInfoDao();
    /**
     * pendingUpload marks an APK upload waiting for credentials; uploadFinished is driven by the
     * upload events and gates publishing.
     */
    private boolean pendingUpload, uploadFinished;
    private String updateContent, packageName;
    /**
     * shareState is the intent "state" extra (-1 when absent); 4 selects the path that edits the
     * share without a new APK and calls updateShareApp instead of shareApp.
     */
    private int shareState, versionCode;
    private long appId;
    private AppShareInfo shareInfo;

    @Override
    public void initView() {
        // Registered here so getApkInfo, uploadOver, uploadProgress and getAppIcon receive events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        presenter = new SharePresenter(this);
        // The answer arrives asynchronously in onUploadInfoResult, which also builds the OSS
        // client.
        presenter.getUploadInfo(UserManager.getInstance().userId, "APP_SHARE");
        onClick();
        loadShareInfo();
    }

    @SuppressLint("SetTextI18n")
    private void loadShareInfo() {
        // Without the serialized "shareInfo" extra the fields keep their defaults: packageName
        // stays null, so getApkInfo rejects every APK as a package mismatch.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("shareInfo") != null) {
            shareInfo = (AppShareInfo) getIntent().getExtras().getSerializable("shareInfo");
            if (!ObjectUtils.isEmpty(shareInfo)) {
                appId = shareInfo.getAppId();
                packageName = shareInfo.getPackageName();
                // A value such as "15" gives 15; a value that cannot be parsed gives 0, so any APK
                // with a version code above 0 passes the check in getApkInfo.
                versionCode = NumberUtils.toInt(shareInfo.getVersionCode(), 0);
                String name = shareInfo.getName();
                if (!TextUtils.isEmpty(name)) {
                    mTvAppName.setText(name);
                }

                String uploadImgIcon = shareInfo.getUploadImgIcon();
                if (!TextUtils.isEmpty(uploadImgIcon)) {
                    ImageLoader.displayImage(this, uploadImgIcon, mIvAppIcon, 10);
                }
                String version = shareInfo.getVersion();
                if (!TextUtils.isEmpty(version)) {
                    mTvCurrentVersion.setText("当前版本：" + version);
                }
                String sizeStr = getIntent().getExtras().getString("sizeStr");
                if (!TextUtils.isEmpty(sizeStr)) {
                    mTvCurrentSize.setText("游戏大小：" + sizeStr);
                }

                // State 4 shows the edit link, hides the add-package area and prefills the update
                // text; the record is inserted when none exists for this package and user, because
                // the publish path and uploadImages read it back from the DAO.
                shareState = getIntent().getIntExtra("state", -1);
                if (shareState == 4) {
                    mTvEdit.setVisibility(View.VISIBLE);
                    mFlAddContainer.setVisibility(View.GONE);
                    mEtContent.setText(shareInfo.getUpdateContent());
                    AppShareInfo unique = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                    if (ObjectUtils.isEmpty(unique)) {
                        shareInfoDao.insert(shareInfo);
                    }
                }
            }
        }
    }


    /**
     * Called after credentials arrive; the credentials provider fetches tokens for the current
     * user and the APP_SHARE module, and the client uses 15 s timeouts, 5 concurrent requests and
     * 2 retries.
     */
    public void initOssClient() {
        String publicApi = ResourceConfig.getValue("BAMEN_PUBLIC_API_DOMAIN");
        OSSAuthCredentialsProvider tokenGenerator = new OSSAuthCredentialsProvider(publicApi + "api/public/v1/aliyun/oss/get-upload-info?userId=" + UserManager.getInstance().userId + "&systemModule=APP_SHARE");
        com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setIpWithHeader(ResourceConfig.getString("OSS_HOST")); // the store's domain, which the SDK sends as Host to an IP endpoint
        ossClient = new OSSClient(getApplicationContext(), ResourceConfig.getString("OSS_ENDPOINT"), tokenGenerator, conf);
    }

    /**
     * 防止暴力点击
     */
    @SuppressLint("CheckResult")
    private void onClick() {
        // throttleFirst passes only the first click in each ClickConfig.CLICK_INTERVAL-second
        // window to the handler.
        RxView.clicks(mIbBack).throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(this::onBackClick);
        RxView.clicks(mTvEdit).throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(this::onEditClick);
        RxView.clicks(mTvAddApp).throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(this::onAddAppClick);
        RxView.clicks(mAppUpdateState).throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(this::onUpdateStateClick);
        RxView.clicks(mTvAgreement).throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(this::onAgreementClick);
        RxView.clicks(mTvRelease).throttleFirst(ClickConfig.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(this::onReleaseClick);
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackClick(Object o) throws Exception {
        finish();
    }

    /**
     * 修改分享信息
     */
    private void onEditClick(Object o) throws Exception {
        // The package name comes from the chosen APK when there is one, otherwise from shareInfo,
        // which must be non-null here.
        Intent intent = new Intent(UpdateShareAppActivity.this, EditSharingInfoActivity.class);
        if (!ObjectUtils.isEmpty(apkInfo)) {
            intent.putExtra("packageName", apkInfo.getPackageName());
        } else {
            intent.putExtra("packageName", shareInfo.getPackageName());
        }
        intent.putExtra("features", shareInfo.getFeatures());
        intent.putExtra("introduction", shareInfo.getIntroduction());
        intent.putStringArrayListExtra("localImgPaths", (ArrayList<String>) shareInfo.getLocalImgPaths());
        startActivityForResult(intent, REQUEST_CODE_EDIT_SHARING);
    }

    /**
     * 点击添加应用
     */
    private void onAddAppClick(Object o) throws Exception {
        startActivity(new Intent(UpdateShareAppActivity.this, AppListActivity.class));
    }


    /**
     * Status 1 pauses the running upload, status 3 opens the app list to pick another package, and
     * otherwise the upload restarts if credentials are known; apkInfo is needed here, and
     * getApkInfo makes this area visible only after setting it.
     */
    private void onUpdateStateClick(Object o) throws Exception {
        String packageName = apkInfo.getPackageName();
        AppShareInfo unique = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName),
                AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
        if (unique != null && unique.getStatus() == 1) {
            UploadManager.getInstance().pause(packageName);
        } else if (unique != null && unique.getStatus() == 3) {
            startActivity(new Intent(UpdateShareAppActivity.this, AppListActivity.class));
        } else if (uploadContent != null) {
            //已获取阿里云上传授权信息时直接上传
            uploadApk();
        }
    }

    /**
     * 查看分享协议
     */
    private void onAgreementClick(Object o) throws Exception {
        Intent intent = new Intent(UpdateShareAppActivity.this, BmWebViewActivity.class);
        intent.putExtra("url", "http://h5.app-portal.example/docs/xieyi/");
        intent.putExtra("title", "协议");
        startActivity(intent);
    }

    /**
     * Any character in these ranges makes onReleaseClick refuse the text.
     */
    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * 点击发布
     */
    private void onReleaseClick(Object o) throws Exception {
        // Checks run in order: network, emoji, empty text, length, agreement; the first failure
        // shows a toast and stops.
        if (!BmNetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(this, "网断了，请检查网络");
            return;
        }

        updateContent = mEtContent.getText().toString();
        if (emojiPattern.matcher(updateContent).find()) {
            ToastUtils.show(this, R.string.emoji_is_unsupport);
            return;
        }

        if (TextUtils.isEmpty(updateContent)) {
            ToastUtils.show(this, "请输入更新内容");
            return;
        }

        // Spaces are removed before counting, so "abc def ghi" counts 9 characters and is
        // rejected.
        if (updateContent.replace(" ", "").length() < 10) {
            ToastUtils.show(this, "更新内容不能少于10字");
            return;
        }

        if (!mCbAgreement.isChecked()) {
            ToastUtils.show(this, "请勾选并同意分享协议");
            return;
        }

        AppShareInfo appShareInfo;
        // Outside state 4, publishing needs a chosen APK, its local record and a finished upload.
        if (shareState != 4) {
            if (apkInfo == null) {
                ToastUtils.show(this, "请添加应用更新包");
                return;
            }
            appShareInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(apkInfo.getPackageName()),
                    AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
            if (appShareInfo == null) {
                // Setting pendingUpload means the next successful credentials result starts
                // uploadApk.
                pendingUpload = true;
                ToastUtils.show(this, "请添加应用更新包");
                return;
            }
            if (!uploadFinished) {
                ToastUtils.show(this, "应用还在上传中，暂时不能发布，请耐心等待");
                return;
            }
        } else {
            // State 4 relies on the row that loadShareInfo inserted or found.
            appShareInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(shareInfo.getPackageName()),
                    AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
        }


        mLoadingView.setVisibility(View.VISIBLE);
        // With a custom icon, the icon goes first and getAppIcon continues with uploadImages when
        // an AppIconUpdateInfo event arrives; otherwise the images are handled at once.
        String customIcon = appShareInfo.getCustomIcon();
        if (!TextUtils.isEmpty(customIcon)) {
            UploadManager.getInstance().uploadCustomIcon(uploadContent.getImagesBucket(), uploadContent.getImagesUploadPath(),
                    ossClient, customIcon, !ObjectUtils.isEmpty(apkInfo) ? apkInfo.getPackageName() : shareInfo.getPackageName(), this);
        } else {
            uploadImages();
        }
    }

    /**
     * 获取到应用信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void getApkInfo(ApkListBean apkInfo) {
        // A different package name or a version code that is not higher is refused: with a current
        // code of 15, a new code of 15 is rejected and 16 is accepted.
        if (apkInfo != null) {
            if (!TextUtils.equals(packageName, apkInfo.getPackageName())) {
                ToastUtils.show(this, "包名不一致，请重新上传~");
                return;
            } else if (apkInfo.getAppVersionCode() <= versionCode) {
                ToastUtils.show(this, "版本号过低，请重新上传~");
                return;
            }
            this.apkInfo = apkInfo;
            mTvAddApp.setVisibility(View.GONE);
            mAppUpdateState.setVisibility(View.VISIBLE);
            mTvEdit.setVisibility(View.VISIBLE);
            mIvAppIcon.setImageDrawable(apkInfo.getIcon());
            mTvAppName.setText(apkInfo.getName());
            mTvUpdateVersion.setText("更新版本：" + apkInfo.getAppVersion());
            // Bytes are divided by 1024 twice, so 5242880 bytes shows as "5M".
            mTvUpdateSize.setText("更新大小：" + apkInfo.getAppSize() / 1024 / 1024 + "M");
            mTvProgress.setText("0M/" + apkInfo.getAppSize() / 1024 / 1024 + "M");
            // With credentials already present the upload starts now; otherwise it is queued
            // behind a fresh credentials request.
            if (uploadContent != null) {
                //直接上传
                uploadApk();
            } else {
                //先获取上传授权信息
                pendingUpload = true;
                presenter.getUploadInfo(UserManager.getInstance().userId, "APP_SHARE");
            }
        }
    }

    /**
     * 上传结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void uploadOver(AppShareInfo shareInfo) {
        AppShareInfo unique;
        // Status 2 (paused) offers to continue; status 3 (APK done) submits the share, but only
        // once the record also reports its images uploaded, using the update text captured at
        // release.
        switch (shareInfo.getStatus()) {
            case 2:
                mTvProgress.setText("继续");
                break;
            case 3:
                uploadFinished = true;
                mTvProgress.setText(R.string.update_app_uploadsuccess);
                mPgbUpdate.setProgress(100);
                unique = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(!ObjectUtils.isEmpty(apkInfo) ? apkInfo.getPackageName() : shareInfo.getPackageName()),
                        AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                if (unique != null && unique.getImgUploadOver()) {
                    unique.setUpdateContent(updateContent);
                    if (shareState != 4) {
                        presenter.shareApp(this, unique);
                    } else {
                        presenter.updateShareApp(this, unique);
                    }
                }
                break;
        }
        // Runs after the switch, so when the network is down the retry label replaces whatever the
        // switch set.
        if (!BmNetWorkUtils.isNetworkConnected()) {
            mTvProgress.setText("重试");
            ToastUtils.show(this, "网断了，请检查网络");
        }
    }

    /**
     * 应用上传的进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void uploadProgress(UploadMessage message) {
        // The identification is the signature of package name, version code, size and user id;
        // events carrying another identification are ignored. apkInfo must be set before any
        // progress event arrives.
        String s = SignUtils.sign(apkInfo.getPackageName() + String.valueOf(apkInfo.getAppVersionCode()) + apkInfo.getAppSize() + UserManager.getInstance().userId);
        if (s.equals(message.getIdentification())) {
            mPgbUpdate.setProgress(message.getProgress());
            if (message.getProgress() < 100) {
                uploadFinished = false;
                mTvProgress.setText(message.getProgress() + "%");
            } else if (s.equals(message.getIdentification())) {
                uploadFinished = true;
                mPgbUpdate.setProgress(100);
                mTvProgress.setText(R.string.update_app_uploadsuccess);
            }
        }
    }

    /**
     * Uses EventBus's default mode, so it runs on the posting thread.
     */
    @Subscribe()
    public void getAppIcon(AppIconUpdateInfo updateInfo) {
        uploadImages();
    }

    private void uploadApk() {
        // The object key is the APK upload path, "/", the signature of user id plus app name, and
        // ".apk".
        String keyName = uploadContent.getApkUploadPath() + "/" + SignUtils.sign(UserManager.getInstance().userId + apkInfo.getName()) + ".apk";
        UploadManager.getInstance().uploadApk(uploadContent.getApkBucket(), keyName, ossClient, apkInfo, appId,
                shareInfo.getFeatures(), shareInfo.getIntroduction(), shareInfo.getLocalImgPaths());
        //图标未上传时上传应用图标
        AppShareInfo unique = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(apkInfo.getPackageName()),
                AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
        // The icon is uploaded only when the record has no uploaded icon value yet.
        if (unique != null && TextUtils.isEmpty(unique.getUploadImgIcon())) {
            UploadManager.getInstance().uploadIcon(uploadContent.getImagesBucket(), uploadContent.getImagesUploadPath(), ossClient, apkInfo.getIcon(), apkInfo.getPackageName());
        }
    }

    private void uploadImages() {
        AppShareInfo installInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(!ObjectUtils.isEmpty(apkInfo) ? apkInfo.getPackageName() : shareInfo.getPackageName()),
                AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
        // Expects the record to exist for the chosen package, or for the original one when no APK
        // is chosen.
        List<String> localImgPaths = installInfo.getLocalImgPaths();
        List<String> uploadImgKeys = new ArrayList<>();
        if (localImgPaths != null && localImgPaths.size() > 0) {
            List<String> noUpload = new ArrayList<>();
            noUpload.addAll(localImgPaths);

            Iterator<String> iterator = noUpload.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                // Paths containing "share-app" count as already uploaded and move to
                // uploadImgKeys; for [local.jpg, share-app/a.jpg] only local.jpg is uploaded,
                // starting at index 0.
                if (next.contains("share-app")) {
                    uploadImgKeys.add(next);
                    iterator.remove();
                }
            }

            if (noUpload.size() > 0) {
                UploadManager.getInstance().resetImageUpload();
                UploadManager.getInstance().uploadImages(this, uploadContent.getImagesBucket(), uploadContent.getImagesUploadPath(),
                        ossClient, noUpload, noUpload.get(0), uploadImgKeys, 0, new FileUpload(), !ObjectUtils.isEmpty(apkInfo) ? apkInfo.getPackageName() : shareInfo.getPackageName());
            } else {
                // Nothing left to upload, so the share is submitted with the keys already known.
                installInfo.setUpdateContent(updateContent);
                installInfo.setUploadImgKeys(uploadImgKeys);
                if (shareState != 4) {
                    presenter.shareApp(this, installInfo);
                } else {
                    presenter.updateShareApp(this, installInfo);
                }
            }
        } else {
            // Without screenshots the share is submitted with the update text alone.
            installInfo.setUpdateContent(updateContent);
            if (shareState != 4) {
                presenter.shareApp(this, installInfo);
            } else {
                presenter.updateShareApp(this, installInfo);
            }
        }
    }


    /**
     * 发布返回结果
     */
    @Override
    public void onShareResult(AppShareResult shareResult) {
        // The loading view shown by onReleaseClick is hidden whether the request succeeded or not.
        mLoadingView.setVisibility(View.GONE);
        if (shareResult.isRequestSuccess()) {
            AppShareInfo unique = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(shareResult.getPackageName()),
                    AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
            if (unique != null) {
                // The local record is dropped once the server accepts the share, before moving to
                // the detail screen.
                shareInfoDao.delete(unique);
            }
            Intent intent = new Intent(this, BmAppShareDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("appId", String.valueOf(shareResult.getAppId()));
            bundle.putBoolean("newDetails", true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.show(this, shareResult.getMsg());
        }
    }

    @Override
    public void onUploadInfoResult(UploadInfo uploadInfo) {
        if (uploadInfo.isRequestSuccess()) {
            // Stores the credentials and builds the client before starting any upload that was
            // waiting for them.
            uploadContent = uploadInfo.getContent();
            initOssClient();
            if (pendingUpload) {
                pendingUpload = false;
                uploadApk();
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_sharing_app;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data marks the info as edited; the result code is not checked.
        if (requestCode == REQUEST_CODE_EDIT_SHARING && data != null) {
            mTvEdit.setText("已修改");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the local record for the chosen APK's package, or for the original package when
        // none was chosen.
        EventBus.getDefault().unregister(this);
        AppShareInfo unique;
        if (!ObjectUtils.isEmpty(apkInfo)) {
            unique = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(apkInfo.getPackageName()),
                    AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
        } else {
            unique = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName),
                    AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
        }
        if (!ObjectUtils.isEmpty(unique)) {
            shareInfoDao.delete(unique);
        }
    }
}
