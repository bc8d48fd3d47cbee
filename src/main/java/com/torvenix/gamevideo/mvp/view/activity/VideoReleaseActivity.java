/*
 * Drives the screen where a user attaches a game video, links a game, writes a title and publishes
 * it, while the upload itself runs in UploadVideoService. The page keeps one in-memory
 * VideoUploadBean and an uploadState that updateUiForState renders; clicks, presenter callbacks
 * and EventBus events all change that state. Starting, pausing, cancelling and publishing are
 * requests sent to the service through intents whose "flag" extra selects the action. Progress and
 * status come back as events matched to this video by a signed identification string. Drafts are
 * stored as rows in a local database keyed by compressed path and user ID, and releaseMode picks
 * whether the page starts empty, restores such a row, or edits a video already submitted for
 * review.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.FileUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.AddVideoBus;
import com.torvenix.gamevideo.bean.GVAuditBean;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVImageUploadBus;
import com.torvenix.gamevideo.bean.GVSearchBus;
import com.torvenix.gamevideo.bean.GVUploadInfo;
import com.torvenix.gamevideo.bean.GameIntentMainBus;
import com.torvenix.gamevideo.bean.ReleaseToMyBus;
import com.torvenix.gamevideo.bean.VideoFragmentBus;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.bean.VideoUploadBus;
import com.torvenix.gamevideo.db.DaoManager;
import com.torvenix.gamevideo.db.VideoUploadBeanDao;
import com.torvenix.gamevideo.mvp.presenter.UploadPresenter;
import com.torvenix.gamevideo.mvp.contract.UploadContract;
import com.torvenix.gamevideo.mvp.service.UploadVideoService;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.utils.ImageLoader;
import com.torvenix.gamevideo.utils.ListDialogUtils;
import com.torvenix.gamevideo.utils.OssManager;
import com.torvenix.gamevideo.utils.ThumbnailUtils;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.weiget.LoadProcessImageView;
import com.torvenix.gamevideo.weiget.dialog.TipsDialog;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of the upload contract: the presenter calls back onUploadInfo with storage
 * targets and onSubmitResult with the publish outcome. The page registers itself on EventBus in
 * initViews and unregisters in onDestroy.
 */
public class VideoReleaseActivity extends BaseGameVideoActivity implements UploadContract.UploadContractView{

    //图片
    LoadProcessImageView coverImage;

    //进度
    TextView progressText;

    //状态
    TextView statusText;

    //进度布局
    LinearLayout hintLayout;

    //播放按钮
    ImageView playIcon;

    //删除按钮
    ImageView deleteIcon;

    //关联游戏
    TextView gameNameText;

    //立即发布
    Button publishButton;

    //保存草稿箱
    Button saveDraftButton;

    //标题描述
    EditText descriptionEdit;

    //返回
    ImageView backIcon;

    //审核未通过原因
    TextView uploadReasonText;

    /**
     * Anchor view handed to ListDialogUtils when the exit dialog is shown.
     */
    LinearLayout contentLayout;

    /**
     * publishVideo refuses to publish until this box is checked; saving a draft does not look at
     * it.
     */
    CheckBox agreementCheckBox;

    /**
     * Tapping it opens the agreement web page through the router.
     */
    TextView agreementText;

    /**
     * Tapping it opens a TipsDialog.
     */
    TextView ruleText;

    // 状态常量
    private static final int STATE_IDLE = 0;      // 空闲
    /**
     * The numbers differ from declaration order: paused is 1 and uploading is 2. uploadState also
     * takes the literal 4, meaning the video is fully uploaded, which matches the bean upload
     * status 4 handled in uploadStatus.
     */
    private static final int STATE_UPLOADING = 2; // 上传中
    private static final int STATE_PAUSED = 1;    // 已暂停
    private static final int STATE_FAILED = 3;    // 失败

    // 模式常量
    private static final int MODE_EDIT = 1;             // 编辑草稿箱
    /**
     * releaseMode comes from the "video_release" intent extra, and a missing extra gives 0,
     * MODE_NEW. MODE_EDIT restores a local draft row; MODE_DRAFT shows a video already submitted
     * for review, together with its review message.
     */
    private static final int MODE_DRAFT = 2;            // 编辑未过审草稿
    private static final int MODE_NEW = 0;              // 新建


    private int uploadState = STATE_IDLE;        // 上传状态
    /**
     * Restored from a draft row and written into the text and ring whenever updateUiForState shows
     * paused or uploading; for example, 37 is shown as "37%".
     */
    private int uploadProgress = 0;     // 上传进度,在详情界面上传的进度
    private int releaseMode = MODE_NEW;            // 发布模式

    private String gameId;                  // 关联游戏ID
    private String gameName;                // 关联游戏名称
    /**
     * The one record describing the current video. It is created in initData, filled by fillBean
     * and onUploadInfo, and sent whole to the service in the "videoObject" extra. Its path,
     * duration, size and user ID also yield the identification used to match events.
     */
    private VideoUploadBean uploadBean;             // 上传对象
    private UploadContract.Presenter presenter;    // 上传presenter
    private VideoUploadBeanDao uploadBeanDao;       // 上传数据库操作类
    private GVAuditBean auditBean;           // 已发布未审核过的视频列表数据对象

    /**
     * Matches any character in the two surrogate-pair ranges or in the single-unit range listed.
     * Because publishVideo uses find(), one such character anywhere in the title is enough to
     * reject it.
     */
    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_release;
    }

    @Override
    protected void initViews() {
        // Registration comes first, so the @Subscribe handlers below receive events for the whole
        // life of the page; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
        coverImage = (LoadProcessImageView) findView(R.id.release_img);
        progressText = (TextView) findView(R.id.tv_hint_progress);
        statusText = (TextView) findView(R.id.tv_hint_status);
        hintLayout = (LinearLayout) findView(R.id.release_hint_layout);
        playIcon = (ImageView) findView(R.id.image_play);
        deleteIcon = (ImageView) findView(R.id.release_delet);
        gameNameText = (TextView) findView(R.id.release_game_name);
        publishButton = (Button) findView(R.id.btn_release);
        saveDraftButton = (Button) findView(R.id.save_drafts);
        descriptionEdit = (EditText) findView(R.id.release_dec);
        backIcon = (ImageView) findView(R.id.img_gamevideo_back);
        uploadReasonText = (TextView) findView(R.id.gv_upload_renson);
        contentLayout = (LinearLayout) findView(R.id.release_layout);
        agreementCheckBox = (CheckBox) findView(R.id.cb_agreement);
        agreementText = (TextView) findView(R.id.share_agreement);
        ruleText = (TextView) findView(R.id.tv_rule_description);
        // Click streams are bound only after every view above has been found, since each stream
        // subscribes to one of these fields.
        onClick();
        // Read here because initData branches on releaseMode, so it relies on initViews having run
        // first.
        releaseMode = getIntent().getIntExtra("video_release", 0);
    }


    /**
     * Reloads a draft from the row matching the "video_path" extra and the current user. If both
     * the file and the row exist, it restores the fields and either shows the finished state or
     * resumes the upload. If the file exists but has no row, it resets to an empty page. If the
     * file is gone and the upload is unfinished, it offers to delete the row and resets. If the
     * file is gone but the row holds a remote URL and status 4, it shows the finished state.
     */
    private void restoreDraft() {
        String path = getIntent().getStringExtra("video_path");
        File file = new File(path);
        // unique() yields null when no row matches, which the branches below handle.
        VideoUploadBean bean = getUploadBeanDao().queryBuilder().
                where(VideoUploadBeanDao.Properties.compressPath.eq(path),
                        VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId)).unique();
        if (file.exists()) {
            if (bean != null) {
                uploadBean = bean;
                loadCompressThumbnail(bean.getCompressPath());

                uploadProgress = bean.getProgress();
                // A stored game ID of 0 means no game was linked, so gameId stays null and
                // publishVideo will ask for one.
                if (bean.getGameId() != 0) {
                    gameId = String.valueOf(bean.getGameId());
                    gameName = bean.getGameName();
                    gameNameText.setText(gameName);
                }

                descriptionEdit.setText(bean.getDescription());

                // Both conditions are required: a row at 100% whose status is not 4 still takes
                // the resume path below.
                if (uploadProgress == 100 && bean.getUploadStatus() == 4) {
                    uploadState = 4;
                    updateUiForState();
                } else {
                    // The overlay stays on for both answers of the non-Wi-Fi dialog; only the
                    // resulting state differs.
                    coverImage.setShowMengceng(true);
                    if (!BmNetWorkUtils.isWifiConnected()) {
                        new WifiCheckDialog(this, new WifiCheckDialog.Callback() {
                            @Override
                            public void leftClick() {
                                coverImage.setShowMengceng(true);
                                uploadState = STATE_PAUSED;
                                updateUiForState();
                            }

                            @Override
                            public void rightClick() {
                                startUploadIfAllowed();
                            }
                        }, "当前为非wifi环境,您是否暂停上传", "暂停上传", "继续上传").show();

                    } else {
                        startUploadIfAllowed();
                    }
                }
            } else {
                resetUploadState();
            }
        } else {
            // Any of the three conditions means nothing playable remains, either locally or on the
            // server.
            if (bean == null || TextUtils.isEmpty(bean.getVideoHttp()) ||
                    bean.getUploadStatus() != 4) {
                DialogUtils.createConfirmDialog(context, "此草稿箱中的视频已经不存在,是否需要删除此条草稿箱记录", (dialog, which) -> {
                    // Only which == 3 deletes the row and notifies listeners; the reset after the
                    // dialog runs at once, before the user answers.
                    if (which == 3) {
                        if (bean != null) {
                            getUploadBeanDao().delete(bean);
                        }
                        EventBus.getDefault().post(new ReleaseToMyBus(0));
                    }
                }).show();
                resetUploadState();
            } else {
                uploadBean = bean;
                uploadState = 4;
                updateUiForState();
            }
        }
    }


    /**
     * 启动上传服务
     * @param submitResultType 操作方式
     */
    private void startUploadService(int submitResultType, String compressPath) {
        Intent intent = new Intent(context, UploadVideoService.class);
        intent.putExtra("video_path", compressPath);
        intent.putExtra("flag", submitResultType);
        startService(intent);
    }


    /**
     * Returns the page to an empty new-video state. resetBeanFields keeps paths, bucket and object
     * keys, so upload info is fetched again only if no bucket was ever set. The presenter must
     * already exist, which initData ensures by creating it before restoreDraft runs.
     */
    private void resetUploadState() {
        resetBeanFields();
        releaseMode = MODE_NEW;
        uploadState = STATE_IDLE;
        updateUiForState();
        if (TextUtils.isEmpty(uploadBean.getVideoBucket())) {
            presenter.getUploadInfo();
        }
    }

    /**
     * 从审核草稿箱进来的时候的初始化相关UI
     */
    private void loadAuditData() {
        // A null extra falls back to a plain new-video page. So auditBean is non-null whenever
        // releaseMode stays MODE_DRAFT.
        auditBean = getIntent().getParcelableExtra("object");
        if (auditBean == null) {
            releaseMode = MODE_NEW;
            uploadState = STATE_IDLE;
            updateUiForState();
            presenter.getUploadInfo();
        } else {
            ImageLoader.loadImage(context, coverImage, auditBean.getVideo_cover_img(), R.drawable.default_icon);
            // The video is already on the server, so the page shows the finished state and hides
            // delete and save-draft, leaving publish as the only action.
            uploadState = 4;
            updateUiForState();
            gameId = String.valueOf(auditBean.getApp_id());
            gameName = auditBean.getApp_name();
            gameNameText.setText(gameName);
            descriptionEdit.setText(auditBean.getTitle());
            uploadReasonText.setText(auditBean.getSys_state_prompting());
            uploadReasonText.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);
            saveDraftButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        // Both must exist before restoreDraft or loadAuditData, which read uploadBean and may call
        // presenter.getUploadInfo.
        uploadBean = new VideoUploadBean();
        presenter = new UploadPresenter(this);
        if (releaseMode == MODE_EDIT) {
            restoreDraft();
        } else if (releaseMode == MODE_DRAFT) {
            loadAuditData();
        } else {
            // A new page fetches storage targets up front. onUploadInfo starts an upload only once
            // a compressed path is set, so with no video yet the targets are just stored on the
            // bean.
            presenter.getUploadInfo();
        }
    }



    /**
     * Looks up the DAO once and caches it in the field.
     */
    private VideoUploadBeanDao getUploadBeanDao() {
        if (uploadBeanDao == null) {
            uploadBeanDao = DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao();
        }
        return uploadBeanDao;
    }



    /**
     * Binds each control to its handler. throttleFirst(1, SECONDS) passes the first tap and drops
     * further taps during the next second, so a double tap on publish or delete acts once.
     */
    @SuppressLint("CheckResult")
    private void onClick() {
        //点击发布
        RxView.clicks(publishButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> onPublishClick(obj));
        //保存草稿
        RxView.clicks(saveDraftButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj-> onSaveDraftClick(obj));
        //删除
        RxView.clicks(deleteIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> onDeleteClick(obj));
        //点击视频详情
        RxView.clicks(playIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> onCoverClick(obj));
        //继续上传
        RxView.clicks(statusText).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> onContinueClick(obj));
        //添加视频
        RxView.clicks(coverImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> onUploadVideoClick(obj));
        //返回
        RxView.clicks(backIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> onBackClick(obj));
        //关联游戏
        RxView.clicks(gameNameText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TCAgent.onEvent(context, "发布短视频", "关联游戏");
                // The chosen game comes back as a GVSearchBus event handled by onResultGame, not
                // as an activity result.
                startActivity(new Intent(context, GVGameSearchActivity.class));
            }
        });
        //协议
        RxView.clicks(agreementText).throttleFirst(1, TimeUnit.SECONDS).subscribe(VideoReleaseActivity::onAgreementClick);
        //规则
        RxView.clicks(ruleText).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> onRuleClick(obj));
    }
    //发布
    private void onPublishClick(Object obj) throws Exception{
        // Gate before publishVideo: with no network at all it stops. On a non-Wi-Fi network with a
        // video attached, the user chooses between saving a draft (left) and publishing anyway
        // (right). On Wi-Fi, a missing video is caught later inside publishVideo, after its other
        // checks.
        TCAgent.onEvent(context, "发布短视频", "发布视频");
        if (!BmNetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(context, "抱歉，您当前处于无网状态，不能发布视频~");
            return;
        }
        if (!BmNetWorkUtils.isWifiConnected()) {
            if (uploadState == STATE_IDLE) {
                ToastUtils.show(context, "抱歉，您还未添加视频，无法发布~");
            } else {
                new WifiCheckDialog(context, new WifiCheckDialog.Callback() {
                    @Override
                    public void leftClick() {
                        // The row is null for a video never saved; saveDraft then inserts the
                        // in-memory bean instead of updating.
                        VideoUploadBean dbBean = getUploadBeanDao().queryBuilder()
                                .where(VideoUploadBeanDao.Properties.compressPath.eq(uploadBean.getCompressPath()),
                                        VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId))
                                .unique();
                        saveDraft(dbBean);
                    }

                    @Override
                    public void rightClick() {
                        publishVideo();
                    }
                }, "当前为非wifi环境,您是否继续上传", "暂停(保存草稿箱)", "继续上传").show();
            }
        } else {
            publishVideo();
        }
    }

    //保存草稿
    private void onSaveDraftClick(Object obj) throws Exception {
        TCAgent.onEvent(context, "发布短视频", "保存草稿");
        // Without a video nothing can be saved, because the draft row is keyed by the compressed
        // path.
        if (uploadState == STATE_IDLE) {
            ToastUtils.show(context, "抱歉，您还未添加视频，不能保存草稿哦~");
        } else {
            VideoUploadBean dbBean = getUploadBeanDao().queryBuilder()
                    .where(VideoUploadBeanDao.Properties.compressPath.eq(uploadBean.getCompressPath()),
                            VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId))
                    .unique();
            saveDraft(dbBean);
        }
    }

    // 删除草稿
    private void onDeleteClick(Object obj) throws Exception {
        TCAgent.onEvent(context, "发布短视频", "删除视频");
        // Needs an attached video and a confirmation. A finished upload deletes the stored object,
        // the row and the local files, then resets. An unfinished upload with a row deletes any
        // stored object and sends cancel flag 2 but does not reset here; uploadStatus resets when
        // a status 0 event arrives. With no row, only local files are removed before the reset.
        if (uploadState != STATE_IDLE && uploadBean != null) {
            DialogUtils.createConfirmDialog(this, "取消上传将删除当前上传文档，是否确认删除？", (dialog, which) -> {
                if (which == 3) {
                    VideoUploadBean dbBean = getUploadBeanDao().queryBuilder()
                            .where(VideoUploadBeanDao.Properties.compressPath.eq(uploadBean.getCompressPath()),
                                    VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId))
                            .unique();
                    if (uploadState == 4) {
                        if (dbBean != null) {
                            // The object key is the upload path, a slash, then the file name; for
                            // example, path "v/1" and name "a.mp4" give "v/1/a.mp4".
                            OssManager.getInstance().deleteObject(context, dbBean.getVideoBucket(), dbBean.getVideoObjectKey() + "/"
                                    + dbBean.getVideoPathObjectKeyName());
                            getUploadBeanDao().delete(dbBean);
                        }
                        // deleteLocalFiles skips its cancel request here because uploadState is 4.
                        deleteLocalFiles();
                        if (releaseMode == MODE_EDIT) {
                            EventBus.getDefault().post(new ReleaseToMyBus(0));
                        }
                        resetUploadState();
                    } else if (dbBean != null) {
                        if (!TextUtils.isEmpty(dbBean.getVideoObjectKey()) && !TextUtils.isEmpty(dbBean.getVideoPathObjectKeyName())) {
                            OssManager.getInstance().deleteObject(context, dbBean.getVideoBucket(), dbBean.getVideoObjectKey() + "/"
                                    + dbBean.getVideoPathObjectKeyName());
                        }
                        startUploadService(2, uploadBean.getCompressPath());
                    } else {
                        if (!TextUtils.isEmpty(uploadBean.getCompressPath())) {
                            File origin = new File(uploadBean.getCompressPath());
                            if (origin.exists()) {
                                origin.delete();
                            }
                        }
                        if (!TextUtils.isEmpty(uploadBean.getTailorPath())) {
                            File video = new File(uploadBean.getTailorPath());
                            if (video.exists()) {
                                video.delete();
                            }
                        }
                        if (!TextUtils.isEmpty(uploadBean.getImagePath())) {
                            File image = new File(uploadBean.getImagePath());
                            if (image.exists()) {
                                image.delete();
                            }
                        }
                        resetUploadState();
                    }
                }
            }).show();
        }
    }

    //点击视频详情
    private void onCoverClick(Object obj)  throws Exception {
        // Only MODE_DRAFT and finished uploads open the detail page; taps in any other state do
        // nothing.
        if (releaseMode == MODE_DRAFT) {//待发布审核
            if (auditBean == null) {
                return;
            }
            VideoJumper.openVideoDetail(this,String.valueOf(auditBean.getId()),"1",
                    auditBean.getVideo_url(),auditBean.getVideo_cover_img(),coverImage,0,0);
        } else if (uploadState == 4) {
            // The local compressed file is played if present. Otherwise the remote URL, copied in
            // by uploadStatus, is used.
            File file = new File(uploadBean.getCompressPath());
            if (file.exists()) {
                VideoJumper.openVideoDetail(this,uploadBean.getIdentification(),"1",
                        uploadBean.getCompressPath(),uploadBean.getImagePath(),coverImage,uploadBean.getWidth(),uploadBean.getHeigh());
            } else {
                VideoJumper.openVideoDetail(this,uploadBean.getIdentification(),"1",
                        uploadBean.getVideoHttp(),uploadBean.getImagePath(),coverImage,uploadBean.getWidth(),uploadBean.getHeigh());
            }
        }
    }


    /**
     * The status text toggles the upload. Failed retries, fetching storage info first if bucket or
     * key is missing. Paused resumes with flag 0. Uploading asks the service to pause with flag 1.
     * Idle and finished states are ignored.
     */
    private void onContinueClick(Object obj) throws Exception {
        if (uploadBean != null) {
            switch (uploadState) {
                case STATE_FAILED:

                    // The state switches before the request, so the UI shows uploading even while
                    // getUploadInfo is still pending.
                    uploadState = STATE_UPLOADING;
                    updateUiForState();

                    if (TextUtils.isEmpty(uploadBean.getVideoObjectKey()) || TextUtils.isEmpty(uploadBean.getVideoBucket())) {
                        presenter.getUploadInfo();
                    } else {
                        Intent intent = new Intent(context, UploadVideoService.class);
                        intent.putExtra("videoObject", uploadBean);
                        intent.putExtra("flag", 0);
                        startService(intent);
                    }
                    break;

                case STATE_PAUSED:  // 当前已暂停，点击继续上传
                    uploadState = STATE_UPLOADING;
                    updateUiForState();
                    Intent intent = new Intent(context, UploadVideoService.class);
                    intent.putExtra("videoObject", uploadBean);
                    intent.putExtra("flag", 0);
                    startService(intent);
                    break;

                case STATE_UPLOADING: // 当前上传中，点击暂停
                    // The state is set before the pause request is sent, so the next tap takes the
                    // paused branch and resumes.
                    uploadState = STATE_PAUSED;
                    startUploadService(1, uploadBean.getCompressPath());
                    break;
            }
        }
    }

    //点击上传视频
    private void onUploadVideoClick(Object obj) throws Exception {
        TCAgent.onEvent(context, "发布短视频", "上传视频");
        // Only an empty page opens the video list; once a video is attached, taps on the cover are
        // ignored.
        if (uploadState == STATE_IDLE) {//点击进行新视频上传
            startActivity(new Intent(context, VideolistActivity.class));
        }
    }

    //返回
    private void onBackClick(Object obj) throws Exception {
        onBackPressed();
    }

    //点击协议
    private static void onAgreementClick(Object obj) throws Exception {
        // Static because it uses no activity state; the bundle carries the page address and title
        // to the web view route.
        Bundle bundle = new Bundle();
        bundle.putSerializable("webUrl", "https://h5.example/xieyi/");
        bundle.putString("title", "视频协议");
        ARouter.getInstance().build("/app/WebViewActivity").with(bundle).navigation();
    }

    //点击规则
    private void onRuleClick(Object obj) throws Exception {
        new TipsDialog(this, R.style.TipsDialog).show();
    }

    /**
     * Clears dimensions, remote URLs and duration but keeps paths, bucket, object keys and
     * description. So a reset reuses storage targets that were fetched before.
     */
    private void resetBeanFields() {
        uploadBean.setWidth(0);
        uploadBean.setHeigh(0);
        uploadBean.setVideoHttp("");
        uploadBean.setImageHttp("");
        uploadBean.setDuration(0);
    }


    /**
     * Attaches a newly picked video. Progress restarts at 0, and fillBean copies the paths plus
     * the current game and title. With no cover image path in the event, the upload waits for
     * onThumbnailReady to save a frame first. Otherwise it starts at once, or pauses and asks when
     * not on Wi-Fi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enventAddVideo(AddVideoBus bus) {
        uploadProgress = 0;
        fillBean(bus.compressPath, bus.duration, bus.tailorPath,
                bus.videoPath, bus.imagePath);

        if (TextUtils.isEmpty(bus.imagePath)) {
            loadCompressThumbnail(bus.compressPath);
        } else {
            loadCompressThumbnail(bus.compressPath);
            if (!BmNetWorkUtils.isWifiConnected()) {
                // The paused state is shown before the dialog appears, and the left button keeps
                // it.
                coverImage.setShowMengceng(true);
                uploadState = STATE_PAUSED;
                updateUiForState();
                new WifiCheckDialog(this, new WifiCheckDialog.Callback() {
                    @Override
                    public void leftClick() {
                        coverImage.setShowMengceng(true);
                        uploadState = STATE_PAUSED;
                        updateUiForState();
                    }

                    @Override
                    public void rightClick() {
                        startUploadIfAllowed();
                    }
                }, "当前为非wifi环境,您是否暂停上传", "暂停上传", "继续上传").show();
            } else {
                startUploadIfAllowed();
            }

        }
    }

    private void loadCompressThumbnail(String videoPath) {
        // Extraction runs in ThumbnailUtils, and its callback hands the bitmap to
        // onThumbnailReady.
        ThumbnailUtils.getVideoThumbnail(videoPath, bitmap -> VideoReleaseActivity.this.onThumbnailReady(bitmap));
    }

    /**
     * A null bitmap changes nothing. Size and cover are set at once from the bitmap; for example,
     * a 720x1280 frame stores width 720 and height 1280. Only when the bean has no image path yet
     * is the bitmap saved as a jpg, named after the current millisecond, on an IO thread. The
     * upload then starts on the main thread once the path is stored.
     */
    private void onThumbnailReady(Bitmap bitmap) {
        if (bitmap != null) {
            if (TextUtils.isEmpty(uploadBean.getImagePath())) {
                Flowable.just(bitmap)
                        .map(new Function<Bitmap, String>() {
                            @Override
                            public String apply(Bitmap bitmap) throws Exception {
                                String filePath = FileUtils.getSaveDir("bmvideo", "CAppVideo")
                                        + File.separator + System.currentTimeMillis() + ".jpg";
                                if (FileUtils.saveBitmap(bitmap, filePath)) {
                                    return filePath;
                                }
                                return null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleSavedPath((String) o);
                            }

                            public void handleSavedPath(String filePath) {
                                if (!TextUtils.isEmpty(filePath)) {
                                    // The saved path must be on the bean before the upload starts,
                                    // because the whole bean is sent to the service.
                                    uploadBean.setImagePath(filePath);
                                    if (!BmNetWorkUtils.isWifiConnected()) {
                                        coverImage.setShowMengceng(true);
                                        uploadState = STATE_PAUSED;
                                        updateUiForState();
                                        new WifiCheckDialog(VideoReleaseActivity.this, new WifiCheckDialog.Callback() {
                                            @Override
                                            public void leftClick() {
                                                coverImage.setShowMengceng(true);
                                                uploadState = STATE_PAUSED;
                                                updateUiForState();
                                            }

                                            @Override
                                            public void rightClick() {
                                                startUploadIfAllowed();
                                            }
                                        }, "当前为非wifi环境,您是否暂停上传", "暂停上传", "继续上传").show();
                                    } else {
                                        startUploadIfAllowed();
                                    }
                                }
                            }
                        });
            }
            uploadBean.setWidth(bitmap.getWidth());
            uploadBean.setHeigh(bitmap.getHeight());
            coverImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows the uploading state, then either fetches storage targets first, letting onUploadInfo
     * start the service, or starts it directly with flag 0 when bucket and key are known.
     */
    private void startUploadIfAllowed() {
        coverImage.setShowMengceng(true);
        uploadState = STATE_UPLOADING;
        updateUiForState();
        if (TextUtils.isEmpty(uploadBean.getVideoBucket()) || TextUtils.isEmpty(uploadBean.getVideoObjectKey())) {
            presenter.getUploadInfo();
        } else {
            Intent intent = new Intent(context, UploadVideoService.class);
            intent.putExtra("videoObject", uploadBean);
            intent.putExtra("flag", 0);
            startService(intent);
        }
    }



    /**
     * Status 2 is the same value saveDraft gives new rows. The game ID is parsed with a default of
     * 0, so a null or non-numeric gameId stores 0, which restoreDraft reads as no linked game.
     */
    private void fillBean(String compressPath, long duration, String tailorPath,
                          String videoPath, String imagePath) {
        uploadBean.setUploadStatus(2);
        uploadBean.setCompressPath(compressPath);
        uploadBean.setDuration(duration);
        uploadBean.setImagePath(imagePath);
        uploadBean.setGameId(NumberUtils.toLong(gameId, 0L));
        uploadBean.setGameName(gameName);
        uploadBean.setOriginalPath(videoPath);
        uploadBean.setTailorPath(tailorPath);
        uploadBean.setUserId(UserManager.getInstance().userId);
        uploadBean.setDescription(descriptionEdit.getText().toString());

    }

    /**
     * The play icon is hidden first and shown only for the finished state 4. Paused and uploading
     * show the percentage at 16sp in white; failed replaces it with a failure label at 14sp in the
     * main color. Any other value only hides the play icon.
     */
    private void updateUiForState() {
        playIcon.setVisibility(View.GONE);
        switch (uploadState) {
            case STATE_IDLE:
                coverImage.setShowMengceng(false);
                coverImage.setImageResource(R.drawable.gamevideo_relese_imgbg);
                hintLayout.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
                break;

            case STATE_PAUSED:
                // The analytics label names the action the status text now offers, not the state
                // itself.
                TCAgent.onEvent(context, "发布短视频", "继续上传");
                hintLayout.setVisibility(View.VISIBLE);
                progressText.setText(uploadProgress + "%");
                coverImage.setProgress(uploadProgress);
                progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                statusText.setText("点击继续");
                statusText.setTextColor(getResources().getColor(R.color.white));
                deleteIcon.setVisibility(View.VISIBLE);
                break;

            case STATE_UPLOADING:
                TCAgent.onEvent(context, "发布短视频", "暂停上传");
                hintLayout.setVisibility(View.VISIBLE);
                statusText.setText("点击暂停");
                progressText.setText(uploadProgress + "%");
                coverImage.setProgress(uploadProgress);
                progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                statusText.setTextColor(getResources().getColor(R.color.white));
                deleteIcon.setVisibility(View.VISIBLE);
                break;

            case STATE_FAILED:
                hintLayout.setVisibility(View.VISIBLE);
                progressText.setText("上传失败");
                coverImage.setProgress(uploadProgress);
                progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                statusText.setText("点击重试");
                statusText.setTextColor(getResources().getColor(R.color.main_color));
                deleteIcon.setVisibility(View.VISIBLE);
                break;

            case 4: // 上传完成
                hintLayout.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                coverImage.setProgress(100);
                deleteIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Validates in a fixed order and reports only the first failure: agreement, game, non-empty
     * title, no matched characters, title length, attached video. Then it picks one of three
     * routes by mode and state.
     */
    @SuppressLint("CheckResult")
    private void publishVideo() {

        if (!agreementCheckBox.isChecked()) {
            ToastUtils.show(context, "抱歉，您还未阅读并同意游戏短视频上传协议哦~");
            return;
        }

        if (TextUtils.isEmpty(gameId)) {
            ToastUtils.show(this, "抱歉，您的视频还未添加关联游戏，无法发布~");
            return;
        }

        String descri = descriptionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(descri)) {
            ToastUtils.show(this, "抱歉，您的视频还未添加标题描述，无法发布~");
            return;
        }

        if (emojiPattern.matcher(descri).find()) {
            ToastUtils.show(this, "暂不支持表情发送");
            return;
        }

        // Length counts UTF-16 units after trimming; for example, "  hello  " trims to 5 and
        // passes, while "abcd" is rejected.
        if (descri.length() < 5 || descri.length() > 40) {
            ToastUtils.show(this, "抱歉，标题描述字数不能少于5个字或者大于40个字，无法发布~");
            return;
        }

        if (uploadState == STATE_IDLE) {
            ToastUtils.show(this, "抱歉，您还未添加视频，无法发布~");
            return;
        }

        // Resubmits only the metadata of the reviewed video; nothing is uploaded again.
        if (releaseMode == MODE_DRAFT) {//待发布审核上传
            showProgressDialog("正在发布视频...");
            Map<String, Object> params = new HashMap<>();
            params.put("token", UserManager.getInstance().token);
            params.put("platform_id", "1");
            params.put("statistics_no", DeviceUtils.getStatisticsNo(context));
            params.put("app_id", gameId);
            params.put("app_name", gameName);
            params.put("title", descri);
            params.put("video_id", auditBean != null ? auditBean.getId() : 0);
            presenter.republishVideo(params);
        } else if (uploadState == 4){//上传成功发布
            showProgressDialog("正在发布视频...");
            // Without a remote cover URL, the service is asked with flag 4. The release then
            // happens in onUploadImage when a successful GVImageUploadBus arrives.
            if (TextUtils.isEmpty(uploadBean.getImageHttp())) {
                Intent intent = new Intent(context, UploadVideoService.class);
                intent.putExtra("videoObject", uploadBean);
                intent.putExtra("flag", 4);
                startService(intent);
            } else {
                presenter.releaseVideo(uploadBean.getVideoHttp(), descri, gameName, gameId,
                        DeviceUtils.getStatisticsNo(context), uploadBean.getImageHttp(),
                        uploadBean.getWidth(), uploadBean.getHeigh(), uploadBean.getDuration());
            }
        } else {//发布
            // Upload still running, paused or failed: the publish is handed to the service with
            // flag 3 and the page closes. The identification signs the concatenation without
            // separators; for example, "/v/a.mp4", 15000, 0 and "42" give "/v/a.mp415000042".
            String identification = SignUtils.getSign(uploadBean.getCompressPath() + uploadBean.getDuration() +
                    uploadBean.getSize() + UserManager.getInstance().userId);
            VideoFragmentBus videoFragmentBus = new VideoFragmentBus(0);
            videoFragmentBus.setImagePath(uploadBean.getImagePath());
            videoFragmentBus.setProgress(uploadBean.getProgress());
            videoFragmentBus.setIdentification(identification);
            EventBus.getDefault().post(videoFragmentBus);
            // Game and title are copied onto the bean before it goes into the intent, so the
            // service receives the latest values.
            uploadBean.setGameId(NumberUtils.toLong(gameId, 0L));
            uploadBean.setGameName(gameName);
            uploadBean.setDescription(descri);
            Intent intent = new Intent(context, UploadVideoService.class);
            intent.putExtra("flag", 3);
            intent.putExtra("videoObject", uploadBean);
            startService(intent);
            EventBus.getDefault().post(new GameIntentMainBus(0));
            // finish() is delayed 300 ms, on the main thread, after the events are posted.
            Flowable.timer(300, TimeUnit.MILLISECONDS).onBackpressureLatest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> VideoReleaseActivity.this.finishAfterTimer(l));
        }
    }

    private void finishAfterTimer(Long l) throws Exception {
        finish();
    }

    @Override
    public void onBackPressed() {
        // MODE_DRAFT has nothing local to save, so it leaves directly; otherwise any attached
        // video brings up the save/discard/cancel list.
        if (releaseMode == MODE_DRAFT) {
            super.onBackPressed();
            return;
        }

        if (uploadState != STATE_IDLE) {
            showExitDialog(false);
        } else {
            super.onBackPressed();
        }

    }


    private void showExitDialog(boolean withDeleted) {
        final List<String> titles = new ArrayList<>();
        // Indexes are 0 save (or update when editing a draft), 1 discard, 2 cancel; cancel falls
        // to default and does nothing.
        titles.add(releaseMode == MODE_EDIT ? "更新草稿箱" : "保存草稿");
        titles.add("不保存");
        titles.add("取消");

        ListDialogUtils.showListDialog(contentLayout, this, titles, new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                handleResult((int) obj);
            }

            public void handleResult(int resultCode) {
                VideoUploadBean dbBean = getUploadBeanDao().queryBuilder()
                        .where(VideoUploadBeanDao.Properties.compressPath.eq(uploadBean.getCompressPath()),
                                VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId))
                        .unique();
                switch (resultCode) {
                    case 0: // 保存草稿
                        saveDraft(dbBean);
                        break;
                    case 1: // 不保存草稿/从草稿箱进来更新草稿
                        // Discard leaves an existing row untouched when editing a draft. For a new
                        // video with a row, the row is removed only if the upload had finished,
                        // and deleteLocalFiles also cancels an unfinished upload. With no row, the
                        // three local files are deleted without contacting the service.
                        if (dbBean != null) {
                            if (releaseMode != MODE_EDIT) {
                                if (uploadState == 4) {
                                    getUploadBeanDao().delete(dbBean);
                                }
                                deleteLocalFiles();
                            }
                        } else {
                            if (uploadBean != null) {
                                if (!TextUtils.isEmpty(uploadBean.getCompressPath())) {
                                    File origin = new File(uploadBean.getCompressPath());
                                    if (origin.exists()) {
                                        origin.delete();
                                    }
                                }
                                if (!TextUtils.isEmpty(uploadBean.getTailorPath())) {
                                    File video = new File(uploadBean.getTailorPath());
                                    if (video.exists()) {
                                        video.delete();
                                    }
                                }
                                if (!TextUtils.isEmpty(uploadBean.getImagePath())) {
                                    File image = new File(uploadBean.getImagePath());
                                    if (image.exists()) {
                                        image.delete();
                                    }
                                }
                            }

                        }
                        // The page closes after every discard path, whatever was deleted.
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Writes the draft and closes the page. With no existing row, the in-memory bean is completed
     * and inserted, and an upload starts only on Wi-Fi. With a row, only game, title and draft
     * flag are updated, and a paused or failed upload resumes only on Wi-Fi.
     */
    private void saveDraft(VideoUploadBean dbBean) {
        if (dbBean == null) {
            // The local shadows the field but refers to the same object, so the insert and the
            // intent below carry one record.
            VideoUploadBean uploadBean = VideoReleaseActivity.this.uploadBean;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            uploadBean.setUploadStatus(2);
            uploadBean.setIdentification(SignUtils.getSign(uploadBean.getCompressPath() + uploadBean.getDuration() +
                    uploadBean.getSize() + UserManager.getInstance().userId));
            // Seconds, not milliseconds; for example, 12,345,678 ms stores 12,345.
            uploadBean.setUploadTimeLong(System.currentTimeMillis() / 1000);
            uploadBean.setUploadTime(format.format(new Date()));
            uploadBean.setGameName(gameName);
            uploadBean.setGameId(NumberUtils.toLong(gameId, 0L));
            uploadBean.setDescription(descriptionEdit.getText().toString());
            uploadBean.setSaveDrafts(true);
            getUploadBeanDao().insert(uploadBean);
            Intent intent = new Intent(context, UploadVideoService.class);
            intent.putExtra("videoObject", VideoReleaseActivity.this.uploadBean);
            intent.putExtra("flag", 0);
            // Both checks are required; on a mobile connection the draft is saved without starting
            // the upload.
            if (BmNetWorkUtils.isNetworkConnected() && BmNetWorkUtils.isWifiConnected()) {
                startService(intent);
            }
        } else {
            dbBean.setGameName(gameName);
            dbBean.setGameId(NumberUtils.toLong(gameId, 0L));
            dbBean.setDescription(descriptionEdit.getText().toString());
            dbBean.setSaveDrafts(true);
            getUploadBeanDao().update(dbBean);
            // A running upload is left alone; only paused or failed ones are restarted.
            if (uploadState == STATE_PAUSED || uploadState == STATE_FAILED) {
                if (BmNetWorkUtils.isNetworkConnected() && BmNetWorkUtils.isWifiConnected()) {
                    Intent intent = new Intent(context, UploadVideoService.class);
                    intent.putExtra("videoObject", uploadBean);
                    intent.putExtra("flag", 0);
                    startService(intent);
                }
            }
        }
        // In edit mode the drafts list is notified before the page finishes.
        if (releaseMode == MODE_EDIT) {
            EventBus.getDefault().post(new ReleaseToMyBus(0));
        }
        ToastUtils.show(context, "已保存至个人主页本地草稿箱");
        finish();
    }

    /**
     * For an unfinished upload, the service first gets cancel flag 2; then the compressed,
     * tailored and cover files are deleted. Empty or missing paths are skipped.
     */
    private void deleteLocalFiles() {
        if (uploadBean != null) {
            if (uploadState != 4) {
                startUploadService(2, uploadBean.getCompressPath());
            }

            if (!TextUtils.isEmpty(uploadBean.getCompressPath())) {
                File origin = new File(uploadBean.getCompressPath());
                if (origin.exists()) {
                    origin.delete();
                }
            }
            if (!TextUtils.isEmpty(uploadBean.getTailorPath())) {
                File video = new File(uploadBean.getTailorPath());
                if (video.exists()) {
                    video.delete();
                }
            }
            if (!TextUtils.isEmpty(uploadBean.getImagePath())) {
                File image = new File(uploadBean.getImagePath());
                if (image.exists()) {
                    image.delete();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadProgress(VideoUploadBus bus) {

        // The identification is recomputed from the current bean, so only events for this page's
        // video are handled.
        String identification = SignUtils.getSign(uploadBean.getCompressPath() + uploadBean.getDuration() +
                uploadBean.getSize() + UserManager.getInstance().userId);
        if (identification.equals(bus.getIdentification())) {
            // A value of 0 is ignored, so it cannot wipe a restored percentage. Values 1 to 99
            // update the ring and the text; 100 or more switches to the finished state.
            if (bus.getProgress() == 0) {
                return;
            }
            uploadProgress = bus.getProgress();
            coverImage.setProgress(bus.getProgress());
            if (bus.getProgress() < 100) {
                progressText.setText(String.valueOf(bus.getProgress() + "%"));
            } else {
                uploadState = 4;
                updateUiForState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadStatus(VideoUploadBean uploadBean) {
        // The parameter shadows the field, so the local signature uses this.uploadBean while the
        // comparison uses the event's copy.
        String identification = SignUtils.getSign(this.uploadBean.getCompressPath() + this.uploadBean.getDuration() +
                this.uploadBean.getSize() + UserManager.getInstance().userId);
        if (identification.equals(uploadBean.getIdentification())) {
            // Status 3 marks failure, 0 resets the page after notifying the drafts list in edit
            // mode, 1 marks paused, and 4 marks finished. Status 4 also copies the remote video
            // and image URLs that publishVideo and onCoverClick need.
            switch (uploadBean.getUploadStatus()) {
                case 3:
                    uploadState = STATE_FAILED;
                    updateUiForState();
                    break;

                case 0:
                    if (releaseMode == MODE_EDIT) {
                        EventBus.getDefault().post(new ReleaseToMyBus(0));
                    }
                    resetUploadState();
                    break;

                case 1:
                    uploadState = STATE_PAUSED;
                    updateUiForState();
                    break;

                case 4:
                    uploadProgress = 100;
                    coverImage.setProgress(100);
                    // The view refresh is skipped when already finished, so repeated completion
                    // events leave the views alone.
                    if (uploadState != 4) {
                        uploadState = 4;
                        updateUiForState();
                    }
                    this.uploadBean.setVideoHttp(uploadBean.getVideoHttp());
                    this.uploadBean.setImageHttp(uploadBean.getImageHttp());
                    break;
                default:
                    break;
            }

            // Runs after any matching status, so a dropped network is reported along with the
            // state change.
            if (!BmNetWorkUtils.isNetworkConnected()) {
                ToastUtils.show(this, "网断了，请检查网络");
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultGame(GVSearchBus gvSearchBus) {
        // The chosen game is only stored here. It reaches the bean when a draft is saved, a video
        // is attached or publishVideo runs.
        gameId = gvSearchBus.getId();
        gameName = gvSearchBus.getName();
        gameNameText.setText(gameName);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImage(GVImageUploadBus bus) {
        if (bus.isUploadSuccess) {
            // This reads the persisted row for the current compress path and user, falling back
            // to the in-memory bean when no row exists. The description and game come from the
            // page.
            VideoUploadBean uploadBean = getUploadBeanDao().queryBuilder()
                    .where(VideoUploadBeanDao.Properties.compressPath.eq(this.uploadBean.getCompressPath()),
                            VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId))
                    .unique();
            if (uploadBean == null) {
                uploadBean = this.uploadBean;
            }
            presenter.releaseVideo(uploadBean.getVideoHttp(), descriptionEdit.getText().toString().trim(),
                    gameName, gameId,
                    DeviceUtils.getStatisticsNo(context), uploadBean.getImageHttp(), uploadBean.getWidth(),
                    uploadBean.getHeigh(), uploadBean.getDuration());
        } else {
            // Closes the progress dialog that publishVideo opened before sending flag 4.
            dismissProgressDialog();
            ToastUtils.show(context, "图片上传错误");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the superclass teardown stops events from reaching a destroyed
        // page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //获取上传要的参数
    @Override
    public void onUploadInfo(GVUploadInfo uploadInfo) {
        // Stores the video and image targets on the bean; the upload starts only if a compressed
        // video is already attached. A null result marks an attached video as failed so the user
        // can retry from the status text; with no video it is ignored.
        if (uploadInfo != null) {
            uploadBean.setVideoBucket(uploadInfo.getVideoBucket());
            uploadBean.setVideoObjectKey(uploadInfo.getVideoUploadPath());
            uploadBean.setImageBucket(uploadInfo.getImagesBucket());
            uploadBean.setImageObjectKey(uploadInfo.getImagesUploadPath());
            if (!TextUtils.isEmpty(uploadBean.getCompressPath())) {
                Intent intent = new Intent(context, UploadVideoService.class);
                intent.putExtra("videoObject", uploadBean);
                intent.putExtra("flag", 0);
                startService(intent);
            }
        } else {
            if (!TextUtils.isEmpty(uploadBean.getCompressPath())) {
                uploadState = STATE_FAILED;
                updateUiForState();
            }
        }
    }

    //视频发布结果返回
    @Override
    public void onSubmitResult(GVDataObject result) {
        // The dialog opened by publishVideo closes for every outcome.
        dismissProgressDialog();
        // Null means the request failed. Offline gives a network message; otherwise a timeout
        // message warns that the submission may still have gone through.
        if (result == null) {
            if (!BmNetWorkUtils.isNetworkConnected()) {
                ToastUtils.show(context, "网络错误,请检查网络设置");
            } else {
                ToastUtils.show(context, "提交数据请求超时,请检查网络设置，可能数据已经提交成功");
            }
        } else if (result.getState().equals("1")) {
            ToastUtils.show(context, "发布成功，等待审核！可在“个人中心-我的社区”查看~");
            if (releaseMode != MODE_DRAFT) {
                deleteDraftRecord();
                EventBus.getDefault().post(new ReleaseToMyBus(0));
            } else {
                EventBus.getDefault().post(new ReleaseToMyBus(1));
            }

            finish();
        } else {
            ToastUtils.show(context, result.getMsg());
        }
    }

    private void deleteDraftRecord() {
        // Deletes the row for this path and user, then the compressed, cover and tailored files
        // recorded in that row. Without a row nothing happens.
        VideoUploadBean dbBean = getUploadBeanDao().queryBuilder()
                .where(VideoUploadBeanDao.Properties.compressPath.eq(uploadBean.getCompressPath()),
                        VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId)).unique();
        if (dbBean != null) {
            getUploadBeanDao().delete(dbBean);
            if (!TextUtils.isEmpty(dbBean.getCompressPath())) {
                File compressVideo = new File(dbBean.getCompressPath());
                if (compressVideo.exists()) {
                    compressVideo.delete();
                }
            }
            if (!TextUtils.isEmpty(dbBean.getImagePath())) {
                File compressImage = new File(dbBean.getImagePath());
                if (compressImage.exists()) {
                    compressImage.delete();
                }
            }
            if (!TextUtils.isEmpty(dbBean.getTailorPath())) {
                File sysVideo = new File(dbBean.getTailorPath());
                if (sysVideo.exists()) {
                    sysVideo.delete();
                }
            }
        }
    }

    //弹出键盘
    public void showKeyboard(EditText editText) {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    //收起键盘
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, hence the check.
        View currentFocus = getWindow().peekDecorView();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty title opens the keyboard each time the page returns; otherwise it stays hidden.
        if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
            showKeyboard(descriptionEdit);
        } else {
            hideKeyboard();
        }
    }
}
