/*
 * Plays a vertically paged feed of short videos, one full-screen item at a time, and keeps the
 * progress bar, watch-time reports and list contents in step with the presenter and the event bus.
 * The presenter fetches pages into videoList through requestVideoPage. onVideoListLoaded merges
 * them into the adapter and, after a short timer, calls checkNetworkAndPlay, which may ask for
 * consent when off Wi-Fi before playSnapView starts the snapped item. playSnapView records which
 * holder is current, and PlayerStateListener then starts or stops ProgressHandler, whose ticks
 * call updateProgress on that holder. Scrolling, pull-to-refresh, lifecycle pauses and bus events
 * all re-enter this path, so currentViewHolder, currentPosition and playStartTime are shared state
 * that each of them reads and resets.
 */
package com.torvenix.forum.find.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.dialog.RealAuthenticationNewDialog;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.torvenix.basecommonres.loading.EmptyViewHelper;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.forum.R;
import com.torvenix.forum.find.search.ui.activity.SearchActivity;
import com.torvenix.forum.find.ui.mvp.VideoNewContract;
import com.torvenix.forum.find.ui.mvp.VideoNewPresenter;
import com.torvenix.forum.find.ui.adapter.VideoNewDetailsAdapter;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.gamevideo.bean.GVUserBehaviour;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.event.GVGzEvent;
import com.torvenix.gamevideo.event.InterestRefreshEvent;
import com.torvenix.gamevideo.event.RefreshCommentEvent;
import com.torvenix.gamevideo.event.RefreshShangEvent;
import com.torvenix.gamevideo.event.RefreshStarEvent;
import com.torvenix.gamevideo.event.RefreshVidStarEvent;
import com.torvenix.gamevideo.event.ReportEvent;
import com.torvenix.gamevideo.mvp.view.activity.GVShangActivity;
import com.torvenix.gamevideo.mvp.view.fragment.VideoMainFragment;
import com.torvenix.gamevideo.utils.BasePlayerListener;
import com.torvenix.gamevideo.weiget.InterceptingFrameLayout;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view callback and as the click handler for adapter child views.
 * newInstance supplies the arguments that onCreateView reads; without them videoId stays null.
 */
public class VideoNewFragment extends BaseObserverFragment implements BaseQuickAdapter.OnItemChildClickListener, VideoNewContract.View {
    RecyclerView recyclerView;
    /**
     * Item view that was snapped when playback last started. The scroll listener compares the
     * newly snapped view with it to tell whether the user actually moved to another item.
     */
    View snapView;
    PagerSnapHelper snapHelper;
    LinearLayoutManager layoutManager;
    SmartRefreshLayout refreshLayout;
    InterceptingFrameLayout interceptLayout;
    public VideoNewDetailsAdapter adapter;
    VideoNewContract.Presenter presenter;
    public List<GameVideoHomeBean> videoList = new ArrayList<>();
    WifiCheckDialog wifiDialog;
    /**
     * Static, so consent given in the mobile-data dialog carries over to every instance of this
     * fragment until leftClick clears it again.
     */
    public static boolean wifiPlayAllowed;
    /**
     * Offset sent to the presenter. A value of 0 asks for the first page and makes
     * onVideoListLoaded replace the data; loadMore sets it to the current list size, so with 10
     * items loaded the next request starts at 10.
     */
    private int pageIndex = 0;
    public static final int PROGRESS_MESSAGE = 1002;
    /**
     * Shared buffer behind timeFormatter; formatTime clears it before every format call.
     */
    private StringBuilder timeBuilder;
    private String videoId;
    private Formatter timeFormatter;
    private final ProgressHandler progressHandler = new ProgressHandler(this);
    /**
     * Adapter index of the item last passed to playback. playSnapView compares it with the new
     * snap index to work out which neighbour was left behind.
     */
    int currentPosition;
    double seekRatio;
    private VideoNewDetailsAdapter.MyViewHolder currentViewHolder;
    /**
     * Id of the video whose view was last recorded, so snapping back onto the same item does not
     * record it twice.
     */
    private int currentVideoId;
    /**
     * Playback start in epoch seconds, set when the player reports state 3. A value of 0 means no
     * timing is running, and each report resets it to 0 so one session is reported once.
     */
    long playStartTime;
    private LoadService loadService;
    /**
     * Counters for the poor-network check: scheduleStallCheck and showPoorNetworkTip compare
     * bufferCheckCount against lastBufferCount, and stallCount counts the checks that passed.
     */
    private long lastBufferCount = 0;
    private int bufferCheckCount = 0;
    private int stallCount = 0;
    /**
     * Set once the tip has been shown, which stops any further stall checks from being scheduled.
     */
    private boolean networkWarned = false;
    GVUserBehaviour userBehaviour;
    GameVideoHomeBean sharedBean;
    /**
     * When true, the next play after a load runs the full path, with watch-time reporting and view
     * recording. Pull-to-refresh and scrolling set it to false, so the post-load play only starts
     * the video.
     */
    boolean autoPlayEnabled = true;
    private long lastPosition;

    // Refreshes the seek bar and time labels every 100 ms while a video plays.
    private static class ProgressHandler extends Handler {
       /**
        * Weak reference, so a queued message does not keep a destroyed fragment reachable; ticks
        * arriving after collection are dropped.
        */
       private final WeakReference<VideoNewFragment> fragmentRef;

       private ProgressHandler(VideoNewFragment fragment) {
          super();
          this.fragmentRef = new WeakReference(fragment);
       }

       @Override
       public void handleMessage(Message msg) {
          VideoNewFragment fragment = this.fragmentRef.get();
          if (fragment != null) {
             // Reposting keeps the loop alive until something removes message 1002: onDestroy, the
             // start of a seek drag, or player state 5.
             if (msg.what == 1002) {
                fragment.updateProgress();
                fragment.progressHandler.sendEmptyMessageDelayed(1002, 100L);
             }
          }
       }
    }
    /**
     * Packs the video id and resume position into the arguments that onCreateView reads back under
     * the same keys.
     */
    public static VideoNewFragment newInstance(String vid, long lastPosition) {
       VideoNewFragment fragment = new VideoNewFragment();
       Bundle bundle = new Bundle();
       bundle.putString("video_id", vid);
       bundle.putLong("last_position", lastPosition);
       fragment.setArguments(bundle);
       return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
       // events for the whole fragment lifetime.
       EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
       // Stops the ticker first, so no pending tick touches a holder after the shared player
       // manager is released.
       this.progressHandler.removeMessages(1002);
       VideoViewManager.instance().release();
       EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
       return R.layout.gv_video_fragment;
    }

    @Override
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
       // Creates a full-width bar (-1 is MATCH_PARENT) whose height equals the status bar.
       return new LinearLayout.LayoutParams(-1, StatusBarUtils.getStatusBarHeight(this.getActivity()));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
       super.onCreateView(inflater, container, savedInstanceState);
       // Arguments are optional; without them videoId stays null and is passed to the presenter as
       // is.
       if (this.getArguments() != null) {
          this.videoId = this.getArguments().getString("video_id");
          this.lastPosition = this.getArguments().getLong("last_position");
       }

       this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.vf_recycler);
       this.refreshLayout = (SmartRefreshLayout)this.rootView.findViewById(R.id.gv_refreshLayout);
       // With a zero-height footer and auto load-more off, more items load only when the user
       // drags past the end.
       this.refreshLayout.setFooterHeight(0.0F);
       this.refreshLayout.setEnableAutoLoadMore(false);
       this.refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
          this.onLoadMoreRequested(refreshLayout);
       });
       this.refreshLayout.setOnRefreshListener((refreshLayout) -> {
          this.onRefreshRequested(refreshLayout);
       });
       this.refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
          @Override
          public void onFooterMoving(RefreshFooter refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
          }

          @Override
          public void onFooterReleased(RefreshFooter refreshFooter, int footerHeight, int extendHeight) {
          }

          @Override
          public void onFooterStartAnimator(RefreshFooter refreshFooter, int footerHeight, int extendHeight) {
          }

          @Override
          public void onFooterFinish(RefreshFooter refreshFooter, boolean isSuccess) {
          }

          @Override
          public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
          }

          @Override
          public void onHeaderReleased(RefreshHeader refreshHeader, int headerHeight, int extendHeight) {
          }

          @Override
          public void onHeaderStartAnimator(RefreshHeader refreshHeader, int headerHeight, int extendHeight) {
          }

          @Override
          public void onHeaderFinish(RefreshHeader refreshHeader, boolean isSuccess) {
          }

          @Override
          public void onRefresh(RefreshLayout refreshLayout) {
          }

          @Override
          public void onLoadMore(RefreshLayout refreshLayout) {
          }

          @Override
          public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
             // Dragging the header hides the parent's overlaid content. The content is shown again
             // once the layout reaches a state that is neither dragging, header-side nor
             // finishing.
             if (newState.isDragging && newState.isHeader) {
                if (VideoNewFragment.this.getParentFragment() instanceof VideoMainFragment) {
                   ((VideoMainFragment) VideoNewFragment.this.getParentFragment()).hideContentLayout();
                }
             }

             if (!newState.isDragging && !newState.isHeader && !newState.isFinishing) {
                if (VideoNewFragment.this.getParentFragment() instanceof VideoMainFragment) {
                   ((VideoMainFragment) VideoNewFragment.this.getParentFragment()).showContentLayout();
                }
             }

          }
       });
       // The presenter must exist before initRecyclerView, which hands it to the adapter and at
       // once requests the first page through resetList.
       this.presenter = new VideoNewPresenter(this.getContext(), this);
       this.bindInterceptLayout(this.rootView);
       this.registerLoadService();
       this.initRecyclerView();
       // The loading page covers the list until onVideoListLoaded calls showSuccess or swaps in a
       // timeout or failure page.
       EmptyViewHelper.showLoading(this.loadService, 0.8F, Color.parseColor("#000000"));
       Display display = this.getActivity().getWindowManager().getDefaultDisplay();
       display.getWidth();
       display.getHeight();
       return this.rootView;
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
       this.loadMore();
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
       // requestVideoPage, reached through resetList, sets autoPlayEnabled to true, so the flag is
       // cleared afterwards. The post-load play then runs with once set and skips watch-time
       // reporting.
       this.resetList();
       this.autoPlayEnabled = false;
    }

    private void resetList() {
       this.pageIndex = 0;
       // Adapter load-more stays off while the first page is fetched.
       this.adapter.setEnableLoadMore(false);
       this.requestVideoPage();
    }

    private void loadMore() {
       if (this.videoList != null) {
          // The current list size becomes the next offset, so new items append after what is
          // already shown.
          this.pageIndex = this.videoList.size();
          this.requestVideoPage();
       }

    }

    private void bindInterceptLayout(View view) {
       this.interceptLayout = (InterceptingFrameLayout)view.findViewById(R.id.fl_container_video_fragment);
       // Horizontal swipes on the container: one direction opens search, the other opens the
       // profile of the snapped video's uploader.
       this.interceptLayout.setOnLeftMoveListener(() -> {
          this.openSearch();
       });
       this.interceptLayout.setOnRightMoveListener(() -> {
          this.openUploaderProfile();
       });
    }

    private void openSearch() {
       Intent intent = new Intent(this.getActivity(), SearchActivity.class);
       this.startActivity(intent);
    }

    private void openUploaderProfile() {
       // Uses the snapped item rather than currentPosition, so the profile matches what is on
       // screen even if playback has not switched yet.
       View snapView = this.snapHelper.findSnapView(this.layoutManager);
       if (snapView != null) {
          int position = this.layoutManager.getPosition(snapView);
          if (position >= 0) {
             GameVideoHomeBean bean = this.videoList.get(position);
             Intent intent = new Intent(this.getActivity(), ForumUserActivity.class);
             intent.putExtra("byUserId", bean.getVideo_user_id());
             intent.putExtra("position", position);
             intent.putExtra("jump_source", 300);
             this.startActivity(intent);
          }
       }

    }

    private void registerLoadService() {
       // The retry callback of the load pages around the refresh layout shows loading again and
       // restarts from offset 0.
       this.loadService = LoadSir.getDefault().register(this.refreshLayout, (v) -> {
          this.onRetryLoad(v);
       });
    }

    private void onRetryLoad(View v) {
       EmptyViewHelper.showLoading(this.loadService, 0.8F, Color.parseColor("#000000"));
       this.resetList();
    }

    public void showToast(String msg) {
       ToastUtils.show(this.activity, msg);
    }

    public void requestVideoPage() {
       // Every fetch re-enables the full auto-play path; callers that want the lighter path must
       // clear the flag after this call.
       this.autoPlayEnabled = true;
       this.presenter.loadVideoList(this.pageIndex, this.videoId);
    }

    private void initRecyclerView() {
       // The Formatter writes into timeBuilder, so formatTime can reuse one buffer for every label
       // update.
       this.timeBuilder = new StringBuilder();
       this.timeFormatter = new Formatter(this.timeBuilder, Locale.getDefault());
       this.snapHelper = new PagerSnapHelper();
       this.snapHelper.attachToRecyclerView(this.recyclerView);
       this.layoutManager = new LinearLayoutManager(this.getActivity());
       this.recyclerView.setLayoutManager(this.layoutManager);
       this.adapter = new VideoNewDetailsAdapter(this.getActivity(), this.videoList, this, this.presenter, new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
             // Pauses the ticker while the thumb is dragged, so updateProgress does not pull it
             // back to the playing position.
             VideoNewFragment.this.progressHandler.removeMessages(1002);
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
             if (VideoNewFragment.this.currentViewHolder != null && VideoNewFragment.this.currentViewHolder.videoView != null) {
                long duration = VideoNewFragment.this.currentViewHolder.videoView.getDuration();
                long newPosition = 0L;
                if (VideoNewFragment.this.currentViewHolder.seekBar != null) {
                   // Maps the thumb to milliseconds using long arithmetic: a duration of 120000
                   // with progress 500 of max 1000 seeks to 60000.
                   newPosition = duration * (long) seekBar.getProgress() / (long) VideoNewFragment.this.currentViewHolder.seekBar.getMax();
                }

                VideoNewFragment.this.currentViewHolder.videoView.seekTo(newPosition);
                // Restarts the ticker that was stopped when the drag began.
                VideoNewFragment.this.progressHandler.sendEmptyMessage(1002);
             }
          }

          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
             if (fromUser) {
                if (VideoNewFragment.this.currentViewHolder != null && VideoNewFragment.this.currentViewHolder.videoView != null) {
                   long duration = VideoNewFragment.this.currentViewHolder.videoView.getDuration();
                   long newPosition = 0L;
                   if (VideoNewFragment.this.currentViewHolder.seekBar != null) {
                      newPosition = duration * (long) progress / (long) VideoNewFragment.this.currentViewHolder.seekBar.getMax();
                   }

                   if (VideoNewFragment.this.currentViewHolder.currentTimeView != null) {
                      // Only the time label follows the drag; the actual seek waits for
                      // onStopTrackingTouch.
                      VideoNewFragment.this.currentViewHolder.currentTimeView.setText(VideoNewFragment.this.formatTime((int) newPosition));
                   }
                }

                VideoNewFragment.this.scheduleStallCheck();
             }
          }
       });
       this.recyclerView.setAdapter(this.adapter);
       this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
             // Once scrolling is idle (state 0), a different snapped view means the user changed
             // item, so the full path runs with reporting and view recording.
             if (newState == 0) {
                View currentSnapView = VideoNewFragment.this.snapHelper.findSnapView(VideoNewFragment.this.layoutManager);
                if (currentSnapView != VideoNewFragment.this.snapView) {
                   VideoNewFragment.this.autoPlayEnabled = false;
                   VideoNewFragment.this.checkNetworkAndPlay(false);
                }
             }

          }
       });
       // Fetches the first page now that the adapter exists to receive it.
       this.resetList();
       this.adapter.setOnItemChildClickListener(this);
    }

    /**
     * Runs on each tick. Reads position and duration in ms from the current holder's player and
     * writes the bar, the buffer bar and both labels; a null holder or player does nothing.
     */
    public void updateProgress() {
       if (this.currentViewHolder != null && this.currentViewHolder.videoView != null) {
          int currentPosition = (int)this.currentViewHolder.videoView.getCurrentPosition();
          int duration = (int)this.currentViewHolder.videoView.getDuration();
          int bufferedPercent;
          if (this.currentViewHolder.seekBar != null) {
             int progress;
             if (duration > 0) {
                // Expresses the position as a share of the seek bar max: 30000 of 120000 ms with
                // max 1000 gives 250. The step is skipped while duration is 0 or less, which
                // avoids dividing by zero.
                progress = (int)((float)currentPosition * 1.0F / (float)duration * (float)this.currentViewHolder.seekBar.getMax());
                this.currentViewHolder.seekBar.setProgress(progress);
             }

             bufferedPercent = this.currentViewHolder.videoView.getBufferedPercentage();
             // The buffered percent is scaled by ten for the secondary bar, so 40 becomes 400; 95
             // or more fills it to max.
             if (bufferedPercent >= 95) {
                progress = this.currentViewHolder.seekBar.getMax();
                this.currentViewHolder.seekBar.setSecondaryProgress(progress);
             } else {
                this.currentViewHolder.seekBar.setSecondaryProgress(bufferedPercent * 10);
             }
          }

          if (this.currentViewHolder.totalTimeView != null) {
             this.currentViewHolder.totalTimeView.setText(this.formatTime(duration));
          }

          if (this.currentViewHolder.currentTimeView != null) {
             this.currentViewHolder.currentTimeView.setText(this.formatTime(currentPosition));
          }
       }

    }

    protected String formatTime(int timeMs) {
       // Truncates to whole seconds and splits them: 3725000 ms gives 1:02:05, while 65000 ms has
       // no hours and gives 01:05.
       int totalSeconds = timeMs / 1000;
       int seconds = totalSeconds % 60;
       int minutes = totalSeconds / 60 % 60;
       int hours = totalSeconds / 3600;
       // The Formatter appends to this shared builder, so clearing it first keeps earlier labels
       // out of the returned string.
       this.timeBuilder.setLength(0);
       return hours > 0 ? this.timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : this.timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void checkNetworkAndPlay(boolean once) {
       // Does nothing once the activity is destroyed.
       if (!ContextUtils.isDestroyed(this.getActivity())) {
          if (BmNetWorkUtils.isWifi()) {
             this.playSnapView(once);
          } else if (!wifiPlayAllowed) {
             // A new consent dialog is created only when none is showing. Declining leaves
             // playback stopped; accepting sets the static flag and plays.
             if (this.wifiDialog == null || !this.wifiDialog.isShowing()) {
                this.wifiDialog = new WifiCheckDialog(this.getContext(), new WifiCheckDialog.Callback() {
                   @Override
                   public void leftClick() {
                      VideoNewFragment.wifiPlayAllowed = false;
                   }

                   @Override
                   public void rightClick() {
                      TCAgent.onEvent(VideoNewFragment.this.activity, "短视频页面", "播放视频");
                      VideoNewFragment.wifiPlayAllowed = true;
                      VideoNewFragment.this.playSnapView(once);
                   }
                });
                this.wifiDialog.show();
             }
          } else {
             this.playSnapView(once);
          }
       }

    }

    // Reports the watch time of the video left behind, then plays the snapped one.
    private void playSnapView(boolean once) {
       View snapView = this.snapHelper.findSnapView(this.layoutManager);
       if (snapView != null) {
          int adapterPosition = this.layoutManager.getPosition(snapView);
          if (adapterPosition >= 0) {
             if (ContextUtils.isDestroyed(this.getActivity())) {
                // A destroyed activity releases the shared player instead of starting one.
                VideoViewManager.instance().release();
             } else {
                // With once set, both watch-time reporting and the duplicate check are skipped and
                // the snapped item simply starts.
                if (!once) {
                   if (this.playStartTime > 0L) {
                      int position;
                      // The item left behind is the neighbour on the side the user came from:
                      // moving from 3 to 4 reports 3, and moving from 4 back to 3 reports 4. The
                      // index is bounds-checked against the data, and the call ends if it runs
                      // past it.
                      if (this.currentPosition < adapterPosition) {
                         position = adapterPosition - 1;
                      } else {
                         position = adapterPosition + 1;
                         if (position >= this.adapter.getData().size()) {
                            return;
                         }
                      }

                      GameVideoHomeBean preGvHomeVideo = this.adapter.getData().get(position);
                      // Seconds since the state-3 stamp. A zero result is not reported and leaves
                      // the stamp in place.
                      long playTimeSecond = System.currentTimeMillis() / 1000L - this.playStartTime;
                      if (playTimeSecond > 0L) {
                         this.playStartTime = 0L;
                         this.adapter.updatePlayTime(position, playTimeSecond);
                         this.presenter.reportPlayTime(preGvHomeVideo.getId(), playTimeSecond);
                      }
                   }

                   // Snapping back onto the video already recorded ends the call here.
                   if (this.currentVideoId == this.videoList.get(adapterPosition).getId()) {
                      return;
                   }

                   this.presenter.recordVideoView(this.videoList.get(adapterPosition).getApp_id(), this.videoList.get(adapterPosition).getId());
                   this.currentVideoId = this.videoList.get(adapterPosition).getId();
                }

                this.currentPosition = adapterPosition;
                this.snapView = snapView;
                // This holder is what updateProgress, the seek listener and getPlayerView act on
                // until the next snap.
                this.currentViewHolder = (VideoNewDetailsAdapter.MyViewHolder)this.recyclerView.getChildViewHolder(this.snapView);
                if (this.currentViewHolder == null) {
                   return;
                }

                GameVideoHomeBean currentVideo = this.videoList.get(adapterPosition);
                // Follow state cached in the adapter's maps overrides the bound state. Followed
                // uploaders get the button hidden (8 is GONE) and unfollowed ones get it shown (0
                // is VISIBLE); others keep what binding set.
                if (this.adapter.followedUserMap.keySet().contains(currentVideo.getVideo_user_id())) {
                   this.currentViewHolder.followView.setVisibility(8);
                   this.currentViewHolder.followView.setImageResource(R.drawable.gamevideo_home_gz_ed);
                } else if (this.adapter.unfollowedUserMap.keySet().contains(currentVideo.getVideo_user_id())) {
                   this.currentViewHolder.followView.setVisibility(0);
                   this.currentViewHolder.followView.setImageResource(R.drawable.gamevideo_home_gz);
                }

                if (this.videoList != null && this.videoList.get(adapterPosition) != null) {
                   this.currentViewHolder.videoView.setUrl((this.videoList.get(adapterPosition)).getVideo_url());
                   // A new listener for each start ties state changes to this holder's cover, play
                   // icon and spinner, and drives the ticker and playStartTime.
                   this.currentViewHolder.videoView.setOnVideoViewStateChangeListener(new PlayerStateListener(this.currentViewHolder.coverView, this.currentViewHolder.playView, this.currentViewHolder.loadingView));
                   this.currentViewHolder.videoView.start();
                }

             }
          }
       }
    }

    private void scheduleStallCheck() {
       if (!this.networkWarned) {
          // Schedules the delayed check only when both counters match and are nonzero, and only
          // before the tip has been shown.
          if (this.bufferCheckCount != this.lastBufferCount || this.bufferCheckCount == 0) {
             return;
          }

          if (this.recyclerView != null) {
             // Runs 2.5 s later on the UI thread through the list's view message queue.
             this.recyclerView.postDelayed(() -> {
                this.showPoorNetworkTip();
             }, 2500L);
          }
       }

    }

    // Shows the poor-network hint once, on the second detected stall.
    private void showPoorNetworkTip() {
       // Skipped if the buffer count has moved more than one step past lastBufferCount, is zero,
       // or has reached 96.
       if (this.bufferCheckCount > this.lastBufferCount + 1L || this.bufferCheckCount == 0L || this.bufferCheckCount >= 96) {
          return;
       }

       if (this.getActivity() == null) {
          return;
       }

       // Only the second qualifying check shows the tip; later checks only raise the count.
       ++this.stallCount;
       if (this.stallCount == 2 && !this.networkWarned) {
          this.networkWarned = true;
          ToastUtils.show(this.getActivity(), "您当前的网络环境不佳,视频播放会有卡顿,建议更换网络环境");
       }
    }

    @Override
    public void onVideoListLoaded(List<GameVideoHomeBean> data) {
       // Ends the pull animation as failed when offline, then always ends any load-more in
       // progress.
       if (!BmNetWorkUtils.isConnected()) {
          this.refreshLayout.finishRefresh(false);
       } else {
          this.refreshLayout.finishRefresh();
       }

       this.refreshLayout.finishLoadMore();
       // Creates the behaviour record with an empty list on first use, before it is passed to the
       // adapter.
       if (this.userBehaviour == null) {
          this.userBehaviour = new GVUserBehaviour();
       }

       if (this.userBehaviour.getList() == null) {
          this.userBehaviour.setList(new ArrayList());
       }

       // A null result shows an error page only when nothing is on screen yet. With items already
       // shown, being offline gives a toast and an online failure changes nothing.
       if (data == null && !BmNetWorkUtils.isConnected()) {
          if (this.adapter.getData().size() <= 0) {
             EmptyViewHelper.showTimeout(this.loadService, "", R.drawable.gv_timeout_img, 0.8F, Color.parseColor("#000000"));
          } else {
             ToastUtils.showMessage(this.activity, this.getString(R.string.network_err));
          }

       } else if (data == null) {
          if (this.adapter.getData().size() <= 0) {
             EmptyViewHelper.showLoadFailure(this.loadService, "", R.drawable.gv_load_failure, 0.8F, Color.parseColor("#000000"));
          }

       } else {
          // Offset 0 replaces the shown items; any other offset appends.
          if (this.pageIndex == 0) {
             this.adapter.setUserBehaviour(this.userBehaviour);
             this.adapter.getData().clear();
             this.adapter.addData(data);
          } else {
             this.adapter.setUserBehaviour(this.userBehaviour);
             this.adapter.addData(data);
          }

          this.loadService.showSuccess();
          // The 200 ms main-thread timer gives the list time to lay out the new rows before
          // playback looks for a snapped view. autoPlayEnabled then decides whether the full path
          // runs.
          Flowable.timer(200L, TimeUnit.MILLISECONDS).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber() {
             public void onTimerFired(Long aLong) {
                VideoNewFragment.this.checkNetworkAndPlay(!VideoNewFragment.this.autoPlayEnabled);
             }

             @Override
             public void onNext(Object value) {
                this.onTimerFired((Long)value);
             }
          });
       }
    }

    public VideoView getPlayerView() {
       if (this.currentViewHolder != null) {
          // Looks up the player by view id in the current holder; returns null until something has
          // played.
          return (VideoView)this.currentViewHolder.getView(R.id.gv_video_dk_player);
       }
       return null;
    }

    @Override
    public int onAppAdded(Object object) {
       final AppInfo info = (AppInfo)object;
       // Refreshes the adapter's state for the app when the checker tracks it or its state is -1,
       // then defers to the base class for the return value.
       if (DownloadChecker.contains(info.getAppid())) {
          this.adapter.updateAppState(info.getAppid());
       } else if (info.getState() == -1) {
          this.adapter.updateAppState(info.getAppid());
       }

       return super.onAppAdded(object);
    }

    @Subscribe
    public void shareEvent(GameVideoHomeBean event) {
       this.sharedBean = event;
    }

    @Subscribe
    public void rceEvent(RefreshCommentEvent event) {
       this.adapter.refreshComment(event);
    }

    @Subscribe
    public void rseEvent(RefreshShangEvent event) {
       this.adapter.refreshReward(event);
    }

    @Subscribe
    public void rStarEvent(RefreshStarEvent event) {
       this.adapter.refreshStar(event);
    }

    @Subscribe
    public void rvsEvent(RefreshVidStarEvent event) {
       this.adapter.refreshVideoStar(event);
    }

    @Subscribe
    public void reportEvent(ReportEvent event) {
       this.adapter.handleReport(event);
    }

    @Subscribe
    public void gzEvent(GVGzEvent event) {
       this.adapter.refreshFollow(event, this.currentPosition);
    }

    @Subscribe
    public void interestRefresh(InterestRefreshEvent event) {
       // After the adapter drops the item, reaching the last index means the feed needs more data;
       // otherwise the newly snapped item plays with full reporting.
       this.adapter.removeInterest(event.getPosition());
       this.adapter.refreshInterest(event.getPosition());
       if (this.adapter.getData().size() - 1 == event.getPosition()) {
          this.requestVideoPage();
       } else {
          this.checkNetworkAndPlay(false);
       }

    }

    public void pausePlayback() {
       if (this.currentViewHolder != null && this.currentViewHolder.videoView != null) {
          // Pauses the current player when there is one; otherwise releases the shared manager.
          this.currentViewHolder.videoView.pause();
       } else {
          VideoViewManager.instance().release();
       }

       // Each missing piece ends the call, because reporting needs the snapped index, the data and
       // the presenter.
       if (this.snapHelper == null) {
          return;
       }

       View snapView = this.snapHelper.findSnapView(this.layoutManager);
       if (snapView == null) {
          return;
       }

       if (this.layoutManager == null) {
          return;
       }

       if (this.adapter == null) {
          return;
       }

       if (this.presenter == null) {
          return;
       }

       int position = this.layoutManager.getPosition(snapView);
       if (position >= 0 && position < this.adapter.getData().size()) {
          // Reports the snapped item's watch time and zeroes the stamp, so a later scroll does not
          // report the same session again.
          if (this.playStartTime > 0L) {
             GameVideoHomeBean preGvHomeVideo = this.adapter.getData().get(position);
             long playTimeSecond = System.currentTimeMillis() / 1000L - this.playStartTime;
             if (playTimeSecond > 0L) {
                this.playStartTime = 0L;
                if (preGvHomeVideo != null) {
                   this.presenter.reportPlayTime(preGvHomeVideo.getId(), playTimeSecond);
                }
             }
          }

       }
    }

    public void resumePlayback() {
       if (this.recyclerView != null && this.snapView != null) {
          VideoNewDetailsAdapter.MyViewHolder holder = (VideoNewDetailsAdapter.MyViewHolder)this.recyclerView.getChildViewHolder(this.snapView);
          if (holder != null) {
             if (holder.videoView != null) {
                // A player still in state 0 gets start; any other state gets resume.
                if (holder.videoView.getCurrentPlayState() == 0) {
                   holder.videoView.start();
                } else {
                   holder.videoView.resume();
                }

             }
          }
       }
    }

    @Override
    public void onResume() {
       super.onResume();
       // Paired with onPause, which pauses and reports watch time. snapView must already have been
       // set by playSnapView, or nothing resumes.
       this.resumePlayback();
    }

    @Override
    public void onPause() {
       super.onPause();
       this.pausePlayback();
    }

    public int getCurrentPosition() {
       return this.currentPosition;
    }

    public int getCurrentVideoId() {
       // Reads the id at currentPosition from the adapter data, or returns 0 when there is no
       // data.
       return this.adapter != null && this.adapter.getData().size() != 0 ? this.adapter.getData().get(this.currentPosition).getId() : 0;
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
       int id = view.getId();
       // The reward button first opens a real-name check screen, carrying the video and uploader
       // details as strings. Its result comes back under request 3006.
       if (id == R.id.gv_video_detail_shang && !ContextUtils.isDestroyed(this.getActivity())) {
          GameVideoHomeBean gvHomeVideo = this.adapter.getData().get(position);
          Intent intent = new Intent(this.getActivity(), RealAuthenticationNewDialog.class);
          intent.putExtra("moduleCode", "reward_real_name_type");
          intent.putExtra("video_id", String.valueOf(gvHomeVideo.getId()));
          // A missing head frame is sent as an empty string.
          intent.putExtra("head_fragme_url", String.valueOf(gvHomeVideo.getHead_frame() != null ? gvHomeVideo.getHead_frame().getUrl() : ""));
          intent.putExtra("user_nick", String.valueOf(gvHomeVideo.getVideo_user_nick()));
          intent.putExtra("head_url", String.valueOf(gvHomeVideo.getVideo_head_url()));
          intent.putExtra("video_user_id", String.valueOf(gvHomeVideo.getVideo_user_id()));
          intent.putExtra("position", String.valueOf(position));
          intent.putExtra("shangType", "videoHome");
          this.startActivityForResult(intent, 3006);
       }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // On RESULT_OK (-1), the details returned by the check screen are forwarded to the reward
       // screen; without result data the reward screen opens with no extras.
       if (requestCode == 3006 && resultCode == -1) {
          TCAgent.onEvent(this.getContext(), "短视频页面", "打赏");
          Intent intent = new Intent(this.getContext(), GVShangActivity.class);
          if (data != null) {
             intent.putExtra("video_id", data.getStringExtra("video_id"));
             intent.putExtra("head_fragme_url", data.getStringExtra("head_fragme_url"));
             intent.putExtra("user_nick", data.getStringExtra("user_nick"));
             intent.putExtra("head_url", data.getStringExtra("head_url"));
             intent.putExtra("video_user_id", data.getStringExtra("video_user_id"));
             intent.putExtra("position", data.getStringExtra("position"));
             intent.putExtra("shangType", data.getStringExtra("shangType"));
          }

          this.startActivity(intent);
          if (this.activity != null) {
             // Slides the reward screen in from the bottom.
             this.activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
          }
       }

    }

    /**
     * Player state listener, created for each start in playSnapView.
     */
    private class PlayerStateListener extends BasePlayerListener {
       public PlayerStateListener(ImageView ivCover, ImageView ivPlay, ProgressBar pbLoading) {
          super(ivCover, ivPlay, pbLoading);
       }

       @Override
       public void onPlayStateChanged(int playState) {
          super.onPlayStateChanged(playState);
          // State 3 starts the ticker and stamps the start time used for watch-time reports, and
          // state 5 stops the ticker. Other states only reach the base listener.
          switch(playState) {
          case 3:
             VideoNewFragment.this.progressHandler.sendEmptyMessage(1002);
             VideoNewFragment.this.playStartTime = System.currentTimeMillis() / 1000L;
             break;
          case 5:
             VideoNewFragment.this.progressHandler.removeMessages(1002);
             break;
          }

       }
    }
}
