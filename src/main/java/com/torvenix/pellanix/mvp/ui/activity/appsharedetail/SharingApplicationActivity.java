/*
 * Runs the screen where a user shares an app package together with its description, feature notes,
 * screenshots and an optional custom icon, for either a new share (empty status extra) or an edit
 * of an existing one (non-empty status). The screen first loads upload settings through the
 * presenter; onUploadInfo then stores them and builds the OSS client that every upload here needs.
 * Package, image and icon uploads go through UploadManager, which reports back over EventBus
 * events handled by uploadProgress, uploadOver, getAppIcon and uploadFail. Once the package and
 * images are both uploaded, the share is published or updated through the presenter, and
 * onShareResult finishes the screen. Draft state is kept in a greenDAO AppShareInfo record keyed
 * by package name and user id, and that record is read or changed at many steps.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.PermissionUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.widget.photoSelector.event.PhotoDeleteEvent;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.pellanix.basecommonlib.widget.photoSelector.widget.PhotoSelector;
import com.pellanix.forum.matisse.Matisse;
import com.pellanix.forum.matisse.MimeType;
import com.pellanix.forum.matisse.engine.impl.DefaultImageEngine;
import com.pellanix.forum.matisse.internal.entity.CaptureStrategy;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appshare.AppIconUpdateInfo;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.appshare.AppShareResult;
import com.torvenix.pellanix.data.appshare.UploadFail;
import com.torvenix.pellanix.data.events.UploadMessage;
import com.torvenix.pellanix.data.homepage.ApkListBean;
import com.torvenix.pellanix.data.model.appinfo.FileUpload;
import com.torvenix.pellanix.data.model.appinfo.RewardSuccess;
import com.torvenix.pellanix.data.model.appinfo.UpdateDraftsInfo;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.contract.ShareContract2;
import com.torvenix.pellanix.mvp.presenter.SharePresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.dialog.ShareAppDialog;
import com.torvenix.pellanix.rx.RxSubscriber;
import com.torvenix.pellanix.upload.UploadManager;
import com.torvenix.pellanix.util.DrawableConverter;
import com.torvenix.pellanix.widget.CircleProgressBar.CircleProgressBar;
import com.torvenix.forum.R;
import com.torvenix.resource.ResourceConfig;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 发布
 */
public class SharingApplicationActivity extends BamenActivity implements PermissionUtils.PermissionCallback, ShareContract2.View {
    /**
     * View fields are filled by ButterKnife from the layout returned by getLayoutId. They are
     * usable only after binding and before the screen is destroyed.
     */
    @BindView(com.pellanix.virtual.R.id.iv_game_icon)
    ImageView gameIcon;
    @BindView(com.pellanix.virtual.R.id.icon_delete)
    View iconDelete;
    @BindView(com.pellanix.virtual.R.id.share_app_introduction)
    EditText shareAppIntroduction;
    @BindView(com.pellanix.virtual.R.id.share_app_characteristic)
    EditText shareAppCharacteristic;
    @BindView(com.pellanix.virtual.R.id.ll_add_apk)
    LinearLayout llAddApk;
    @BindView(com.pellanix.virtual.R.id.linear_app_info)
    LinearLayout linearAppInfo;
    @BindView(com.pellanix.virtual.R.id.sharing_release)
    TextView sharingRelease;
    @BindView(com.pellanix.virtual.R.id.share_app_icon)
    ImageView shareAppIcon;
    @BindView(com.pellanix.virtual.R.id.share_app_name)
    TextView shareAppName;
    @BindView(com.pellanix.virtual.R.id.share_app_size)
    TextView shareAppSize;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(com.pellanix.virtual.R.id.id_share_photoPicker)
    MultiPickResultView photoPickerView;
    @BindView(com.pellanix.virtual.R.id.linear_loading)
    LinearLayout linearLodding;
    @BindView(com.pellanix.virtual.R.id.tv_upload_game_icon)
    TextView uploadGameIcon;
    /**
     * Share passed in through the "shareInfo" intent extra when a draft or published share is
     * reopened. It stays null for a fresh share, and onCloseUploadConfirm resets it to null.
     */
    AppShareInfo shareInfo;
    /*  上传类型 */
    private String status;
    /*本地图片路径*/
    private List<String> localImgPaths = new ArrayList<>();
    /**
     * Save-draft dialog shown by onKeyDown and onBackClicked. The dialog's click lambdas dismiss
     * it through this field.
     */
    private ShareAppDialog shareDialog;
    /**
     * Presenter created in initView before bindReleaseClick runs, because bindReleaseClick calls
     * it right away.
     */
    private ShareContract2.Presenter presenter;
    /**
     * Built by initOssClient only after upload info loads. Every upload call that receives this
     * client is guarded by a check that uploadContent is non-null.
     */
    private OSS ossClient;
    /*获取上传信息*/
    private UploadInfo.ContentBean uploadContent;
    /*上传选择应用数据*/
    FileUpload fileUpload = new FileUpload();
    /**
     * Draft store, taken from the DaoManager singleton when the activity is constructed. Every
     * lookup here filters by package name and the current user id and calls unique().
     */
    AppShareInfoDao shareInfoDao = DaoManager.getInstance().getDaoSession().getAppShareInfoDao();
    /**
     * Paths returned by the image picker for the custom icon. Only the first entry is used,
     * because the picker allows one selection.
     */
    private List<String> iconPaths;
    /*选择的apk信息*/
    private ApkListBean selectedApk;
    /**
     * Identification copied from a reopened share. When it is empty, the update path derives one
     * by signing package name, version code, size and user id.
     */
    private String identification;
    /* 已上传的图片 */
    private List<String> idList;
    /**
     * True once the package file is on the server. It is set by showShareInfo for reopened shares,
     * by uploadOver events, and by submitShare on the update path.
     */
    private boolean apkUploadOver;
    /**
     * Starts true so that a share with no new images only has to wait for the package upload.
     */
    private boolean imgUploadOver = true;
    /**
     * Remote custom icon of a reopened share. A non-empty value makes an icon tap ask before
     * replacing it.
     */
    private String customIcon;
    /* 已删除的已上传图片 */
    private List<String> pendingImgKeys = new ArrayList<>();
    /**
     * Key of the uploaded custom icon, set by getAppIcon events and cleared by the icon delete
     * button. It is sent with updates only when non-empty.
     */
    private String uploadIconKey;
    /**
     * The first two alternatives match surrogate pairs with a high surrogate D83C or D83D, which
     * covers code points U+1F000 to U+1F7FF. The third matches U+2600 to U+27FF. submitShare
     * rejects text in which any of these is found.
     */
    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * Shows upload state as text (a percentage, a continue label, a retry label or the
     * upload-complete label). Tapping it pauses or resumes the package upload.
     */
    @BindView(com.pellanix.virtual.R.id.id_share_button)
    TextView shareButton;
    /* 上传进度条 */
    @BindView(com.pellanix.virtual.R.id.id_share_progressBar)
    ProgressBar shareProgressBar;
    /**
     * Bound but not referenced anywhere else in this class.
     */
    @BindView(com.pellanix.virtual.R.id.share_loading)
    CircleProgressBar shareLoading;
    @BindView(com.pellanix.virtual.R.id.view_closeUpload)
    View closeUpload;
    /**
     * Photos to upload on the current submit. Entries already on the server are removed first, so
     * only new local images reach uploadImages.
     */
    private List<String> photoPaths;
    /**
     * Set when submitShare runs before upload info has arrived. onUploadInfo checks it and resumes
     * with startUpload.
     */
    private boolean waitingUploadInfo;
    private String packageName;
    private String introduction;
    private String characteristic;
    /**
     * Display name sent with publishShare: the nickname, or the username when the nickname is
     * empty.
     */
    private String userKey;
    /**
     * False while progress events report less than 100 percent. submitShare refuses to publish
     * until it is true again.
     */
    private boolean uploadIdle = true;

    @Override
    public void onDestroy() {
        // Must be called first so the base class can tear down the screen.
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this screen after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /****************************观察者模式监听上传进度*********************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void uploadOver(AppShareInfo upload) {
        // Handles AppShareInfo events. Status 2 switches the button to the continue label. Status
        // 3 copies the completion flags from the event, and only when both package and images are
        // done does it publish (new share) or update (existing share). Other statuses change
        // nothing.
        switch (upload.getStatus()) {
            case 2:
                shareButton.setText("继续");
                break;
            case 3:
                apkUploadOver = upload.getApkUploadOver();
                imgUploadOver = upload.getImgUploadOver();
                uploadIdle = true;
                if (apkUploadOver) {
                    shareButton.setText(com.pellanix.virtual.R.string.uploadsuccess);
                    shareProgressBar.setProgress(100);
                    long size = upload.getSize();
                    // Integer division by 1048576 gives whole megabytes. For example, 5,500,000
                    // bytes shows as 5M/5M.
                    shareAppSize.setText(size / 1048576 + "M" + "/" + size / 1048576 + "M");
                }
                if (apkUploadOver && imgUploadOver) {
                    String introduction = shareAppIntroduction.getText().toString().trim();
                    String characteristic = shareAppCharacteristic.getText().toString().trim();
                    if (TextUtils.isEmpty(status)) {
                        // The publish path sends the stored draft record, not the in-memory share,
                        // after copying the current text fields into it. If no record exists for
                        // this package and user, nothing is published.
                        AppShareInfo shareInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(upload.getPackageName()), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                        userKey = UserManager.getInstance().nickname;
                        if (TextUtils.isEmpty(userKey)) {
                            userKey = UserManager.getInstance().username;
                        }
                        if (shareInfo != null) {
                            shareInfo.setIntroduction(introduction);
                            shareInfo.setFeatures(characteristic);
                            presenter.publishShare(this, userKey, shareInfo);
                        }
                    } else {
                        // Update path: builds a fresh AppShareInfo that carries only the app id,
                        // the texts, the identification, the uploaded image keys from the event
                        // and the optional icon key.
                        AppShareInfo shareInfo = new AppShareInfo();
                        shareInfo.setAppId(this.shareInfo.getAppId());
                        shareInfo.setIntroduction(introduction);
                        shareInfo.setFeatures(characteristic);

                        if (TextUtils.isEmpty(identification)) {
                            // The string concatenation converts each part to text. For example,
                            // package "a.b", version 12, size 2048 and user 77 give "a.b12204877",
                            // and that string is then signed.
                            String preIdentification = (selectedApk == null ? this.shareInfo.getPackageName() : selectedApk.getPackageName()) +
                                    (selectedApk == null ? this.shareInfo.getVersionCode() : selectedApk.getAppVersionCode()) +
                                    (selectedApk == null ? this.shareInfo.getSize() : selectedApk.getAppSize()) +
                                    UserManager.getInstance().userId;
                            shareInfo.setIdentification(SignUtils.sign(preIdentification));
                        } else {
                            shareInfo.setIdentification(identification);
                        }
                        shareInfo.setUploadImgKeys(upload.getUploadImgKeys());
                        if (!TextUtils.isEmpty(uploadIconKey)) {
                            shareInfo.setUploadImgIcon(uploadIconKey);
                        }
                        presenter.updateShare(this, shareInfo, pendingImgKeys);
                    }
                }
                break;
            default:
                break;
        }
        // Runs after the switch for every event status. With no network it overrides the button
        // text with the retry label and shows a toast.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            shareButton.setText("重试");
            ToastUtils.show(SharingApplicationActivity.this, "网断了，请检查网络");
            return;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void uploadProgress(UploadMessage upload) {
        // Nothing to match against until an app is chosen or passed in.
        if (selectedApk == null && shareInfo == null) {
            return;
        }
        // Rebuilds the same signed identification used for the upload, so progress events from
        // uploads of other packages are ignored.
        String packageName = selectedApk == null ? shareInfo.getPackageName() : selectedApk.getPackageName();
        String versionCode = String.valueOf(selectedApk == null ? shareInfo.getVersionCode() : selectedApk.getAppVersionCode());
        long appSize = selectedApk == null ? shareInfo.getSize() : selectedApk.getAppSize();
        String preIdentification = packageName + versionCode + appSize + UserManager.getInstance().userId;
        String uploadIdentification = SignUtils.sign(preIdentification);
        if (uploadIdentification.equals(upload.getIdentification())) {
            shareProgressBar.setProgress(upload.getProgress());
            if (upload.getProgress() < 100) {
                // For example, currentSize 3,145,728 and appSize 10,485,760 show 3M/10M, and the
                // button shows the percentage.
                shareAppSize.setText(upload.getCurrentSize() / 1048576 + "M" + "/" + appSize / 1048576 + "M");
                shareButton.setText(upload.getProgress() + "%");
                uploadIdle = false;
            } else if (uploadIdentification.equals(upload.getIdentification())) {
                shareProgressBar.setProgress(100);
                shareButton.setText(com.pellanix.virtual.R.string.uploadsuccess);
                uploadIdle = true;
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // The presenter must exist before bindReleaseClick, and EventBus registration must happen
        // before uploads start, so that no progress or result events are missed.
        presenter = new SharePresenter(this);
        EventBus.getDefault().register(this);
        setupPhotoPicker();
        bindReleaseClick();
        // An empty status means a new share and a non-empty one means editing. Many later branches
        // depend on this value.
        status = getIntent().getStringExtra("status");
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("shareInfo") != null) {
                shareInfo = (AppShareInfo) getIntent().getExtras().getSerializable("shareInfo");
                showShareInfo(shareInfo);
            }
        }
        shareAppCharacteristic.setOnTouchListener((v, event) -> {
            // Stops the scrolling parent from taking the gesture while the finger is down, so the
            // multi-line field can scroll its own text. Returning false still lets the EditText
            // handle the touch.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return false;
        });
        shareAppIntroduction.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return false;
        });
        // String.format with no arguments only resolves format escapes before the HTML markup in
        // the resource is parsed.
        uploadGameIcon.setText(Html.fromHtml(String.format(getString(com.pellanix.virtual.R.string.upload_game_icon))));
    }

    @SuppressLint("SetTextI18n")
    private void showShareInfo(AppShareInfo shareInfo) {
        // Fills the form from a reopened share and treats its package as already uploaded. The
        // progress bar is set to 100 and the package-picker area is replaced by the app info
        // panel.
        shareAppIntroduction.setText(shareInfo.getIntroduction());
        shareAppCharacteristic.setText(shareInfo.getFeatures());
        identification = shareInfo.getIdentification();
        packageName = shareInfo.getPackageName();
        // Prefers the stored icon bytes. Otherwise it loads the uploaded icon by URL.
        if (shareInfo.getIcon() != null) {
            shareAppIcon.setImageDrawable(DrawableConverter.toDrawable(shareInfo.getIcon()));
        } else {
            ImageLoader.loadImage(this, shareInfo.getUploadImgIcon(), shareAppIcon);
        }

        if (!TextUtils.isEmpty(shareInfo.getCustomIcon())) {
            customIcon = shareInfo.getCustomIcon();
            iconDelete.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundImage(this, shareInfo.getCustomIcon(), gameIcon, 10);
        }
        shareAppName.setText(shareInfo.getName());
        shareAppSize.setText(shareInfo.getSize() / 1048576 + "M" + "/" + shareInfo.getSize() / 1048576 + "M");

        if (!ObjectUtils.isEmpty(shareInfo.getLocalImgPaths())) {
            // Copies the draft's list so that later edits here don't change the list held by the
            // passed-in share.
            localImgPaths = new ArrayList<>(shareInfo.getLocalImgPaths());
        }
        if (localImgPaths != null && localImgPaths.size() > 0) {
            photoPickerView.showPhotos(localImgPaths);
            idList = getIntent().getStringArrayListExtra("idList");

        }
        // While editing an existing share, the close-upload control is hidden, so the package
        // cannot be dropped.
        if (!TextUtils.isEmpty(status)) {
            closeUpload.setVisibility(View.GONE);
        }
        shareButton.setText(com.pellanix.virtual.R.string.uploadsuccess);
        shareProgressBar.setProgress(100);
        apkUploadOver = true;
        linearAppInfo.setVisibility(View.VISIBLE);
        llAddApk.setVisibility(View.GONE);
    }

    @SuppressLint("CheckResult")
    public void bindReleaseClick() {
        UserManager userManager = UserManager.getInstance();
        // Requests upload settings as soon as the screen opens, so uploads can usually start
        // without waiting. throttleFirst then ignores extra release taps within one second of the
        // first.
        presenter.getUploadInfo(userManager.userId, "APP_SHARE");
        RxView.clicks(sharingRelease)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::submitShare, SharingApplicationActivity::logError);
    }

    /**
     * Errors from the click stream are only logged, and the subscription ends after the first
     * error.
     */
    private static void logError(Throwable throwable) throws Exception {
        Log.i("test__", "accept: " + throwable.getMessage());
    }

    /**
     * Validates the form in order (network, emoji, feature text, introduction, agreement box,
     * chosen app, idle upload, at least three screenshots), and the first failure shows a toast
     * and returns. After that it either starts uploading or waits for upload info.
     */
    private void submitShare(Object o) throws Exception {
        TCAgent.onEvent(this, "biu一下", "发布");
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.show(SharingApplicationActivity.this, "网断了，请检查网络");
            return;
        }
        introduction = shareAppIntroduction.getText().toString().trim();
        characteristic = shareAppCharacteristic.getText().toString().trim();
        Matcher matcher = emojiPattern.matcher(introduction);
        Matcher matcher1 = emojiPattern.matcher(characteristic);
        if (matcher.find() || matcher1.find()) {
            ToastUtils.show(SharingApplicationActivity.this, com.pellanix.virtual.R.string.emoji_is_unsupport);
        } else {
            if (TextUtils.isEmpty(characteristic)) {
                ToastUtils.show(SharingApplicationActivity.this, "请输入修改特性");
                return;
            }
            // Spaces are removed before counting, so "a b c d e" counts as 5 characters and is
            // rejected.
            int size = characteristic.replace(" ", "").length();
            if (size < 10) {
                ToastUtils.show(SharingApplicationActivity.this, "输入修改特性不能少于10字");
                return;
            }
            if (TextUtils.isEmpty(introduction)) {
                ToastUtils.show(SharingApplicationActivity.this, "请输入应用简介");
                return;
            }
            size = introduction.replace(" ", "").length();
            if (size < 10) {
                ToastUtils.show(SharingApplicationActivity.this, "应用简介不能少于10字");
                return;
            }

            if (!cbAgreement.isChecked()) {
                ToastUtils.show(SharingApplicationActivity.this, "请勾选并同意分享协议");
                return;
            }
            if (selectedApk == null && shareInfo == null) {
                ToastUtils.show(SharingApplicationActivity.this, "请选择要分享的应用");
                return;
            }

            if (!uploadIdle) {
                ToastUtils.show(SharingApplicationActivity.this, "应用还在上传中，暂时不能发布，请耐心等待");
                return;
            }

            photoPaths = getSelectedPhotos();
            // Passes when either the previously stored photos or the currently selected ones
            // number at least three.
            if ((localImgPaths == null || localImgPaths.size() < 3) && photoPaths.size() < 3) {
                ToastUtils.show(SharingApplicationActivity.this, "应用截图不能少于3张");
                return;
            }
            if (photoPaths != null && photoPaths.size() > 0) {
                for (int j = 0; j < photoPaths.size(); j++) {
                    // Paths containing "share-app" are already on the server and are dropped from
                    // the upload list. j-- keeps the index on the element that moved into the
                    // removed slot. For example, [a, x/share-app/1, b] becomes [a, b] with b still
                    // checked.
                    if (photoPaths.get(j).contains("share-app")) {
                        photoPaths.remove(j);
                        j--;
                    }
                }
            }
            linearLodding.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(status)) {
                packageName = selectedApk != null ? selectedApk.getPackageName() : shareInfo.getPackageName();
            } else {
                packageName = shareInfo.getPackageName();
                // While editing, the package is not uploaded again, so only images need to finish.
                apkUploadOver = true;
            }

            // If upload info has not arrived yet, it is requested again, and onUploadInfo calls
            // startUpload when waitingUploadInfo is set.
            if (uploadContent != null) {
                startUpload();
            } else {
                waitingUploadInfo = true;
                UserManager userManager = UserManager.getInstance();
                presenter.getUploadInfo(userManager.userId, "APP_SHARE");
            }
        }
    }

    /**
     * #closeUpload
     * 新增应用
     * 关闭提示
     * 更换图标
     */
    @OnClick({com.pellanix.virtual.R.id.view_closeUpload, R.id.share_agreement, com.pellanix.virtual.R.id.ll_add_apk, com.pellanix.virtual.R.id.iv_game_icon, com.pellanix.virtual.R.id.id_share_button, com.pellanix.virtual.R.id.id_ib_view_actionBar_back, com.pellanix.virtual.R.id.sharing_release, com.pellanix.virtual.R.id.icon_delete})
    public void closeActivity(View view) {
        // A single click handler for all the bound buttons. Each case either acts on the current
        // selection or opens another screen or dialog.
        switch (view.getId()) {
            case com.pellanix.virtual.R.id.id_ib_view_actionBar_back:
                onBackClicked();
                break;
            case com.pellanix.virtual.R.id.icon_delete: {
                // Clears the chosen icon and falls back to the add-image placeholder. The matching
                // draft entity then points its upload icon back to the app's HTTP icon and has its
                // custom icon emptied.
                if (!ObjectUtils.isEmpty(iconPaths) && iconPaths.size() > 0) {
                    iconPaths.clear();
                }
                uploadIconKey = null;
                iconDelete.setVisibility(View.GONE);
                ImageLoader.loadResource(this, R.drawable.__picker_add_image, gameIcon);
                if (selectedApk == null && shareInfo == null) {
                    break;
                }
                packageName = selectedApk != null ? selectedApk.getPackageName() : shareInfo.getPackageName();
                AppShareInfo shareInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                if (!ObjectUtils.isEmpty(shareInfo)) {
                    shareInfo.setUploadImgIcon(shareInfo.getHttpAppIcon());
                    shareInfo.setCustomIcon("");
                }
                break;
            }
            case com.pellanix.virtual.R.id.id_share_button: {
                // Does nothing once the button shows the upload-complete label.
                if (shareButton.getText().toString().equals("上传完成")) {
                    return;
                }
                String packageName = selectedApk != null ? selectedApk.getPackageName() : shareInfo.getPackageName();
                AppShareInfo shareInfo1 = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                // A draft record with status 1 stops the upload. Any other status, or no record,
                // restarts the package upload if upload info is loaded.
                if (shareInfo1 != null && shareInfo1.getStatus() == 1) {
                    UploadManager.getInstance().stopUpload(packageName);
                } else {
                    if (uploadContent != null) {
                        startApkUpload();
                    }
                }
                break;
            }
            case com.pellanix.virtual.R.id.iv_game_icon:
                if (selectedApk == null && shareInfo == null) {
                    ToastUtils.show(SharingApplicationActivity.this, "请先选择要分享的应用");
                    return;
                }
                // If an icon is already chosen locally or already on the server, the user confirms
                // before picking another one.
                if (!ObjectUtils.isEmpty(iconPaths) && iconPaths.size() > 0 || !TextUtils.isEmpty(customIcon)) {
                    DialogUtils.createConfirmDialog(SharingApplicationActivity.this, "您已选择了一张图片作为icon，是否选择更换？", "取消", "更换", (dialog, which) -> onChangeIconConfirm(dialog, which)).show();
                } else {
                    openImagePicker();
                }
                break;
            case com.pellanix.virtual.R.id.ll_add_apk:
                // Sharing requires a bound phone number. Without one, the dialog offers the bind
                // screen instead of the app list.
                if (!TextUtils.isEmpty(UserManager.getInstance().tel)) {
                    startActivity(new Intent(this, AppListActivity.class));
                } else {
                    DialogUtils.createConfirmDialog(SharingApplicationActivity.this, getString(com.pellanix.virtual.R.string.share_app_title), "取消", "立即绑定", (dialog, which) -> onBindPhoneConfirm(dialog, which)).show();
                }

                break;
            case R.id.share_agreement:
                Intent intent = new Intent(SharingApplicationActivity.this, BmWebViewActivity.class);
                intent.putExtra("url", "http://h5.example/h5/biu/");
                intent.putExtra("title", "协议");
                startActivity(intent);
                break;
            case com.pellanix.virtual.R.id.view_closeUpload:
                showCloseUploadDialog();
                break;
            default:
                break;
        }
    }

    // which == 3: the confirm button
    private void onBindPhoneConfirm(CommonDialog dialog, int which) {
        if (which == 3) {
            startActivity(new Intent(this, BindTelActivity.class));
        }
    }

    /**
     * Opens the picker only when the confirm button of the replace-icon dialog is pressed.
     */
    private void onChangeIconConfirm(CommonDialog dialog, int which) {
        if (which == 3) {
            openImagePicker();
        }
    }

    private void openImagePicker() {
        // Both storage permissions must be held before the picker opens. Otherwise a request is
        // made, and the answer comes back through onRequestPermissionsResult.
        boolean isPermissions = PermissionUtils.getInstance().hasPermissions(SharingApplicationActivity.this,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        if (isPermissions) {
            // Picks one image, with camera capture saved through the app's file provider. The
            // result comes back in onActivityResult under REQUEST_CODE_PICK.
            Matisse.from(SharingApplicationActivity.this)
                    .choose(MimeType.ofImage(), true)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, getPackageName() + ".MyFileProvider"))
                    .maxSelectable(1)
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(1)
                    .thumbnailScale(0.85f)
                    .imageEngine(new DefaultImageEngine())
                    .forResult(REQUEST_CODE_PICK);
        } else {
            PermissionUtils.getInstance().requestPermissions(SharingApplicationActivity.this, "示例应用申请存储权限", 112,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    /*************************************** 提示 **********************************************/
    public void showCloseUploadDialog() {
        // Asks before dropping the chosen package, and onCloseUploadConfirm handles the answer.
        DialogUtils.createConfirmDialog(SharingApplicationActivity.this, getString(com.pellanix.virtual.R.string.close_upload), "不了", "确认", (dialog, which) -> onCloseUploadConfirm(dialog, which)).show();
    }

    private void onCloseUploadConfirm(CommonDialog dialog, int which) {
        // Cancels the running upload only when upload info is loaded, using the "sign" extra. It
        // then clears the selection so the add-package area shows again.
        if (which == 3) {
            if (selectedApk != null && uploadContent != null) {
                UploadManager.getInstance().cancelUpload(selectedApk.getPackageName(), getIntent().getStringExtra("sign"));
            } else {
                if (uploadContent != null) {
                    UploadManager.getInstance().cancelUpload(shareInfo.getPackageName(), getIntent().getStringExtra("sign"));
                }
            }
            selectedApk = null;
            shareInfo = null;
            linearAppInfo.setVisibility(View.GONE);
            llAddApk.setVisibility(View.VISIBLE);
        }
    }
    /*******************************************************************************************/

    protected static final int REQUEST_CODE_PICK = 0x0;    //选择图片

    private void setupPhotoPicker() {
        // Listener that keeps localImgPaths, idList and pendingImgKeys consistent when the photo
        // grid changes.
        photoPickerView.init(this, 1, null, 5);
        photoPickerView.setPhotoCallBack(new PhotoSelector.PhotoCallback() {
            @Override
            public void onPhotoDeleted(int position) {
                // Removing an uploaded photo moves its server key from idList into pendingImgKeys
                // at the same index. This relies on idList being index-aligned with localImgPaths.
                if (localImgPaths != null && localImgPaths.size() > position) {
                    if (localImgPaths.get(position).contains("share-app")) {
                        pendingImgKeys.add(idList.get(position));
                        idList.remove(position);
                    }
                    localImgPaths.remove(position);
                }
            }

            @Override
            public void onPhotosChanged(ArrayList<String> paths) {
                // Replaces the list only if one already exists, so a null list stays null.
                if (localImgPaths != null) {
                    localImgPaths = paths;
                }
            }
        });
    }

    /**
     * Same removal logic as onPhotoDeleted, triggered by a PhotoDeleteEvent. With no thread mode
     * given, EventBus runs it on the posting thread.
     */
    @Subscribe
    public void delPosition(PhotoDeleteEvent event) {
        if (localImgPaths != null && localImgPaths.size() > event.position) {
            if (localImgPaths.get(event.position).contains("share-app")) {
                pendingImgKeys.add(idList.get(event.position));
                idList.remove(event.position);
            }
            localImgPaths.remove(event.position);
        }
    }


    private List<String> getSelectedPhotos() {
        return photoPickerView.getPhotos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Icon picks are handled here. Any other request code is passed to the photo grid.
        switch (requestCode) {
            case REQUEST_CODE_PICK:
                if (data == null)
                    return;
                // Takes the picked path, previews it rounded, stores it as the draft's custom
                // icon, and uploads it. The uploaded key later arrives through getAppIcon.
                iconPaths = Matisse.obtainPathResult(data);
                if (iconPaths != null && iconPaths.size() > 0) {
                    iconDelete.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoundLocalImage(SharingApplicationActivity.this, iconPaths.get(0), gameIcon, 10);
                    BmLogUtils.debug("TAGTAG", "apkInfo:" + selectedApk);
                    if (ObjectUtils.isEmpty(selectedApk) && ObjectUtils.isEmpty(shareInfo)) {
                        if (!ObjectUtils.isEmpty(shareInfo)) {
                            UploadManager.getInstance().uploadCustomIcon(uploadContent.getImagesBucket(), uploadContent.getImagesUploadPath(), ossClient, iconPaths.get(0), shareInfo.getPackageName(), this);
                        }
                    } else {
                        String packageName = selectedApk != null ? selectedApk.getPackageName() : shareInfo.getPackageName();
                        AppShareInfo shareInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                        BmLogUtils.debug("TAGTAG", "unique:" + shareInfo);
                        if (shareInfo != null) {
                            shareInfo.setCustomIcon(iconPaths.get(0));
                        }
                        // Skipped while upload info has not loaded. uploadContent is still null
                        // until onUploadInfo succeeds.
                        if (uploadContent != null) {
                            UploadManager.getInstance().uploadCustomIcon(uploadContent.getImagesBucket(), uploadContent.getImagesUploadPath(), ossClient, iconPaths.get(0), packageName, this);
                        }
                    }
                }
                break;
            default:
                photoPickerView.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Passes permission results to PermissionUtils, which calls back into this activity as its
     * PermissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Redraws the photo grid from its adapter's current data.
     */
    @Override
    public void refreshPhotos() {
        photoPickerView.getPhotoAdapter().refresh();
    }

    public void initOssClient() {
        // Credentials are fetched from the public API for the current user and the APP_SHARE
        // module. The client uses 15-second connect and socket timeouts, up to 5 concurrent
        // requests and 2 retries on error.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(ResourceConfig.getValue("BAMEN_PUBLIC_API_DOMAIN") + "api/public/v1/aliyun/oss/get-upload-info?userId=" + UserManager.getInstance().userId + "&systemModule=APP_SHARE");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setIpWithHeader(ResourceConfig.getString("OSS_HOST")); // the store's domain, which the SDK sends as Host to an IP endpoint
        ossClient = new OSSClient(getApplicationContext(), ResourceConfig.getString("OSS_ENDPOINT"), credentialProvider, conf);
    }

    /**
     * 接收分享的APK相关数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void getApkInfo(ApkListBean bean) {
        // Receives the package picked elsewhere, shows its name and "0M/total" size, and starts
        // the package upload at once when upload info is ready. In that case it also uploads the
        // app icon if the draft record has none yet.
        if (bean != null) {
            // 用于上传
            selectedApk = bean;
            llAddApk.setVisibility(View.GONE);
            shareAppIcon.setImageDrawable(bean.getIcon());
            shareAppName.setText(bean.getName());
            shareAppSize.setText("0M/" + bean.getAppSize() / 1048576 + "M");
            linearAppInfo.setVisibility(View.VISIBLE);
            if (uploadContent != null) {
                startApkUpload();
                AppShareInfo shareInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(bean.getPackageName()), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                if (shareInfo != null && TextUtils.isEmpty(shareInfo.getUploadImgIcon())) {
                    UploadManager.getInstance().uploadApkIcon(uploadContent.getImagesBucket(), uploadContent.getImagesUploadPath(), ossClient, bean.getIcon(), bean.getPackageName());
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void saveIconAsync(final Drawable drawable, final String fileName) {
        // Writes the drawable as a PNG under the external storage directory on a new thread, then
        // emits one item on the main thread.
        String drawPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bmupload/apkicon/";
        File file_path = new File(drawPath);
        if (!file_path.exists()) {
            file_path.mkdirs();
        }

        Flowable.create((FlowableOnSubscribe<String>) flowableEmitter -> {
            InputStream inputStream = DrawableConverter.toInputStream(drawable);
            File ApkInfo = new File(drawPath + fileName + ".png");
            if (!ApkInfo.exists()) {
                ApkInfo.createNewFile();
            }
            try {
                byte[] buffer = new byte[1024];
                FileOutputStream fos = new FileOutputStream(ApkInfo);
                int length;
                // Copies 1024 bytes at a time until read returns -1. Exceptions during the copy
                // are printed and do not stop the emission.
                while ((length = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            flowableEmitter.onNext("test");
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        handleResult(o);
                    }

                    public void handleResult(String str) {

                    }
                });
    }


    private void startApkUpload() {
        String objectKey;
        // A new package's object key is the APK upload path plus the signature of user id and app
        // name, followed by ".apk". A reopened share reuses its stored key.
        if (selectedApk != null) {
            objectKey = uploadContent.getApkUploadPath() + "/" + SignUtils.sign(UserManager.getInstance().userId + selectedApk.getName()) + ".apk";
        } else {
            objectKey = shareInfo.getApkObjectKey();
        }
        // Builds an ApkListBean from the reopened share so uploadApk always receives one.
        // Integer.parseInt throws NumberFormatException if the stored version code is not numeric.
        // selectedApk stays non-null afterwards, so later identification builds use it.
        if (selectedApk == null && shareInfo != null) {
            selectedApk = new ApkListBean();
            selectedApk.setPackageName(shareInfo.getPackageName());
            selectedApk.setPath(shareInfo.getApkLocalFile());
            selectedApk.setAppVersionCode(Integer.parseInt(shareInfo.getVersionCode()));
            selectedApk.setAppSize(shareInfo.getSize());
        }
        UploadManager.getInstance().uploadApk(this, uploadContent.getApkBucket(), objectKey, ossClient, selectedApk
                , shareAppIntroduction.getText().toString().trim(), shareAppCharacteristic.getText().toString().trim());
    }


    public void copyAndDeleteObject() {
        String sourceBucketName = "<bucketName>";
        String sourceObjectKey = "<objectKey>";
        // Deletes one object asynchronously through ossClient, so initOssClient must have run
        // first. The outcome is only logged.
        DeleteObjectRequest copyObjectRequest = new DeleteObjectRequest(sourceBucketName, sourceObjectKey);
        ossClient.asyncDeleteObject(copyObjectRequest, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                Log.d("asyncCopyAndDelObject", "success!");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException,
                             ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a new share can be saved as a draft. In edit mode, back falls through to the
        // default behaviour.
        if (TextUtils.isEmpty(status)) {
            String characteristic = shareAppCharacteristic.getText().toString().trim();
            String introduction = shareAppIntroduction.getText().toString().trim();
            List<String> phones = getSelectedPhotos();
            // A list holding just one empty string counts as no photos.
            if (phones.size() == 1 && phones.get(0).equals("")) {
                phones.clear();
            }
            String packageName = null;
            if (selectedApk != null) {
                packageName = selectedApk.getPackageName();
            } else {
                if (shareInfo != null) {
                    packageName = shareInfo.getPackageName();
                }
            }
            AppShareInfo savedInfo = null;
            if (!TextUtils.isEmpty(packageName)) {
                savedInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
            }
            // The dialog appears only for the back key, and only when a draft record exists or any
            // text or photo has been entered. Returning true consumes the key so the screen stays
            // open.
            if (savedInfo != null || !TextUtils.isEmpty(characteristic) || !TextUtils.isEmpty(introduction) || (phones != null && phones.size() > 0)) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    shareDialog = new ShareAppDialog(SharingApplicationActivity.this, v -> {
                        switch (v.getId()) {
                            case com.pellanix.virtual.R.id.ll_save_draft:
                                TCAgent.onEvent(this, "biu一下", "保存草稿");

                                if (selectedApk == null && shareInfo == null) {
                                    ToastUtils.show(SharingApplicationActivity.this, "请选择要分享的应用");
                                    return;
                                }
                                // Save draft writes the texts, the custom icon and the photo list
                                // (null when empty) into the stored record, then posts
                                // UpdateDraftsInfo so draft lists refresh.
                                String packageName1 = selectedApk != null ? selectedApk.getPackageName() : shareInfo.getPackageName();
                                AppShareInfo ss = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName1), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                                if (ss != null) {
                                    ss.setFeatures(characteristic);
                                    ss.setIntroduction(introduction);
                                    if (!ObjectUtils.isEmpty(iconPaths) && iconPaths.size() > 0) {
                                        ss.setCustomIcon(iconPaths.get(0));
                                    }
                                    if (phones.size() > 0) {
                                        ss.setLocalImgPaths(phones);
                                    } else {
                                        ss.setLocalImgPaths(null);
                                    }
                                    shareInfoDao.update(ss);
                                }
                                shareDialog.dismiss();
                                EventBus.getDefault().post(new UpdateDraftsInfo());
                                finish();
                                break;
                            case com.pellanix.virtual.R.id.tv_not_preserved:
                                TCAgent.onEvent(this, "biu一下", "不保存");

                                // Discard deletes the draft record and stops its upload. It does
                                // this only when a package was picked on this screen, not when a
                                // share was passed in.
                                if (selectedApk != null) {
                                    AppShareInfo shareInfo1 = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(selectedApk.getPackageName()), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                                    if (shareInfo1 != null) {
                                        shareInfoDao.delete(shareInfo1);
                                    }
                                    UploadManager.getInstance().stopUpload(selectedApk.getPackageName());
                                }
                                shareDialog.dismiss();
                                finish();
                                break;
                            case R.id.tv_cancel:
                                TCAgent.onEvent(this, "biu一下", "取消");

                                shareDialog.dismiss();
                                break;
                            case com.pellanix.virtual.R.id.dialog_close:
                                shareDialog.dismiss();
                                break;
                        }
                    });
                    shareDialog.show();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShareResult(AppShareResult appShareResult) {
        // On success, a new share deletes its local draft and opens the detail screen with the
        // returned app id. An edit posts RewardSuccess instead. Both refresh drafts and close this
        // screen.
        if (appShareResult.isRequestSuccess()) {
            if (TextUtils.isEmpty(status)) {
                AppShareInfo shareInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(appShareResult.getPackageName()), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                if (shareInfo != null) {
                    shareInfoDao.delete(shareInfo);
                }
            }
            if (!TextUtils.isEmpty(status)) {
                EventBus.getDefault().post(new RewardSuccess("userShare"));
            } else {
                /* 分享成功跳转 */
                Intent intent = new Intent(SharingApplicationActivity.this, BmAppShareDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", String.valueOf(appShareResult.getAppId()));
                bundle.putString("sign", "userShare");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            EventBus.getDefault().post(new UpdateDraftsInfo());
            finish();
        } else {
            // On failure the server message is shown, the loading overlay is hidden and the photos
            // are shown again, so the user can retry.
            ToastUtils.show(SharingApplicationActivity.this, appShareResult.getMsg());
            linearLodding.setVisibility(View.GONE);
            if (photoPickerView != null) {
                photoPickerView.showPhotos(localImgPaths);
            }
        }
    }

    @Override
    public void onUploadInfo(UploadInfo uploadInfo) {
        // Stores the settings and builds the OSS client. If a release tap was waiting for them,
        // startUpload runs now.
        if (uploadInfo.isRequestSuccess()) {
            uploadContent = uploadInfo.getContent();
            initOssClient();
            if (waitingUploadInfo) {
                startUpload();
            }
        } else {
            // Hides the overlay only if a submit had shown it.
            if (linearLodding != null && linearLodding.getVisibility() == View.VISIBLE) {
                linearLodding.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Hides the loading overlay and shows the timeout message for any reported upload failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadFail(UploadFail uploadFail) {
        linearLodding.setVisibility(View.GONE);
        ToastUtils.show(SharingApplicationActivity.this, getString(com.pellanix.virtual.R.string.network_connected_timeout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return com.pellanix.virtual.R.layout.sharing_application_activity;
    }

    /**
     * Action-bar back button. It offers the same save, discard and cancel dialog as the back key,
     * and finishes directly when there is nothing to save or the share is being edited.
     */
    public void onBackClicked() {
        if (TextUtils.isEmpty(status)) {
            String characteristic = shareAppCharacteristic.getText().toString().trim();
            String introduction = shareAppIntroduction.getText().toString().trim();
            List<String> phones = getSelectedPhotos();
            if (phones.size() == 1 && phones.get(0).equals("")) {
                phones.clear();
            }
            String packageName = null;
            if (selectedApk != null) {
                packageName = selectedApk.getPackageName();
            } else {
                if (shareInfo != null) {
                    packageName = shareInfo.getPackageName();
                }
            }

            AppShareInfo savedInfo = null;
            if (!TextUtils.isEmpty(packageName)) {
                savedInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
            }

            // The same draft check as in onKeyDown. Without a record, text or photos, the screen
            // closes at once.
            if (savedInfo != null || !TextUtils.isEmpty(characteristic) || !TextUtils.isEmpty(introduction) || (phones != null && phones.size() > 0)) {
                shareDialog = new ShareAppDialog(SharingApplicationActivity.this, v -> {
                    switch (v.getId()) {
                        case com.pellanix.virtual.R.id.ll_save_draft:
                            TCAgent.onEvent(this, "biu一下", "保存草稿");

                            if (selectedApk == null && shareInfo == null) {
                                ToastUtils.show(SharingApplicationActivity.this, "请选择要分享的应用");
                                return;
                            }
                            String packageName1 = selectedApk != null ? selectedApk.getPackageName() : shareInfo.getPackageName();
                            AppShareInfo ss = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName1), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                            if (ss != null) {
                                ss.setFeatures(characteristic);
                                ss.setIntroduction(introduction);
                                if (!ObjectUtils.isEmpty(iconPaths) && iconPaths.size() > 0) {
                                    ss.setCustomIcon(iconPaths.get(0));
                                }
                                if (phones.size() > 0) {
                                    ss.setLocalImgPaths(phones);
                                } else {
                                    ss.setLocalImgPaths(null);
                                }
                                shareInfoDao.update(ss);
                            }
                            shareDialog.dismiss();
                            EventBus.getDefault().post(new UpdateDraftsInfo());
                            finish();
                            break;
                        case com.pellanix.virtual.R.id.tv_not_preserved:
                            TCAgent.onEvent(this, "biu一下", "不保存");

                            if (selectedApk != null) {
                                AppShareInfo shareInfo1 = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(selectedApk.getPackageName()), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                                if (shareInfo1 != null) {
                                    shareInfoDao.delete(shareInfo1);
                                }
                                UploadManager.getInstance().stopUpload(selectedApk.getPackageName());
                            }
                            shareDialog.dismiss();
                            finish();
                            break;
                        case R.id.tv_cancel:
                            TCAgent.onEvent(this, "biu一下", "取消");

                            shareDialog.dismiss();
                            break;
                        case com.pellanix.virtual.R.id.dialog_close:
                            shareDialog.dismiss();
                            break;
                    }
                });
                shareDialog.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Uploads new photos first, starting at index 0. If there are none and the package is done, it
     * publishes or updates right away with the text captured by submitShare. With neither, nothing
     * happens here, and the uploadOver status-3 event later completes the share.
     */
    public void startUpload() {
        if (photoPaths != null && photoPaths.size() > 0 && uploadContent != null) {
            UploadManager.getInstance().resetImageUpload();
            UploadManager.getInstance().uploadImages(this, uploadContent.getImagesBucket(), uploadContent.getImagesUploadPath(), ossClient
                    , photoPaths, photoPaths.get(0), 0, this.fileUpload, packageName, status);
        } else if (apkUploadOver) {
            if (TextUtils.isEmpty(status)) {
                AppShareInfo shareInfo = shareInfoDao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName), AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
                userKey = UserManager.getInstance().nickname;
                if (TextUtils.isEmpty(userKey)) {
                    userKey = UserManager.getInstance().username;
                }
                if (shareInfo != null) {
                    shareInfo.setIntroduction(introduction);
                    shareInfo.setFeatures(characteristic);
                    // Unlike uploadOver, this path saves the new texts to the draft record before
                    // publishing.
                    shareInfoDao.update(shareInfo);
                    presenter.publishShare(this, userKey, shareInfo);
                }
            } else {
                AppShareInfo shareInfo = new AppShareInfo();
                shareInfo.setAppId(this.shareInfo.getAppId());
                shareInfo.setIntroduction(introduction);
                shareInfo.setFeatures(characteristic);
                // Same identification rule as in uploadOver: reuse the stored one, or sign package
                // name, version code, size and user id. This path sends no uploaded image keys,
                // because no new photos were uploaded.
                if (TextUtils.isEmpty(identification)) {
                    String preIdentification = (selectedApk == null ? this.shareInfo.getPackageName() : selectedApk.getPackageName()) +
                            (selectedApk == null ? this.shareInfo.getVersionCode() : selectedApk.getAppVersionCode()) +
                            (selectedApk == null ? this.shareInfo.getSize() : selectedApk.getAppSize()) +
                            UserManager.getInstance().userId;
                    shareInfo.setIdentification(SignUtils.sign(preIdentification));
                } else {
                    shareInfo.setIdentification(identification);
                }
                if (!TextUtils.isEmpty(uploadIconKey)) {
                    shareInfo.setUploadImgIcon(uploadIconKey);
                }
                presenter.updateShare(this, shareInfo, pendingImgKeys);
            }
        }
    }

    @Subscribe
    public void getAppIcon(AppIconUpdateInfo appIconUpdateInfo) {
        // Keeps the key of the uploaded custom icon so updates can send it.
        uploadIconKey = appIconUpdateInfo.uploadImgIcon;
    }
}
