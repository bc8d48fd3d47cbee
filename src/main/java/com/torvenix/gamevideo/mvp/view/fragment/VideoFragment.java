/*
 * Runs a full-screen vertical video feed in which a PagerSnapHelper makes each RecyclerView item
 * one page, and the player from VideoPlayer.getInstance() is bound to whichever item snaps into
 * place. Feed requests go to the presenter through requestHomeData, loadMoreData or
 * requestDataIfEmpty. showVideos merges the returned list into the adapter and schedules
 * playSnapped 200 ms later. playSnapped waits while a load-more is pending and asks before using
 * mobile data; playCurrentVideo then reports watched time and play counts, moves the player onto
 * the snapped holder and installs a listener for progress, stalls and completion. EventBus
 * subscribers, registered from onCreate to onDestroy, forward item updates to the adapter and
 * drive an upload banner at the top.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.DiskCache;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.helper.EmptyViewHelper;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVHomeBean;
import com.torvenix.gamevideo.bean.GVUserBehaviour;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.bean.ReleaseToMyBus;
import com.torvenix.gamevideo.bean.VideoFragmentBus;
import com.torvenix.gamevideo.bean.VideoHomeDataRequest;
import com.torvenix.gamevideo.bean.VideoRelaseSuccessBus;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.bean.VideoUploadBus;
import com.torvenix.gamevideo.event.GVGzEvent;
import com.torvenix.gamevideo.event.InterestRefreshEvent;
import com.torvenix.gamevideo.event.RefreshCommentEvent;
import com.torvenix.gamevideo.event.RefreshShangEvent;
import com.torvenix.gamevideo.event.RefreshStarEvent;
import com.torvenix.gamevideo.event.RefreshVidStarEvent;
import com.torvenix.gamevideo.event.ReportEvent;
import com.torvenix.gamevideo.mvp.adapter.VideoDetailsAdapter;
import com.torvenix.gamevideo.mvp.contract.VideoContract;
import com.torvenix.gamevideo.mvp.presenter.VideoPresenter;
import com.torvenix.gamevideo.mvp.view.activity.GVSearchActivity;
import com.torvenix.gamevideo.mvp.view.activity.PlayerHomeActivity;
import com.torvenix.gamevideo.utils.ImageLoader;
import com.torvenix.gamevideo.utils.VideoPlayer;
import com.torvenix.gamevideo.utils.ScreenUtils;
import com.torvenix.gamevideo.utils.DensityUtils;
import com.torvenix.gamevideo.weiget.InterceptingFrameLayout;
import com.torvenix.gamevideo.weiget.VideoTouchView;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Suppresses the lint warning about ignored subscribe results, which applies to the three 3-second
 * banner timers that discard the Disposable returned by subscribe(Consumer).
 */
@SuppressLint("CheckResult")
public class VideoFragment extends BaseObserverFragment implements VideoContract.View2 {
    /**
     * Obtained in initRecyclerView; released and detached from its listener in onDestroy.
     */
    VideoPlayer videoPlayer;
    VideoDetailsAdapter adapter;
    VideoContract.Presenter presenter;
    InterceptingFrameLayout interceptLayout;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * Indexed by the snapped adapter position in playCurrentVideo and in the right-swipe handler,
     * so those lookups assume it holds the adapter's items in the same order.
     */
    List<GameVideoHomeBean> videoList = new ArrayList<>();
    PagerSnapHelper snapHelper;
    LinearLayoutManager layoutManager;
    /**
     * Adapter position of the item last bound by playCurrentVideo; compared with the next snap
     * position to choose which item gets the watched-time report, and read by gzEvent and
     * getCurrentVideoId.
     */
    int currentPosition;
    /**
     * Item view of the bound holder; the scroll listener replays only when the snapped view
     * differs from it, onReset nulls it, and resumePlayer does nothing while it is null.
     */
    View currentView;
    boolean hidden;

    /**
     * Sized in initViews to 50 dp high with a top margin equal to the status bar height.
     */
    RelativeLayout releaseUploadLayout; //布局容器
    LinearLayout releaseLayout;
    LinearLayout releaseSuccessLayout;
    LinearLayout releaseFailLayout;
    ImageView releaseImage;
    ImageView releaseStatusImage;
    TextView releaseStatusText;
    TextView releaseProgressText;
    TextView failText;
    View maskView;
    /**
     * Upload id taken from a status-0 VideoFragmentBus; progress and status events carrying any
     * other id are ignored.
     */
    private String releaseIdentification;
    /**
     * True from a status-0 event until a status-1 event or one of the 3-second hide timers runs.
     */
    private boolean releaseShowing;

    GameVideoHomeBean sharedVideo; //分享的视频
    /**
     * Starts at 0, so the first list lands in the append branch of showVideos; refreshData resets
     * it to 1 so the next list replaces the data, and each accepted list increments it.
     */
    int page;
    /**
     * Epoch seconds recorded in onPrepared while the fragment is resumed; 0 means no watched time
     * is pending, and it is cleared once the time is reported.
     */
    long playStartTime;
    /**
     * True from loadMoreData until its list arrives in showVideos, or the next requestHomeData or
     * requestDataIfEmpty.
     */
    boolean loadingMore;
    /**
     * Replaced by every showVideos call and sent back with each request; it is null only before
     * the first response.
     */
    GVUserBehaviour userBehaviour; //用户行为数据

    /**
     * Wraps refreshLayout to show the loading, timeout, failure or content state.
     */
    private LoadService loadService;
    /**
     * playCurrentVideo returns early when the snapped video has this id, so the same video is
     * neither counted nor restarted twice; resumePlayer sets it to 0 to force preparation.
     */
    private int currentVideoId; //上报播放事件
    private int tabIndex;
    /**
     * Static, so once mobile-data playback is accepted it holds for every instance of this
     * fragment until the process ends or the dialog's left button is pressed.
     */
    public static boolean allowMobileData;
    /**
     * Kept so playSnapped can tell whether a dialog is already on screen and not stack another.
     */
    WifiCheckDialog wifiDialog;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscribers below receive events for the
        // whole fragment lifetime, including while its view is hidden.
        EventBus.getDefault().register(this);
    }


    @Override public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Release comes first; clearing the listener afterwards stops callbacks that capture
            // this fragment's view holders from firing after destruction.
            videoPlayer.release();
            videoPlayer.setPlayerListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gv_video_fragment;
    }

    @Override
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getScreenHeight(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run first: the lookups below read rootView, which this base call is expected to
        // fill.
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.vf_recycler);
        refreshLayout = rootView.findViewById(R.id.gv_refreshLayout);
        // A zero-height footer with auto-load off means more data is fetched only on an explicit
        // pull-up, with no visible footer.
        refreshLayout.setFooterHeight(0.0F);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                // Goes through requestHomeData, which sets autoPlay so the snapped item starts
                // once the list arrives.
                requestHomeData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                // refreshData sets page to 1 so showVideos clears the list before adding the new
                // one.
                refreshData();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // While the header is dragged the parent's overlay is hidden; once the state is
                // neither dragging, header nor finishing (the idle state, for example), it is
                // shown again.
                if (newState.isDragging) {
                    if (newState.isHeader) { //正在顶部下拉刷新
                        if (getParentFragment() instanceof VideoMainFragment) {
                            ((VideoMainFragment) getParentFragment()).hideContentLayout();
                        }
                    }
                }
                if (!newState.isDragging && !newState.isHeader && !newState.isFinishing) {//收起刷新布局
                    if (getParentFragment() instanceof VideoMainFragment) {
                        ((VideoMainFragment) getParentFragment()).showContentLayout();
                    }
                }
            }

            // Only onStateChanged has a body; refresh and load-more are triggered by the two
            // listeners registered above.
            @Override public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override public void onHeaderReleased(RefreshHeader header, int headerHeight, int offsetMax) {

            }

            @Override public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int offsetMax) {

            }

            @Override public void onFooterReleased(RefreshFooter footer, int footerHeight, int offsetMax) {

            }

            @Override public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int offsetMax) {

            }
        });

        //创建Presenter
        presenter = new VideoPresenter(getContext(), this);
        // Order matters: the presenter must exist before initRecyclerView, which hands it to the
        // adapter and calls checkExam, and initLoadSir needs refreshLayout, which was found above.
        initViews(rootView);
        initRecyclerView();
        initLoadSir();
        // The loading state covers the feed until the first showVideos call switches it to
        // content, timeout or failure.
        EmptyViewHelper.showLoading(loadService, 0.8f, Color.parseColor("#000000"));
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        return rootView;
    }

    /**
     * Disables the adapter's load-more before refetching, and page 1 makes the response replace
     * the current items.
     */
    private void refreshData() {
        page = 1;
        adapter.setEnableLoadMore(false);
        requestHomeData();
    }

    private void initViews(View view) {
        // Container that reports horizontal swipes: a left move opens search and a right move
        // opens the snapped author's home page.
        interceptLayout = view.findViewById(R.id.fl_container_video_fragment);
        releaseUploadLayout = view.findViewById(R.id.relase_upload_layout);
        releaseLayout = view.findViewById(R.id.gv_release_layout);
        releaseSuccessLayout = view.findViewById(R.id.release_layout_success);
        releaseFailLayout = view.findViewById(R.id.release_layout_fail);
        releaseImage = view.findViewById(R.id.gv_release_img);
        releaseStatusImage = view.findViewById(R.id.release_img_status);
        releaseProgressText = view.findViewById(R.id.release_progress);
        failText = view.findViewById(R.id.tv_fail);
        releaseStatusText = view.findViewById(R.id.gv_release_status);
        maskView = view.findViewById(R.id.view_mengceng);
        // Height 50 dp converted to pixels; the top margin keeps the banner below the status bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 50.0));
        params.setMargins(0, ScreenUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
        releaseUploadLayout.setLayoutParams(params);

        interceptLayout.setOnLeftMoveListener(new InterceptingFrameLayout.OnLeftMoveListener() {
            @Override public void onLeftMove() {
                Intent intent = new Intent(getActivity(), GVSearchActivity.class);
                startActivity(intent);
            }
        });
        interceptLayout.setOnRightMoveListener(new InterceptingFrameLayout.OnRightMoveListener() {
            @Override public void onRightMove() {
                // Returns when nothing is snapped or the view has no adapter position (-1), so the
                // list lookup below gets only a valid index.
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                int snapPosition = layoutManager.getPosition(snapView);
                if (snapPosition < 0) {
                    return;
                }
                GameVideoHomeBean videoBean = videoList.get(snapPosition);
                Intent intent = new Intent(getActivity(), PlayerHomeActivity.class);
                // Passes the author's user id, the snapped position and a jump_source of 1 to the
                // author page.
                intent.putExtra("userId", videoBean.getVideo_user_id());
                intent.putExtra("position",snapPosition);
                intent.putExtra("jump_source", 1);
                startActivity(intent);
            }
        });
    }

    private void initLoadSir() {
        // The reload handler shows the loading state again and repeats the feed request.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                EmptyViewHelper.showLoading(loadService, 0.8f, Color.parseColor("#000000"));
                requestHomeData();
            }
        });
    }

    public void showToast(String message) {
        // Uses the activity field inherited from the base fragment.
        com.pellanix.basecommonlib.utils.ToastUtils.show(activity, message);
    }

    /**
     * 请求数据
     */
    public void requestHomeData() {
        // 强制是第一个视频自动播放
        autoPlay = true;
        // Clears a pending load-more so the response is merged by page and playSnapped is no
        // longer blocked.
        loadingMore = false;
        VideoHomeDataRequest request = new VideoHomeDataRequest();
        // Falls back to a fixed channel string when no channel can be read from the app.
        request.setChannel_number(AppUtils.getChannel(getActivity()) == null ?
                "joke" : AppUtils.getChannel(getActivity()));
        request.setMobile_platform("android");
        request.setToken(UserManager.getInstance().token);
        request.setPlatform_id("1");
        request.setStatistics_no(DeviceUtils.getStatisticsNo(getContext()));
        // Null before the first response; afterwards it is the behaviour object returned with the
        // previous list.
        request.setUser_behaviour(userBehaviour);
        // Asynchronous; showVideos is the method here that takes the returned list and behaviour.
        presenter.getHomeData(request);
    }

    public void loadMoreData() {
        // Makes showVideos replace the current list instead of appending, and blocks playSnapped
        // until its list arrives, or the next requestHomeData or requestDataIfEmpty.
        loadingMore = true;
        VideoHomeDataRequest request = new VideoHomeDataRequest();
        request.setChannel_number(AppUtils.getChannel(getActivity()) == null ?
                "baidu" : AppUtils.getChannel(getActivity()));
        request.setMobile_platform("android");
        request.setToken(UserManager.getInstance().token);
        request.setPlatform_id("1");
        request.setStatistics_no(DeviceUtils.getStatisticsNo(getContext()));
        request.setUser_behaviour(userBehaviour);
        presenter.getHomeData(request);
        // Stops playback as soon as the request is sent. autoPlay is left as it was, so after a
        // scroll has set it false the replacing list arrives without starting playback.
        videoPlayer.stop();
    }

    /**
     * Also clears loadingMore, but leaves page and autoPlay untouched, and sends a request only
     * when the list is empty.
     */
    public void requestDataIfEmpty() {
        loadingMore = false;
        if (videoList == null || videoList.size() <= 0) {
            VideoHomeDataRequest request = new VideoHomeDataRequest();
            request.setChannel_number(AppUtils.getChannel(getActivity()) == null ?
                    "baidu" : AppUtils.getChannel(getActivity()));
            request.setMobile_platform("android");
            request.setToken(UserManager.getInstance().token);
            request.setPlatform_id("1");
            request.setStatistics_no(DeviceUtils.getStatisticsNo(getContext()));
            request.setUser_behaviour(userBehaviour);
            // Guards against a call that arrives before onCreateView has created the presenter.
            if (presenter != null) {
                presenter.getHomeData(request);
            }
        }
    }

    private void initRecyclerView() {
        // One item per page: a fling settles on exactly one item, which findSnapView then returns.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoDetailsAdapter(getActivity(), videoList, this, presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only when scrolling stops, and only if the settled item is not the one already
                // bound, does playback switch; autoPlay is cleared because the user chose this
                // item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (snapHelper.findSnapView(layoutManager) != currentView) {
                        autoPlay = false;
                        playSnapped(false);
                    }
                }
            }
        });
        videoPlayer = VideoPlayer.getInstance();
        // Runs after the presenter exists, since checkExam may call it.
        checkExam();
    }


    /**
     * true, 只是mask
     * false, 视频播放
     */
    public void playSnapped(boolean mask) {
        // Playback is blocked from loadMoreData until its list arrives or the next requestHomeData
        // or requestDataIfEmpty call clears the flag.
        if (loadingMore) {
            return;
        }
        // Wi-Fi plays at once; otherwise playback needs the static consent flag, and without it a
        // confirmation dialog is shown.
        if (isWifiConnected(getContext())) {
            playCurrentVideo(mask);
        } else {
            if (allowMobileData) {
                playCurrentVideo(mask);
            } else {
                // A dialog already on screen absorbs repeated calls, such as one from a scroll and
                // one from a timer.
                if (wifiDialog != null && wifiDialog.isShowing()) {
                    return;
                }
                wifiDialog = new WifiCheckDialog(getContext(), new WifiCheckDialog.Callback(){

                    @Override public void leftClick() {
                        // Leaves consent off, so the next playSnapped call on mobile data shows
                        // the dialog again.
                        allowMobileData = false;
                    }

                    @Override public void rightClick() {
                        // Records an analytics event, stores consent for later calls and plays the
                        // item that was snapped when the dialog was created.
                        TCAgent.onEvent(activity, "短视频页面", "播放视频");
                        allowMobileData = true;
                        playCurrentVideo(mask);
                    }
                });
                wifiDialog.show();
            }
        }
    }

    private void playCurrentVideo(boolean mask) {
        // Returns when nothing is snapped, for example while the list is empty.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int snapPosition = layoutManager.getPosition(snapView);
        if (snapPosition < 0) {
            return;
        }
        // In mask mode (mask true), reporting and restarting are skipped and the running player is
        // only moved onto the snapped holder.
        if (!mask) { //不是mask模式,即播放视频,上报数据
            if (playStartTime > 0) { //开始播放过
                int playPosi;
                GameVideoHomeBean homeBean;
                // The item being left is taken to be one step away from the snapped item, on the
                // side the user scrolled from. For example, with currentPosition 3 and
                // snapPosition 4 the duration goes to item 3; with currentPosition 5 and
                // snapPosition 4 it goes to item 5. When both are equal it goes to that item.
                if (currentPosition < snapPosition) { //向下滑动,那么就是上一个
                    // When scrolling forward, the item before the new one is taken as the one
                    // being left.
                    playPosi = snapPosition - 1;
                    homeBean = adapter.getData().get(playPosi);
                } else if (currentPosition == snapPosition) {
                    playPosi = snapPosition;
                    homeBean = adapter.getData().get(playPosi);
                } else {
                    playPosi = snapPosition + 1;
                    // No item after the snapped one means nothing is reported and the bind is
                    // abandoned.
                    if (playPosi >= adapter.getData().size()) {
                        return;
                    }
                    homeBean = adapter.getData().get(playPosi);
                }
                // Whole seconds, matching playStartTime. A start at 1000.4 s and a switch at
                // 1000.9 s both give 1000, so time is 0 and nothing is reported.
                long overTime = System.currentTimeMillis() / 1000;
                long time = overTime - playStartTime;
                // When time is 0, playStartTime is kept, so the next switch measures from the same
                // start.
                if (time > 0) {
                    // Cleared before reporting so the same interval is never reported twice.
                    playStartTime = 0;
                    adapter.updatePlayTime(playPosi, time);
                    presenter.reportPlayDuration(homeBean.getId(), time);
                }
            }
            // The same video id means it is already bound, so the play count, stop and rebind
            // below are skipped.
            if (currentVideoId == videoList.get(snapPosition).getId()) {
                return;
            }
            //上报播放量
            presenter.reportPlayCount(videoList.get(snapPosition).getApp_id(), videoList.get(snapPosition).getId());
            currentVideoId = videoList.get(snapPosition).getId();
            // Stops the previous video before the player is pointed at the new URL below.
            videoPlayer.stop(); //切换视频时或者停止
        }
        currentPosition = snapPosition;
        currentView = snapView;

        // Assumes every item view in the RecyclerView belongs to a MyViewHolder.
        VideoDetailsAdapter.MyViewHolder holder = (VideoDetailsAdapter.MyViewHolder) recyclerView.getChildViewHolder(currentView);
        if (mask) {
            // Mask mode hides the cover at once and copies the player's rotation, because the
            // running video is reattached rather than prepared again.
            holder.coverView.setVisibility(View.GONE);
            holder.textureView.setRotation(videoPlayer.getRotation());
        } else {
            if (holder.coverView == null) return;
            // The cover stays visible over the texture until 300 ms after onPrepared.
            holder.coverView.setVisibility(View.VISIBLE);
            videoPlayer.reset(); //先重置,给切换做准备
            // Set again after reset; if the previous listener's onReset runs during reset it nulls
            // currentView, and this restores it.
            currentView = snapView;
            videoPlayer.setDataSource(videoList.get(snapPosition).getVideo_url());
        }

        GameVideoHomeBean homeBean = videoList.get(snapPosition);
        // Users found in neither map keep the follow icon as the adapter last set it.
        if (adapter.followedUsers.keySet().contains(homeBean.getVideo_user_id())) {
            holder.followImage.setVisibility(View.GONE);
            holder.followImage.setImageResource(R.drawable.gamevideo_home_gz_ed);
        } else if (adapter.unfollowedUsers.keySet().contains(homeBean.getVideo_user_id())) {
            holder.followImage.setVisibility(View.VISIBLE);
            holder.followImage.setImageResource(R.drawable.gamevideo_home_gz);
        }

        // resumePlayer restarts playback only when this icon is hidden.
        holder.playIcon.setVisibility(View.GONE);
        // Replaces any earlier touch listener on this holder with one that does nothing.
        holder.touchView.setOnTouchSlideListener(new VideoTouchView.OnTouchSlideListener() {
            @Override public void onSlide(float t) {
            }

            @Override public void onUp() {
            }
        });

        videoPlayer.setVolume(1.0F);
        // A new listener on every bind; it captures this holder, so its callbacks update the item
        // that was bound here.
        videoPlayer.setPlayerListener(new VideoPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                //资源准备完毕
                holder.coverView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.coverView.setVisibility(View.GONE);
                    }
                }, 300);
                // If preparation finishes while the fragment is not resumed, the player is paused
                // and playStartTime stays 0, so no watched time is recorded.
                if (!isResumed()) { //切到后台后播放
                    videoPlayer.pause();
                } else {
                    //开始计时
                    playStartTime = System.currentTimeMillis() / 1000;
                }
            }

            @Override
            public void onRotationChanged(int orientation) {
                // Follows the video's orientation by rotating the texture view.
                holder.textureView.setRotation(orientation);
            }

            @Override
            public void onReset() {
                //切换视频
                playProgress = 0;
                // Clearing both percentages makes the stall check start over for the next video.
                bufferProgress = 0;
                holder.progressBar.setSecondaryProgress(0);
                holder.progressBar.setProgress(0);
                currentView = null;
            }

            @Override
            public void onCompletion() {
                // After a 200 ms delay the same item is still snapped, so playCurrentVideo reports
                // its watched time and then returns at the video id check.
                onReset();
                //播放完成,自动下一个
                Flowable.timer(200, TimeUnit.MILLISECONDS)
                        .onBackpressureLatest()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                playSnapped(false);
                            }
                        });
            }

            @Override
            public void onProgress(long position) {
                // Percentage of the duration; a position of 15000 in a 60000 clip gives 25.
                int progress = (int) ((position * 1.0f / videoPlayer.getDuration()) * 100);
                playProgress = progress;
                holder.progressBar.setProgress(progress);
                // Within the last 1000 units of the duration, the player seeks back to position
                // 10, so the clip loops before it reaches completion.
                if (position > (videoPlayer.getDuration() - 1000)) {
                    videoPlayer.seekTo(10);
                }
                // Runs on every progress tick, so the stall test follows playback continuously.
                checkBufferStall();
            }

            @Override
            public void onBufferingUpdate(int percent) {
                // Second half of the stall test: the stall check compares it with playProgress.
                bufferProgress = percent;
                holder.progressBar.setSecondaryProgress(percent);
            }
        });

        if (mask) {
            // Mask mode reuses the player's existing SurfaceTexture so the current frame and
            // position carry over.
            holder.textureView.resetTextureView(videoPlayer.getSurfaceTexture());
            videoPlayer.setTextureView(holder.textureView);
            holder.textureView.postInvalidate();
        } else {
            // A fresh texture is given to the player, and prepare runs asynchronously until
            // onPrepared.
            holder.textureView.resetTextureView();
            videoPlayer.setTextureView(holder.textureView);
            videoPlayer.setSurfaceTexture(holder.textureView.getSurfaceTexture());
            videoPlayer.prepare();
        }
    }


    /**
     * Playback percentage from onProgress; zeroed by onReset.
     */
    private int playProgress = 0;
    private int bufferProgress = 0;
    /**
     * Counts confirmed stalls; it is never reset, so the warning needs two confirmations over this
     * fragment's lifetime.
     */
    private int slowCount = 0;
    /**
     * Once set, the warning is never shown again by this fragment instance.
     */
    private boolean networkWarned = false;

    private void checkBufferStall() {
        if (networkWarned) {
            return;
        }
        // Equal, non-zero percentages suggest playback has caught up with the buffer; the real
        // test is repeated 2.5 s later.
        if (bufferProgress == playProgress && bufferProgress != 0) {
            if (recyclerView == null) return;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Confirmed if the buffer is still at most one point ahead, non-zero and below
                    // 96. With play at 42 and buffer at 41 the stall is confirmed; with a buffer
                    // of 96 it is not.
                    if (bufferProgress <= playProgress + 1 && bufferProgress != 0 && bufferProgress < 96) {
                        // The delayed check may run after the fragment has left its activity.
                        if (getActivity() == null) return;
                        slowCount++;
                        // Several rechecks can be queued from ticks during one stall, so a single
                        // long stall can reach the count of 2.
                        if (slowCount == 2 && !networkWarned) {
                            networkWarned = true;
                            com.pellanix.basecommonlib.utils.ToastUtils.show(getActivity(), "您当前的网络环境不佳,视频播放会有卡顿,建议更换网络环境");
                        }
                    }
                }
            }, 2500);
        }
    }

    /**
     * Static; false for a null context, a missing service or no active network. Any active network
     * other than Wi-Fi also returns false, which leads to the consent dialog.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null)
            return false;
        Object networkService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (networkService == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) networkService;
        // Only the single active network is checked.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * True after requestHomeData and false after a scroll-driven switch; it decides whether
     * showVideos starts playback.
     */
    boolean autoPlay = true;
    @Override
    public void showVideos(List<GameVideoHomeBean> homeBeans, GVUserBehaviour behaviour) {
        // The refresh animation ends with a failure result when no network is available.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishRefresh();
        }
        refreshLayout.finishLoadMore();
        userBehaviour = behaviour;
        // Nulls are replaced so the next request always sends a behaviour object with a non-null
        // list.
        if (userBehaviour == null) {
            userBehaviour = new GVUserBehaviour();
        }
        if (userBehaviour.getList() == null) {
            userBehaviour.setList(new ArrayList());
        }
        //超时
        if (homeBeans == null && !BmNetWorkUtils.isNetworkAvailable()) {
            // An empty feed shows the timeout page; otherwise existing items stay and only an
            // error toast appears. page and loadingMore are left unchanged.
            if (adapter.getData().size() <= 0) {
                EmptyViewHelper.showTimeout(loadService, "", R.drawable.gv_timeout_img, 0.8f, Color.parseColor("#000000"));
            } else {
                com.pellanix.basecommonlib.utils.ToastUtils.showError(activity, getString(R.string.network_err));
            }
            return;
        }
        if (homeBeans == null) {
            // A null list with the network available shows the failure page only when nothing is
            // loaded yet.
            if (adapter.getData().size() <= 0) {
                EmptyViewHelper.showFailure(loadService, "", R.drawable.gv_load_failure, 0.8f, Color.parseColor("#000000"));
            }
            return;
        }
        // Page 1 replaces the items. Later pages append, except that a pending loadMoreData
        // replaces them too.
        if (page == 1) {
            adapter.setUserBehaviour(userBehaviour);
            adapter.getData().clear();
            adapter.addData((List) homeBeans);
        } else {
            adapter.setUserBehaviour(userBehaviour);
            if (loadingMore) {
                adapter.getData().clear();
            }
            adapter.addData((List) homeBeans);
        }
        // Cleared before playback is scheduled, so the playSnapped call below is not blocked.
        loadingMore = false;

        loadService.showSuccess();
        page++;
        if (autoPlay) {
            // Waits 200 ms on the main thread so the updated adapter can lay out before
            // findSnapView is used.
            Flowable.timer(200, TimeUnit.MILLISECONDS)
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            playSnapped(false);
                        }
                    });
        }
    }

    @Override
    public void onDataRefresh(GVDataObject<GVHomeBean> data) {
        // The data is ignored; the feed is requested again, which also turns autoPlay back on.
        requestHomeData();
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public int onAppAdded(Object eventData) {
        AppInfo info = (AppInfo) eventData;
        // Items whose app is tracked by DownloadChecker, or whose state is -1, get their status
        // refreshed before the base class handles the event.
        if (DownloadChecker.contains(info.getAppid())) {//重新刷新界面状态
            adapter.updateAppStatus(info.getAppid());
        } else if (info.getState() == -1) {
            adapter.updateAppStatus(info.getAppid());
        }
        return super.onAppAdded(eventData);
    }

    @Subscribe
    public void shareEvent(GameVideoHomeBean homeBean) {
        // Only stored; nothing else in this class reads it.
        sharedVideo = homeBean;
    }

    @Subscribe
    public void rceEvent(RefreshCommentEvent event) {
        adapter.refreshComment(event);
    }

    @Subscribe
    public void rseEvent(RefreshShangEvent event) {
        adapter.refreshShang(event);
    }

    @Subscribe
    public void rStarEvent(RefreshStarEvent event) {
        adapter.refreshStar(event);
    }

    @Subscribe
    public void rvsEvent(RefreshVidStarEvent event) {
        adapter.refreshVidStar(event);
    }

    @Subscribe
    public void reportEvent(ReportEvent event) {
        adapter.handleReport(event);
    }

    @Subscribe
    public void gzEvent(GVGzEvent event) {
        // Passes the bound position so the adapter can tie the follow change to the visible item.
        adapter.updateFollow(event, currentPosition);
    }

    @Subscribe
    public void interestRefresh(InterestRefreshEvent event) {
        adapter.removeItem(event.getPosition());
        adapter.notifyRemoved(event.getPosition());

        // A difference of 1 means the item now at the removed position is the last one. Removing
        // position 8 of 10 leaves 9 items (9 - 8 = 1), so more data is requested; removing
        // position 9 leaves 0 and the snapped item plays.
        if (adapter.getData().size() - event.getPosition() == 1) {
            requestHomeData();
        } else {
            playSnapped(false);
        }
    }

    /**
     * 用户上传视频切换视频状态
     */
    // 上传视频控制
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLayout(VideoFragmentBus event) {
        // Status 0 shows the banner at the given progress, 1 hides it and 2 checks the exam
        // status; other values do nothing.
        switch (event.getStatus()) {
            case 0://出现
                if (getParentFragment() != null && getParentFragment() instanceof VideoMainFragment) {
                    ((VideoMainFragment) getParentFragment()).hideTitleBar();
                }
                // Recorded so that only progress and status events for this upload change the
                // banner.
                releaseIdentification = event.getIdentification();
                ImageLoader.loadImage(getActivity(), releaseImage, event.getImagePath(), 0);
                releaseUploadLayout.setVisibility(View.VISIBLE);
                releaseLayout.setVisibility(View.VISIBLE);
                releaseProgressText.setVisibility(View.VISIBLE);
                releaseProgressText.setText(event.getProgress() + "%");
                releaseSuccessLayout.setVisibility(View.GONE);
                releaseFailLayout.setVisibility(View.GONE);
                releaseStatusImage.setVisibility(View.GONE);
                releaseShowing = true;
                break;
            case 1://消失
                releaseUploadLayout.setVisibility(View.GONE);
                releaseShowing = false;
                break;
            case 2://考试
                checkExam();
                break;
             default:
                 break;
        }
    }

    /**
     * 检测是否考试
     */
    private void checkExam() {
        // The cache key is "is_exam" plus the user id; the request is made only when nothing is
        // cached for that user and a user name is known.
        if (TextUtils.isEmpty(DiskCache.get(getActivity()).getString("is_exam" + UserManager.getInstance().userId))
                && !TextUtils.isEmpty(UserManager.getInstance().userName)) {
            presenter.requestExamStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadProgress(VideoUploadBus event) {
        // The event's id must be non-null, since equals is called on it; progress is ignored while
        // no banner is showing.
        if (!releaseShowing || !event.getIdentification().equals(releaseIdentification)) {
            return;
        }
        // Brings the progress back if it was hidden, for example by a status-4 event.
        if (releaseProgressText.getVisibility() != View.VISIBLE) {
            releaseLayout.setVisibility(View.VISIBLE);
            releaseProgressText.setVisibility(View.VISIBLE);
        }
        int progress = event.getProgress();
        releaseProgressText.setText(progress + "%");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadStatus(VideoUploadBean event) {
        if (!event.getIdentification().equals(releaseIdentification)) {
            return;
        }
        if (!releaseShowing) {
            return;
        }
        // Status 1 leaves the banner as it is; 3 shows the failure view and hides it after 3
        // seconds; 4 shows a publishing message without a percentage.
        switch (event.getUploadStatus()) {
            case 1: //上传中
                break;
            case 3: //上传失败
                releaseLayout.setVisibility(View.GONE);
                releaseFailLayout.setVisibility(View.VISIBLE);
                releaseProgressText.setVisibility(View.GONE);
                releaseSuccessLayout.setVisibility(View.GONE);
                releaseStatusImage.setVisibility(View.VISIBLE);
                releaseStatusImage.setImageResource(R.drawable.gv_upload_fail);
                //网络失败
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    // The failure text changes only when no network is available; otherwise the
                    // layout's own text is kept.
                    failText.setText("网断了，请检查网络");
                }
                // The timer is subscribed on the io scheduler, and the hide step runs on the main
                // thread where view changes are allowed.
                Flowable.timer(3, TimeUnit.SECONDS).onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                releaseUploadLayout.setVisibility(View.GONE);
                                releaseShowing = false;
                                if (getParentFragment() != null && getParentFragment() instanceof VideoMainFragment) {
                                    ((VideoMainFragment) getParentFragment()).showTitleBar();
                                }
                            }
                        });
                break;
            case 4:
                releaseStatusText.setText("视频上传成功,发布中...");
                releaseProgressText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpReuslt(VideoRelaseSuccessBus event) {
        // Status 0 is a failed publish and shows the failure view, plus any server message; any
        // other status shows success.
        if (event.getStatus() == 0) {
            releaseLayout.setVisibility(View.GONE);
            releaseFailLayout.setVisibility(View.VISIBLE);
            releaseProgressText.setVisibility(View.GONE);
            releaseSuccessLayout.setVisibility(View.GONE);
            releaseStatusImage.setVisibility(View.VISIBLE);
            releaseStatusImage.setImageResource(R.drawable.gv_upload_fail);
            //网络失败
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                failText.setText("网断了，请检查网络");
            }
            Flowable.timer(3, TimeUnit.SECONDS).onBackpressureLatest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            releaseUploadLayout.setVisibility(View.GONE);
                            releaseShowing = false;
                            if (getParentFragment() != null && getParentFragment() instanceof VideoMainFragment) {
                                ((VideoMainFragment) getParentFragment()).showTitleBar();
                            }
                        }
                    });
           if (!TextUtils.isEmpty(event.getMsg())) {
               ToastUtils.show(getActivity(), event.getMsg());
           }
        } else {
            releaseLayout.setVisibility(View.GONE);
            releaseFailLayout.setVisibility(View.GONE);
            releaseProgressText.setVisibility(View.GONE);
            releaseSuccessLayout.setVisibility(View.VISIBLE);
            releaseStatusImage.setVisibility(View.VISIBLE);
            releaseStatusImage.setImageResource(R.drawable.gv_video_upload_success);
            // Sends ReleaseToMyBus(0) to subscribers before the success banner is hidden.
            EventBus.getDefault().post(new ReleaseToMyBus(0));
            Flowable.timer(3, TimeUnit.SECONDS).onBackpressureLatest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            releaseUploadLayout.setVisibility(View.GONE);
                            releaseShowing = false;
                            if (getParentFragment() != null && getParentFragment() instanceof VideoMainFragment) {
                                ((VideoMainFragment) getParentFragment()).showTitleBar();
                            }
                        }
                    });
        }
    }

    public void pausePlayer() {
        // Pauses only a playing player.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    public void resumePlayer() {
        // Without a bound item view there is nothing to resume.
        if (videoPlayer != null && recyclerView !=null && currentView != null) {
            VideoDetailsAdapter.MyViewHolder holder = (VideoDetailsAdapter.MyViewHolder) recyclerView.getChildViewHolder(currentView);
            // No underlying player means it was released. currentVideoId is zeroed so
            // playCurrentVideo does not return at its same-video check and prepares the video
            // again.
            if (videoPlayer.getPlayer() == null) {
                currentVideoId = 0;
                playSnapped(false);
            } else if (holder.playIcon.getVisibility() == View.GONE) {
                holder.textureView.resetTextureView(videoPlayer.getSurfaceTexture());
                videoPlayer.setTextureView(holder.textureView);
                holder.textureView.postInvalidate();
                videoPlayer.start();
            }
        }
    }

    public void setTabIndex(int index) {
        tabIndex = index;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void reportBehaviour(String channel, String video_id) {
        if (presenter != null) {
            // Guarded because the presenter exists only from onCreateView on.
            presenter.reportBehaviour(channel, video_id);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Hiding pauses playback and showing resumes it through resumePlayer.
        if (hidden) {
            pausePlayer();
        } else {
            resumePlayer();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentVideoId() {
        // Returns 0 when the adapter is missing or empty; otherwise the id at currentPosition,
        // which is 0 until the first bind, so the first item's id is returned before anything
        // plays.
        if (adapter == null || adapter.getData().size() == 0) {
            return 0;
        }
        return adapter.getData().get(currentPosition).getId();
    }
}
