/*
 * Plays one game video fetched by id and shows its author, game, like, comment and reward counts.
 * It also lets the user comment, like, follow, share, reward and download the game. loadVideo
 * builds the request parameters and asks the presenter for details, and the presenter answers
 * through onVideoDetailsLoaded or onCommentPosted. onVideoDetailsLoaded stores videoDetails, the
 * single model that the click handlers read when they fire. Playback starts only after details
 * arrive and, away from Wi-Fi, only once mobile data is allowed. A Handler loop refreshes the seek
 * bar and time labels while playing, and EventBus events from other screens update the counts,
 * follow button and download progress.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.dialog.RealAuthenticationNewDialog;
import com.pellanix.basecommonlib.image.BmImageLoader;
import com.pellanix.basecommonlib.image.ContextUtils;
import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceInfoUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.AppInstallChecker;
import com.torvenix.downframework.utils.DownloadHelper;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.constant.FollowStatus;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVVideoDetailsBean;
import com.torvenix.gamevideo.bean.TitleInfos;
import com.torvenix.gamevideo.event.GVGzEvent;
import com.torvenix.gamevideo.event.PlayerGzEvent;
import com.torvenix.gamevideo.event.VideoDetailShangEvent;
import com.torvenix.gamevideo.event.VideoFromCommentEvent;
import com.torvenix.gamevideo.interfaces.OnActionCallback;
import com.torvenix.gamevideo.mvp.presenter.VideoDetailPresenter;
import com.torvenix.gamevideo.mvp.contract.VideoDetailContract;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.utils.BasePlayerListener;
import com.torvenix.gamevideo.utils.CommonParams;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.utils.ImageLoader;
import com.torvenix.gamevideo.utils.JumpRecorder;
import com.torvenix.gamevideo.utils.ScreenUtils;
import com.torvenix.gamevideo.utils.ShangTitleAdapter;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.weiget.VideoTouchView;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.torvenix.gamevideo.weiget.downbtn.GVProgressButton;
import com.torvenix.gamevideo.weiget.like.LikeButton;
import com.torvenix.gamevideo.weiget.like.OnLikeListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Reachable through ARouter by this path. As the view side of VideoDetailContract, it receives the
 * presenter's results in onVideoDetailsLoaded and onCommentPosted.
 */
@Route(path = "/activity/VideoFromCommentActivity")
public class VideoFromCommentActivity extends BaseGameVideoActivity implements VideoDetailContract.VideoDetailView {

    /**
     * The same code is used to post and to remove the refresh message, so removeMessages with it
     * stops the self-repeating loop in ProgressHandler.
     */
    public final static int MSG_UPDATE_PROGRESS = 1001;
    /**
     * Static, so it is shared by every instance of this activity in the process. Once the user
     * accepts mobile data, later screens of this class play without asking again, until a left
     * click on the dialog sets it back to false.
     */
    public static boolean mobileDataAllowed = false;
    /**
     * Kept so onVideoDetailsLoaded can see a dialog that is already showing and avoid stacking a
     * second one.
     */
    WifiCheckDialog wifiDialog;
    private GVVideoDetailsBean videoDetails;
    private long elapsedTime = 0L;
    /**
     * Epoch seconds at the first successful start of playback. Zero means playback never started,
     * and in that case onDestroy reports no play time.
     */
    long watchStartTime;
    private VideoView videoView;
    private RelativeLayout parentLayout;
    private LinearLayout authorTitleLayout;
    private RelativeLayout headLayout;
    public ImageView coverImage;
    private ImageView headFrame;
    private ImageView gameIcon;
    private LikeButton likeButton;
    private GVProgressButton downloadButton;
    private ImageView commentButton;
    private EditText commentInput;
    public ImageView shareButton;
    private ImageView backButton;
    public ImageView commentBackButton;
    public ImageView statusImage;
    public VideoTouchView touchView;
    private TextView gameNameView;
    private TextView likeCountView;
    private ProgressBar loadingBar;
    private TextView describeView;
    private TextView commentCountView;
    private TextView rewardCountView;
    public SeekBar playProgressBar;
    public ImageView backgroundImage;
    private TextView totalTimeView;
    private TextView currentTimeView;
    LoadService loadService;
    /**
     * Backing buffer for formatter. formatTime clears it before each use, because the Formatter
     * appends to it.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private long lastPosition;
    private double seekRatio;
    private ImageView authorAvatar;
    private ImageView followButton;
    private TextView authorNameView;
    private ImageView commentIcon;
    private ImageView rewardButton;
    /**
     * Created in loadVideo and reused for every request: details, comments, likes, follows,
     * download reports and play time.
     */
    private VideoDetailContract.VideoDetailPresenterContract presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_video_comment;
    }

    @Override
    protected void initData() {
        // Registration for the @Subscribe methods below. It is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(VideoFromCommentActivity.this);
        // The translucent status bar lets the layout draw beneath the status bar. adjustVideoSize
        // adds the status bar height to the usable height to match this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        parentLayout = findView(R.id.rl_gv_video_parent);
        touchView = findView(R.id.gv_videofmc_TouchView);
        videoView = findView(R.id.gv_videofmc_dk_player);

        coverImage = findView(R.id.gv_iv_videofmc_cover);
        backgroundImage = findView(R.id.gv_video_bg);

        statusImage = findView(R.id.gv_videofmc_status);

        headFrame = findView(R.id.gv_videofmc_detail_headframe);
        authorAvatar = findView(R.id.gv_videofmc_detail_headIcon);
        gameNameView = findView(R.id.gv_videofmc_detail_game_name);
        gameIcon = findView(R.id.gv_videofmc_detail_game_icon);
        downloadButton = findView(R.id.gv_videofmc_detail_down_game);
        likeButton = findView(R.id.gv_videofmc_detail_star);
        likeCountView = findView(R.id.gv_videofmc_detail_starnum);
        commentIcon = findView(R.id.gv_videofmc_detail_comment);
        commentCountView = findView(R.id.gv_videofmc_detail_commentnum);
        rewardButton = findView(R.id.gv_videofmc_detail_shang);
        rewardCountView = findView(R.id.gv_videofmc_detail_shangnum);
        authorNameView = findView(R.id.gv_videofmc_detail_author_name);
        followButton = findView(R.id.gv_videofmc_detail_author_gz);
        describeView = findView(R.id.gv_videofmc_detail_describe);
        authorTitleLayout = findView(R.id.gv_videofmc_detail_author_title);

        headLayout = findView(R.id.layout_head);
        commentButton = findView(R.id.img_gv_videofmc_comment);
        commentInput = findView(R.id.ed_gv_videofmc_comment);
        backButton = findView(R.id.img_gv_videofmc_back);
        shareButton = findView(R.id.gv_video_share);
        commentBackButton = findView(R.id.iv_gv_video_comment_back);
        loadingBar = findView(R.id.pb_video_loading);
        playProgressBar = findView(R.id.pb_videofmc_play_progress);

        totalTimeView = findView(R.id.total_time);
        currentTimeView = findView(R.id.curr_time);

        // The listener passes state changes to BasePlayerListener for the cover, status and
        // loading views, and it also starts or stops the progress loop.
        videoView.addOnVideoViewStateChangeListener(new PlayerStateListener(coverImage, statusImage, loadingBar));

        formatBuilder = new StringBuilder();
        // The Formatter writes into formatBuilder using the device's default locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        playProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic updates from updateProgress are ignored here. Only a user drag
                // shows a preview time, and the real seek waits until the touch ends.
                if (!fromUser) {
                    return;
                }
                long duration = videoView.getDuration();
                // Maps bar progress to milliseconds. For example, a duration of 120000 ms with
                // progress 250 on a max of 1000 gives 30000 ms.
                long newposition = (duration * progress) / playProgressBar.getMax();
                if (currentTimeView != null) currentTimeView.setText(formatTime((int) newposition));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Periodic updates are stopped while dragging, so updateProgress cannot move the
                // thumb back under the user's finger.
                progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = videoView.getDuration();
                long newposition = (duration * seekBar.getProgress()) / playProgressBar.getMax();
                // Seeks once, on release, and then restarts the refresh loop at once.
                videoView.seekTo(newposition);
                progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        });
    }

    @Override
    protected void loadVideo() {
        Intent intent = getIntent();
        // The "id" extra is sent as video_id. If the extra is missing, the map receives null.
        String videoId = intent.getStringExtra("id");

        this.lastPosition = intent.getLongExtra("last_position", 0L);

        presenter = new VideoDetailPresenter(this, this);

        // The reload listener below captures this same map, so a retry sends identical parameters.
        Map<String, String> map = CommonParams.getParams(this);
        map.put("video_id", videoId);
        map.put("channelNumber", DeviceUtils.getChannelNumber(this));
        map.put("versionNumber", String.valueOf(DeviceUtils.getVersionCode(this)));

        presenter.getVideoDetails(map);

        // Listeners are bound right after the request goes out, before details arrive. The
        // handlers read videoDetails only when they are clicked.
        bindClickListeners();

        // LoadSir wraps parentLayout. A reload shows the loading view and repeats the request, and
        // the answer arrives again in onVideoDetailsLoaded.
        loadService = LoadSir.getDefault().register(parentLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                presenter.getVideoDetails(map);
            }
        });
    }

    public void playVideo() {
        if (videoView == null) return;
        // If the activity is already destroyed, the player is released and the method returns
        // without starting playback.
        if (ContextUtils.isDestroyed(this)) {
            if (videoView != null) {
                videoView.release();
            } else {
                VideoViewManager.instance().release();
            }
            return;
        }
        // Without details or a URL nothing plays. Only the loading overlay is cleared.
        if (videoDetails == null || TextUtils.isEmpty(videoDetails.getVideo_url())) {
            loadService.showSuccess();
        } else {
            videoView.setUrl(videoDetails.getVideo_url());
            videoView.start();
            // Only the first start sets the timer, so a later playVideo call from the dialog or a
            // reload does not reset the measured watch time.
            if (watchStartTime <= 0) {
                watchStartTime = System.currentTimeMillis() / 1000;
            }
        }
    }

    public void updateProgress() {
        if (videoView == null) {
            return;
        }

        // Position and duration come in milliseconds and are narrowed to int for the ratio and
        // formatTime.
        int pos = (int) videoView.getCurrentPosition();
        int duration = (int) videoView.getDuration();

        if (playProgressBar != null) {
            // A duration of zero or less, as before the media is prepared, skips the bar update.
            // This avoids dividing by zero.
            if (duration > 0) {
                // 处理进度条
                int progress = (int) (pos * 1.0f / duration * playProgressBar.getMax());
                // For example, position 30000, duration 120000 and max 1000 give 0.25 × 1000 =
                // 250.
                playProgressBar.setProgress(progress);
            }
            // 处理缓冲进度
            int bufferEnd = videoView.getBufferedPercentage();
            // A buffered percentage of 95 or more fills the secondary bar completely. Below that,
            // the percentage is multiplied by 10, so 40 becomes 400, which is 40% of a bar whose
            // max is 1000.
            if (bufferEnd >= 95) {
                playProgressBar.setSecondaryProgress(playProgressBar.getMax());
            } else {
                playProgressBar.setSecondaryProgress((int) (bufferEnd * 10f));
            }
        }
        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(pos));
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3725000 ms is 3725 s,
     * which gives 1 hour, 2 minutes and 5 seconds.
     */
    protected String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Clearing the shared builder is required. Otherwise each result would contain every
        // earlier formatted time.
        formatBuilder.setLength(0);
        // Hours appear only when nonzero, so 3725000 gives "1:02:05" and 65000 gives "01:05".
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onCommentPosted(GVDataObject commentResponse) {
        // Ends the sending indicator started by the comment-send handler. A null response counts
        // as a failed send.
        hideLoading();
        if (commentResponse == null) {
            ToastUtils.show(this, "发送失败");
        } else {
            ToastUtils.show(this, commentResponse.getMsg());
            // The input is cleared only on a response, so text typed before a failed send stays in
            // place.
            commentInput.setText("");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onVideoDetailsLoaded(GVVideoDetailsBean videoDetails) {
        // Shows success first. For null details, this is then replaced by the timeout view or the
        // empty view.
        this.loadService.showSuccess();
        if (videoDetails == null) {
            // With no network, the timeout view offers a reload. With a network but no data, the
            // empty view is shown along with the comment back button, so the user can still leave.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                this.loadService.showCallback(TimeoutCallback.class);
            } else {
                this.loadService.showCallback(EmptyCallback.class);
                commentBackButton.setVisibility(View.VISIBLE);
            }
            return;
        }
        this.videoDetails = videoDetails;
        // Width and height arrive as strings. A non-numeric value makes Integer.parseInt throw
        // here, before anything is bound.
        adjustVideoSize(touchView, Integer.parseInt(videoDetails.getWidth()), Integer.parseInt(videoDetails.getHeight()));
        BmImageLoader.load(this, videoDetails.getVideo_cover_img(), coverImage);
        BmImageLoader.load(this, videoDetails.getVideo_cover_img(), backgroundImage);
        // On Wi-Fi, playback starts at once. Otherwise it depends on mobileDataAllowed or on the
        // user's choice in the dialog.
        if (BmNetWorkUtils.isWifiConnected()) {
            playVideo();
        } else {
            if (!mobileDataAllowed) {
                // This early return also skips bindVideoDetails and the pull-up comment step
                // below, although videoDetails has already been stored.
                if (wifiDialog != null && wifiDialog.isShowing()) {
                    return;
                }
                wifiDialog = new WifiCheckDialog(this, new WifiCheckDialog.Callback() {
                    @Override
                    public void leftClick() {
                        // Declining leaves playback unstarted. Only the right button calls
                        // playVideo.
                        mobileDataAllowed = false;
                    }

                    @Override
                    public void rightClick() {
                        mobileDataAllowed = true;
                        playVideo();
                    }
                });
                wifiDialog.show();
            } else {
                playVideo();
            }
        }
        bindVideoDetails(this.videoDetails);
        // The pullUpComment extra opens the comment screen immediately after binding. The extras
        // and animation are the same as in onCommentClick.
        if (getIntent().getBooleanExtra("pullUpComment", false)) {
            Intent intent = new Intent(this, GVCommentActivity.class);
            intent.putExtra("video_id", String.valueOf(this.videoDetails.getId()));
            intent.putExtra("commentType", "videoFrom");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        }
    }

    /**
     * Fits the view to the screen while keeping the video's aspect ratio. On a 1080×1920 screen
     * the screen ratio is 0.5625. A 1920×1080 video (ratio 1.78) fills the width, giving 1080×607.
     * A 540×1200 video (ratio 0.45) fills the height, which includes the status bar: with a 72 px
     * bar that is 1992, and the width becomes 896.
     */
    private void adjustVideoSize(VideoTouchView touchView, int videoWidth, int videoHeight) {
        float videoRatio = videoWidth * 1.0f / videoHeight;
        int maxWidth = DisplayUtils.getScreenWidth();
        int maxHeight = DisplayUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight((Context) this);
        // The screen ratio uses the height without the status bar, although the height-fill branch
        // uses the larger maxHeight.
        float rawSizeRatio = (DisplayUtils.getScreenWidth() * 1.0f) / DisplayUtils.getScreenHeight();
        ViewGroup.LayoutParams containerParams = touchView.getLayoutParams();
        // An equal ratio takes the width branch. A video height of 0 makes videoRatio Infinity,
        // which also takes this branch and yields a height of 0.
        if (videoRatio >= rawSizeRatio) {
            // 宽撑满
            containerParams.width = maxWidth;
            containerParams.height = (int) ((containerParams.width / videoRatio));
        } else {
            // 高撑满
            containerParams.height = maxHeight;
            containerParams.width = (int) (containerParams.height * videoRatio);
        }
        touchView.setLayoutParams(containerParams);
    }

    /**
     * Counts below 10000 are truncated to integers. Larger counts are shown in units of ten
     * thousand with one decimal: 12345 becomes "1.2w" and 10000 becomes "1.0w". String.format uses
     * the default locale, so the decimal separator can differ.
     */
    public String formatCount(float count) {
        if (count < 10000) {
            return String.valueOf((int) count);
        } else {
            return String.format("%.1f", count / 10000) + "w";
        }
    }

    private void bindVideoDetails(GVVideoDetailsBean videoDetails) {
        likeCountView.setText(formatCount(videoDetails.getLike_num()));
        commentCountView.setText(formatCount(videoDetails.getComment_num()));
        rewardCountView.setText(formatCount(videoDetails.getBm_dou_num()));
        gameNameView.setText(videoDetails.getApp_name());
        // The "at" extra prefixes the author's nickname with "@".
        if (getIntent().getBooleanExtra("at", false)) {
            authorNameView.setText("@" + videoDetails.getVideo_user_nick());
        } else {
            authorNameView.setText(videoDetails.getVideo_user_nick());
        }
        describeView.setText(videoDetails.getTitle());
        ImageLoader.loadIcon(this, gameIcon, videoDetails.getApp_icon(), R.drawable.default_icon);
        BmImageLoader.loadWithPlaceholder(this, videoDetails.getVideo_head_url(), authorAvatar, -1);
        // A missing head frame object is treated the same as an empty URL, and both hide the frame
        // view.
        String url = (videoDetails.getHead_frame() == null) ? "" : videoDetails.getHead_frame().getUrl();
        if (TextUtils.isEmpty(url)) {
            headFrame.setVisibility(View.INVISIBLE);
        } else {
            ContextUtils.loadImage(this, url, R.drawable.__picker_default_weixin, R.drawable.__picker_ic_broken_image_black_48dp, headFrame);
        }
        // Converts each title entry into a TitleInfos item and hands the list to ShangTitleAdapter
        // together with authorTitleLayout. When there are no entries, this step is skipped.
        if (videoDetails.getTitle_infos() != null && videoDetails.getTitle_infos().size() != 0) {
            List<TitleInfos> mTitleList = new ArrayList<>();
            for (int i = 0; i < videoDetails.getTitle_infos().size(); i++) {
                GVVideoDetailsBean.TitleInfosBean bean = videoDetails.getTitle_infos().get(i);
                mTitleList.add(new TitleInfos(bean.getUrl(), bean.getHeight(), bean.getWeight()));
            }
            ShangTitleAdapter shangTitleAdapter = new ShangTitleAdapter(this, authorTitleLayout, mTitleList);
        }

        // The follow button is hidden on the viewer's own video. The string id is compared with
        // the numeric userId converted to text.
        if (videoDetails.getVideo_user_id().equals(String.valueOf(UserManager.getInstance().userId))) {
            followButton.setVisibility(View.INVISIBLE);
        } else {
            // An existing follow also hides the button. The followed image is still set, so the
            // view looks right if it is shown later.
            if (videoDetails.getIs_follow().equals(FollowStatus.FOLLOWED)) {
                followButton.setVisibility(View.INVISIBLE);
                followButton.setImageResource(R.drawable.gamevideo_home_gz_ed);
            } else {
                followButton.setVisibility(View.VISIBLE);
                followButton.setImageResource(R.drawable.gamevideo_home_gz);
            }
        }
        // The praise flag is compared against the same FollowStatus.FOLLOWED value that is used
        // for following.
        if (videoDetails.getIs_praise().equals(FollowStatus.FOLLOWED)) {
            likeButton.setLiked(true);
            likeButton.setLikeDrawableRes(R.drawable.ic_heart);
        } else {
            likeButton.setLiked(false);
            likeButton.setUnlikeDrawableRes(R.drawable.ic_heart_off);
        }
    }

    /**
     * Only the button changes. videoDetails keeps its previous follow flag, and that flag is what
     * the follow click handler reads.
     */
    @Subscribe
    public void playerGzEvent(PlayerGzEvent event) {
        if (event.isGz()) {
            followButton.setVisibility(View.INVISIBLE);
            followButton.setImageResource(R.drawable.gamevideo_home_gz_ed);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setImageResource(R.drawable.gamevideo_home_gz);
        }
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst drops repeat taps for 2 seconds. Empty trimmed text or missing details
        // only show a toast. Otherwise a loading indicator appears until onCommentPosted calls
        // hideLoading.
        RxView.clicks(commentButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面", "评论");
                String commentContent = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtils.show(VideoFromCommentActivity.this, "评论内容不能为空");
                    return;
                }

                if (videoDetails == null) {
                    ToastUtils.show(VideoFromCommentActivity.this, "视频内容为空");
                    return;
                }
                VideoFromCommentActivity.this.showLoading("正在发送");
                Map<String, String> params = CommonParams.getParams(VideoFromCommentActivity.this);
                params.put("video_id", String.valueOf(videoDetails.getId()));
                params.put("content", commentContent);

                presenter.sendComment(params);
            }
        });

        RxView.clicks(backButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        RxView.clicks(commentBackButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });

        // Opens the game through VideoJumper using the video's jump rule and app id.
        RxView.clicks(gameIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面", "进游戏详情");
                TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面进游戏详情", videoDetails.getApp_name());
                VideoJumper.jump(VideoFromCommentActivity.this, videoDetails.getJump_rule(), String.valueOf(videoDetails.getApp_id()));
            }
        });

        // Tapping the author header opens the forum profile, except on the viewer's own video. The
        // user id must parse as an int. The player is released after navigating.
        RxView.clicks(headLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String userId = videoDetails.getVideo_user_id();
                if (UserManager.getInstance().userId == Integer.parseInt(userId)) return;
                Bundle bundle = new Bundle();
                bundle.putString("byUserId", videoDetails.getVideo_user_id());
                bundle.putInt("jump_source", 300);
                ARouter.getInstance().build("/forum/ForumUserActivity").with(bundle).navigation();
                if (videoView != null) videoView.release();
            }
        });

        // Each server outcome sets the LikeButton state explicitly. Success changes the local
        // count by one and writes it as a plain number, not through formatCount. Failure restores
        // the previous state and shows the server message, or a network toast when the message is
        // empty.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                Map<String, String> paramsLike = CommonParams.getParams(VideoFromCommentActivity.this);
                paramsLike.put("video_id", String.valueOf(videoDetails.getId()));
                paramsLike.put("flag", "1");
                paramsLike.put("imei", DeviceInfoUtils.getImei(context));
                presenter.praise(paramsLike, new OnActionCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        TCAgent.onEvent(context, "短视频页面", "点赞成功");
                        videoDetails.setLike_num(videoDetails.getLike_num() + 1);
                        likeCountView.setText(String.valueOf(videoDetails.getLike_num()));
                        likeButton.setLiked(true);
                        likeButton.setLikeDrawableRes(R.drawable.ic_heart);
                    }

                    @Override
                    public void onFailure(String msg) {
                        TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面", "点赞失败");
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showMessage(VideoFromCommentActivity.this, "网络连接异常");
                        } else {
                            ToastUtils.showMessage(VideoFromCommentActivity.this, msg);
                        }
                        likeButton.setLiked(false);
                        likeButton.setUnlikeDrawableRes(R.drawable.ic_heart_off);
                    }
                });
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Mirrors liked() with flag "2". On success the count goes down by one, and on
                // failure the button returns to the liked state.
                Map<String, String> paramsLike = CommonParams.getParams(VideoFromCommentActivity.this);
                paramsLike.put("video_id", String.valueOf(videoDetails.getId()));
                paramsLike.put("flag", "2");
                paramsLike.put("imei", DeviceInfoUtils.getImei(VideoFromCommentActivity.this));
                presenter.praise(paramsLike, new OnActionCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面", "取消点赞成功");
                        videoDetails.setLike_num(videoDetails.getLike_num() - 1);
                        likeCountView.setText(String.valueOf(videoDetails.getLike_num()));
                        likeButton.setLiked(false);
                        likeButton.setUnlikeDrawableRes(R.drawable.ic_heart_off);
                    }

                    @Override
                    public void onFailure(String msg) {
                        TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面", "取消点赞失败");
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showMessage(VideoFromCommentActivity.this, "网络连接异常");
                        } else {
                            ToastUtils.showMessage(VideoFromCommentActivity.this, msg);
                        }
                        likeButton.setLiked(true);
                        likeButton.setLikeDrawableRes(R.drawable.ic_heart);
                    }
                });
            }
        });

        // These three handlers delegate to methods declared to throw Exception, which
        // Consumer.accept permits.
        RxView.clicks(commentIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe(value -> onCommentClick(value));
        RxView.clicks(rewardButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(value -> onRewardClick(value));
        RxView.clicks(downloadButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(value -> onDownloadClick(value));

        // The flag follows the stored status: "1" when not followed and "2" when followed. Any
        // other status sends nothing. Success updates videoDetails, so the next tap toggles the
        // other way. Failure leaves both the UI and the model as they were.
        RxView.clicks(followButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面", "关注");
                String followStatus = videoDetails.getIs_follow();
                final Map<String, String> params = CommonParams.getParams(VideoFromCommentActivity.this);
                params.put("by_user_id", String.valueOf(videoDetails.getVideo_user_id()));
                if (FollowStatus.NOT_FOLLOWED.equals(followStatus)) {
                    params.put("flag", "1");
                    presenter.follow(params, new OnActionCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            videoDetails.setIs_follow(FollowStatus.FOLLOWED);
                            followButton.setVisibility(View.INVISIBLE);
                            followButton.setImageResource(R.drawable.gamevideo_home_gz_ed);
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                } else if (FollowStatus.FOLLOWED.equals(followStatus)) {
                    params.put("flag", "2");
                    presenter.follow(params, new OnActionCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            videoDetails.setIs_follow(FollowStatus.NOT_FOLLOWED);
                            followButton.setVisibility(View.VISIBLE);
                            followButton.setImageResource(R.drawable.gamevideo_home_gz);
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                }
            }
        });

        // Tapping the video toggles between pause and resume, throttled to 500 ms. Pausing shows
        // the status image and hides the loading bar.
        RxView.clicks(videoView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                TCAgent.onEvent(context, "短视频页面", "暂停播放");
                if (videoView == null) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    statusImage.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                } else {
                    videoView.resume();
                    statusImage.setVisibility(View.GONE);
                }
            }
        });

        RxView.clicks(shareButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The dialog is built with the video id and fixed arguments, and it is anchored to
                // parentLayout when shown.
                ShareDialog shareDialog = new ShareDialog(context, videoDetails.getId(), 0, "1", true);
                shareDialog.setCallback(new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer integer) {

                    }
                });
                shareDialog.show(VideoFromCommentActivity.this.parentLayout);
            }
        });
    }

    /**
     * Opens the full comment list with a bottom slide animation, using the same extras as the
     * pull-up path in onVideoDetailsLoaded.
     */
    private void onCommentClick(Object value) throws Exception {
        TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面", "评论");
        Intent commentIntent = new Intent(VideoFromCommentActivity.this, GVCommentActivity.class);
        commentIntent.putExtra("video_id", String.valueOf(videoDetails.getId()));
        commentIntent.putExtra("commentType", "videoFrom");
        startActivity(commentIntent);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Starts a verification dialog activity for a result under REWARD_REQUEST_CODE.
     * onActivityResult copies the returned extras into GVShangActivity. String.valueOf turns null
     * fields into the text "null".
     */
    private void onRewardClick(Object value) throws Exception {
        Intent shangIntent = new Intent(this, RealAuthenticationNewDialog.class);
        shangIntent.putExtra("moduleCode", "reward_real_name_type");
        shangIntent.putExtra("video_id", String.valueOf(videoDetails.getId()));
        shangIntent.putExtra("head_fragme_url", String.valueOf(videoDetails.getHead_frame() == null ? "" : videoDetails.getHead_frame().getUrl()));
        shangIntent.putExtra("user_nick", String.valueOf(videoDetails.getVideo_user_nick()));
        shangIntent.putExtra("head_url", String.valueOf(videoDetails.getVideo_head_url()));
        shangIntent.putExtra("video_user_id", String.valueOf(videoDetails.getVideo_user_id()));
        shangIntent.putExtra("shangType", "videoDetail");
        startActivityForResult(shangIntent, VideoFromCommentActivity.REWARD_REQUEST_CODE);
    }

    private void onDownloadClick(Object value) throws Exception {
        TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面", "下载");
        TCAgent.onEvent(VideoFromCommentActivity.this, "短视频页面下载游戏", videoDetails.getApp_name());
        AppInfo appInfo = buildAppInfo(videoDetails);
        // An installed package is marked with appstatus 2. startDownload checks that status to
        // detect an uninstall.
        if (AppInstallChecker.isInstalled(VideoFromCommentActivity.this, videoDetails.getPackage_name())) {
            appInfo.setAppstatus(2);
        }
        // The download report is sent only for states not listed here. It also requires an app id
        // that is present and is not "-10", the fallback that buildAppInfo uses for an unparseable
        // id.
        switch (appInfo.getState()) {
            case DownloadStatus.WAITING:
            case DownloadStatus.STATED:
            case DownloadStatus.LOADING:
            case DownloadStatus.FAILURE:
            case DownloadStatus.CANCEL:
                break;
            default:
                if (!TextUtils.isEmpty(videoDetails.getApp_id()) && !TextUtils.equals("-10", videoDetails.getApp_id())) {
                    presenter.reportDownload(UserManager.getInstance().userId, videoDetails.getId(), videoDetails.getApp_id());
                }
        }
        startDownload(appInfo, downloadButton);
    }

    /**
     * An unparseable app id falls back to -10, and the value is narrowed to int for
     * DownloadHelper.
     */
    private AppInfo buildAppInfo(GVVideoDetailsBean videoListDetails) {
        AppInfo appInfo = DownloadHelper.getAppInfo(
                0, videoListDetails.getDownload_url(), videoListDetails.getApp_name(), videoListDetails.getApp_icon(),
                (int) NumberUtils.parseLong(videoListDetails.getApp_id(), -10L), videoListDetails.getPackage_name(), videoListDetails.getVersion_code(),
                "", "0"
        );
        return appInfo;
    }

    public void startDownload(AppInfo appInfo, GVProgressButton downloadBtn) {

        // Downloading requires write access to external storage. Without it, a settings dialog is
        // shown and nothing is downloaded.
        boolean result = EasyPermissions.hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (result) {
            //cool, you have the permission
            if (appInfo.getAppstatus() == 2 && !AppInstallChecker.isInstalled(context, appInfo.getApppackagename())) {
                ToastUtils.show(context, "发现您已经卸载该应用，请重新安装");
                appInfo.setAppstatus(0);
                EventBus.getDefault().postSticky(new AppStatusEvent(appInfo));
                return;
            }
            // The package and jump rule are recorded before the download starts.
            JumpRecorder.record(appInfo.getApppackagename(), videoDetails.getJump_rule());
            DownloadHelper.download(context, appInfo, downloadBtn);
        }
        else {
            //request it
            new AppSettingsDialog.Builder((Activity) context, "下载需要请求存储权限，请开启存储权限。")
                    .setTitle("权限要求")
                    .setPositiveButton(context.getString(R.string.setting))
                    .setNegativeButton(context.getString(R.string.no), null)
                    .setRequestCode(125)
                    .build().show();
        }
    }

    /**
     * Shared by startActivityForResult in onRewardClick and the check in onActivityResult, so the
     * two must stay equal.
     */
    public static final int REWARD_REQUEST_CODE = 3005;

    public void pausePlayer() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Nothing happens before details load. A play state of 0 calls start(); any other state calls
     * resume().
     */
    public void resumePlayer() {
        if (videoView == null || videoDetails == null) return;
        if (videoView.getCurrentPlayState() == 0) {
            videoView.start();
        } else {
            videoView.resume();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pausePlayer in onPause, so playback follows the activity's foreground state.
        resumePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Watch time is reported in whole seconds, and only when positive. For example, a start at
        // 1000 and a destroy at 1045 report 45.
        if (watchStartTime > 0) {
            long watchDuration = System.currentTimeMillis() / 1000 - watchStartTime;
            if (watchDuration > 0) {
                presenter.reportPlayTime(videoDetails.getId(), watchDuration);
            }
        }

        if (videoView != null) {
            videoView.release();
        } else {
            VideoViewManager.instance().release();
        }

        // Removes any pending refresh message, so the loop stops with the activity.
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    @Subscribe
    public void onEvent(AppDownloadEvent2 event) {
        onDownloadStatusChanged(event.data);
    }

    @Subscribe
    public void gzEvent(GVGzEvent event) {
        if (event.isGz()) {
            followButton.setVisibility(View.INVISIBLE);
            followButton.setImageResource(R.drawable.gamevideo_home_gz_ed);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setImageResource(R.drawable.gamevideo_home_gz);
        }
    }

    /**
     * Accepts only AppInfo payloads. Updates the button only when DownloadChecker tracks that app
     * and its id equals this video's parsed app id, which falls back to -10.
     */
    public void onDownloadStatusChanged(Object appInfo) {
        AppInfo app = (AppInfo) appInfo;
        if (videoDetails != null && DownloadChecker.contains(app.getAppid())) {
            long appId = NumberUtils.parseLong(videoDetails.getApp_id(), -10L);
            if (app.getAppid() == appId) {
                downloadButton.updateProgress(app.getProgress());
                downloadButton.updateStatus(app);
            }
        }
    }

    @Subscribe
    public void rceEvent(VideoFromCommentEvent event) {
        // Takes the new total from the event and formats it like the other counts.
        commentCountView.setText(formatCount(event.getCommentNum()));
    }

    @Subscribe
    public void rceEvent(VideoDetailShangEvent event) {
        if (videoDetails == null) return;
        // Adds the event's amount to the stored total and keeps the model in sync, so 1200 plus 50
        // shows 1250 and a later event adds on top of 1250.
        int oldCount = videoDetails.getBm_dou_num();
        videoDetails.setBm_dou_num(oldCount + event.getBmdNum());
        rewardCountView.setText(formatCount(oldCount + event.getBmdNum()));
    }

    /**
     * Created with the field initializers, so it uses the Looper of the thread that constructs the
     * activity.
     */
    private final ProgressHandler progressHandler = new ProgressHandler(this);

    /**
     * Repeats itself: each MSG_UPDATE_PROGRESS refreshes the UI and schedules the next one. It
     * runs only while the weakly held activity is still reachable.
     */
    private class ProgressHandler extends Handler {

        private final WeakReference<VideoFromCommentActivity> activityWeakReference;

        private ProgressHandler(VideoFromCommentActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoFromCommentActivity activity = activityWeakReference.get();
            if (activity != null && msg.what == MSG_UPDATE_PROGRESS) {
                updateProgress();
                // A 100 ms delay gives about ten refreshes per second, until removeMessages
                // cancels the pending message.
                sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
            }
        }
    }

    /**
     * Adds progress-loop control on top of the base listener's cover, status and loading handling.
     */
    private class PlayerStateListener extends BasePlayerListener {

        public PlayerStateListener(ImageView coverImage, ImageView statusImage, ProgressBar loadingBar) {
            super(coverImage, statusImage, loadingBar);
        }

        @Override
        public void onPlayStateChanged(int playState) {
            super.onPlayStateChanged(playState);
            // start the progress updates in state 3, stop them in state 5
            switch (playState) {
                case 3:
                    progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    break;
                case 5:
                    progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == VideoFromCommentActivity.REWARD_REQUEST_CODE && resultCode == RESULT_OK) {
            TCAgent.onEvent(this, "短视频页面", "打赏");
            Intent shangIntent = new Intent(this, GVShangActivity.class);
            // When data is null, GVShangActivity still opens, but without any of the copied
            // extras.
            if (data != null) {
                shangIntent.putExtra("video_id", data.getStringExtra("video_id"));
                shangIntent.putExtra("head_fragme_url", data.getStringExtra("head_fragme_url"));
                shangIntent.putExtra("user_nick", data.getStringExtra("user_nick"));
                shangIntent.putExtra("head_url", data.getStringExtra("head_url"));
                shangIntent.putExtra("video_user_id", data.getStringExtra("video_user_id"));
                shangIntent.putExtra("shangType", data.getStringExtra("shangType"));
            }
            startActivity(shangIntent);
            overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        }
    }
}
