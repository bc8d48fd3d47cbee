/*
 * Shows one user's released videos in a paged list with pull-to-refresh and load-more, and plays a
 * single video inline through the shared VideoPlayer instance. loadData sends a page request built
 * from pageStart to the presenter, which answers through onVideoListLoaded and onLikeResult, while
 * LoadSir switches between the loading, empty, error, timeout and content views. Row clicks set
 * currentHolder and currentBean before they are dispatched by click type. Playback runs from
 * checkNetworkAndPlay, which fills pendingPositions, into playVideoAt. Watch time is counted in
 * seconds from watchStartTime and reported whenever playback is paused, stopped, scrolled away or
 * interrupted by a refresh drag. EventBus events update the comment and reward counts in place.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFollowBean;
import com.torvenix.gamevideo.bean.GVReleasedBean;
import com.torvenix.gamevideo.event.RefreshShangFromFavoriteEvent;
import com.torvenix.gamevideo.event.ReleaseCommentEvent;
import com.torvenix.gamevideo.mvp.contract.FollowContract2;
import com.torvenix.gamevideo.mvp.presenter.FollowPresenter2;
import com.torvenix.gamevideo.mvp.view.activity.GVCommentActivity;
import com.torvenix.gamevideo.mvp.view.activity.GVShangActivity;
import com.torvenix.gamevideo.mvp.view.activity.PlayerHomeActivity;
import com.torvenix.gamevideo.mvp.view.adapter.GVReleasedRvAdapter;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;
import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;
import com.torvenix.gamevideo.utils.CommonParams;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.utils.VideoPlayer;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布
 */
public class PlayerIssueFragment extends BaseGameVideoFragment implements FollowContract2.View2, OnRefreshLoadMoreListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private FollowContract2.Presenter presenter;
    private GVReleasedRvAdapter adapter;
    private List<GVReleasedBean> dataList;
    /**
     * Offset sent as page_start. A value of 0 marks a first page or refresh, which clears the list
     * and may show the full-screen states; load-more sets it to the number of items already held.
     */
    private int pageStart = 0;
    private int pageSize = 10;
    /**
     * Row last touched by a click. Like, share and reward handling act on it, and watch time falls
     * back to it when playingBean is null.
     */
    private GVReleasedBean currentBean;
    private GVReleasedBean previousBean;// 列表中上一个视频的bean
    /**
     * Set by playVideoAt to the row whose video was handed to the player, so watch time is charged
     * to that video even after another row is clicked.
     */
    private GVReleasedBean playingBean;
    /**
     * Holder of the last clicked row; onLikeResult updates its icon and counter, so a like result
     * lands on whichever row was clicked most recently.
     */
    private GVReleasedRvAdapter.MyHolder currentHolder;
    private LoadService loadService;
    private int selectedPosition = -1;

    private boolean hasMore = true;
    /**
     * Taken from the fragment arguments and stays null without them; it is sent as user_id and
     * passed on as video_user_id to the reward screen.
     */
    private String userId;

    /**
     * Start of the current watch interval in epoch seconds. 0 means no open interval;
     * reportWatchTime resets it to 0 after sending, so one interval is never reported twice.
     */
    long watchStartTime;//播放开始时间

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> positionMap = new HashMap<>();


    /**
     * Assigned lazily from VideoPlayer.getInstance() in playVideoAt, so it is null until the first
     * play; the scroll listener calls it without a check because playingView is only set after
     * this is assigned.
     */
    public VideoPlayer videoPlayer;// 视频播放器
    /**
     * Set to the playing holder's playLayout and cleared in onStopped; the play click compares it
     * by identity with the clicked holder's playLayout to tell whether that row is the one
     * playing.
     */
    View playingView;// 正在播放的View
    VideoPlayer.PlayerListener playerListener;
    /**
     * Adapter positions waiting to play; checkNetworkAndPlay always replaces the contents with a
     * single position.
     */
    ArrayList<Integer> pendingPositions = new ArrayList<>();
    /**
     * Index into pendingPositions, wrapped back to 0 by playVideoAt once it passes the end.
     */
    private int playQueueIndex;// 播放队列中的第n个等待播放的视频

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_issue;
    }

    @Override
    protected boolean shouldAttachToRoot() {
        return false;
    }

    @Override
    protected void initViews() {
        // Without arguments userId stays null, and loadData then puts a null user_id into the
        // request map.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // EventBus rejects registering the same subscriber twice, so the check keeps a second
        // initViews call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (RecyclerView) findView(R.id.rv_gv_issue_released);
        refreshLayout = (SmartRefreshLayout) findView(R.id.gv_released_refreshlayout);
    }

    @Override
    protected void initData() {
        // LoadSir wraps the refresh layout; a reload shows the loading view and fetches again with
        // the current pageStart.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                loadData();
            }
        });

        // The presenter must exist before loadData. dataList and adapter are only created in
        // initAdapter below, so onVideoListLoaded relies on the response arriving after this
        // method returns.
        presenter = new FollowPresenter2(getContext(), this);
        loadData();
        initAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        final BallPulseFooter footer = new BallPulseFooter(getActivity());
        refreshLayout.setRefreshFooter(footer.setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more starts enabled; onVideoListLoaded later turns it off when a page comes back
        // short.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        initListeners();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The new offset equals the count already held: with 20 items loaded, the next request
        // asks for page_start 20.
        pageStart = dataList.size();
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageStart = 0;
        // Turns off the adapter's own load-more, which is separate from the refresh layout's
        // load-more footer used here.
        adapter.setEnableLoadMore(false);
        loadData();
    }

    @Override
    public void onFollowListLoaded(List<GVFollowBean> followBean) {

    }

    public void loadData() {
        Map<String, String> map = CommonParams.getPublicParams(getActivity());
        map.put("page_start", String.valueOf(pageStart));
        // The page size is fixed at 10, which matches the short-page check in onVideoListLoaded.
        map.put("page_max", "10");
        map.put("user_id", userId);
        // When offline, both spinners are closed without a request. The full-screen timeout view
        // appears only for a first page, so a failed load-more keeps the list already shown.
        if (BmNetWorkUtils.isNetworkConnected()) {
            presenter.getVideoList(map);
        } else {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            if (pageStart == 0) {
                loadService.showCallback(TimeoutCallback.class);
            }
            ToastUtils.show(getActivity(), "请检查网络");
        }
    }


    @Subscribe
    public void rceEvent(ReleaseCommentEvent messageEvent) {
        // The adapter looks up and updates the comment count named by the event.
        adapter.onCommentNumChanged(messageEvent);
    }

    //获取接收事件
    @Subscribe
    public void recEvent(RefreshShangFromFavoriteEvent messageEvent) {
        updateRewardNum(messageEvent);
    }

    public void updateRewardNum(RefreshShangFromFavoriteEvent event) {
        // Acts only on events tagged "playerIssue", the shangType this screen passes to
        // GVShangActivity. The new count is the stored count of the row at the event position plus
        // the event's amount, for example 5 + 3 = 8, written to currentBean and to that row's text
        // view.
        if ("playerIssue".equals(event.getStatusFlag())) {
            GVReleasedBean gvReleasedBean = adapter.getData().get(event.getPosition());
            int rewardNum = gvReleasedBean.getBm_dou_num() + event.getBmdNum();
            currentBean.setBm_dou_num(rewardNum);
            BaseViewHolder viewByPosition = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(event.getPosition());//holder
            TextView scoreText = viewByPosition.getView(R.id.tv_gv_released_item_rewardnum);
            scoreText.setText(String.valueOf(currentBean.getBm_dou_num()));
        }
    }

    @Override
    public void onVideoListLoaded(List<GVReleasedBean> gvReleasedBean) {
        // Both spinners are closed whichever one started this load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null list is a failed request. A first page chooses between the timeout and error
        // views by network state, and a failed later page leaves the list as it is.
        if (gvReleasedBean == null) {
            if (pageStart == 0) {
                if (!BmNetWorkUtils.isNetworkConnected()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            }
        } else {
            // An empty first page shows the empty view. An empty later page falls through, adds
            // nothing and turns off load-more, since 0 < 10.
            if (gvReleasedBean.size() == 0 && pageStart == 0) {
                loadService.showCallback(EmptyCallback.class);
            } else {
                if (pageStart == 0) {
                    dataList.clear();
                }
                // A page shorter than page_max means nothing is left to load: 7 items turn
                // load-more off, 10 keep it on.
                if (gvReleasedBean.size() < 10) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                loadService.showSuccess();
                // On a refresh the list was cleared above, so the new page replaces it; otherwise
                // the page is appended. The list is the same object the adapter holds.
                dataList.addAll(gvReleasedBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLikeResult(GVDataObject gvDataObject) {
        // Whatever the server reports, the message is shown. A state of "0" leaves the row
        // unchanged; otherwise the local like state flips from is_like, for example is_like "0"
        // with 4 likes becomes "1" with 5, and the icon changes to match.
        if (BmNetWorkUtils.isNetworkConnected()) {
            if ((null == currentBean) || (null == gvDataObject)) {
                ToastUtils.show(getActivity(), "修改失败");
            } else {
                ToastUtils.show(getActivity(), gvDataObject.getMsg());
                if (gvDataObject.getState().equals("0")) return;
                int like_num = currentBean.getLike_num();
                if (currentBean.getIs_like().equals("0")) {
                    like_num++;
                    currentBean.setIs_like("1");
                    currentHolder.praiseIcon.setBackground(getResources().getDrawable(R.drawable.ic_gv_like_yes));
                } else {
                    like_num--;
                    currentBean.setIs_like("0");
                    currentHolder.praiseIcon.setBackground(getResources().getDrawable(R.drawable.gv_follow_like));
                }
                currentBean.setLike_num(like_num);
                currentHolder.praiseNumText.setText(String.valueOf(like_num));
            }
        } else {
            ToastUtils.show(getActivity(), "网断了，请检查网络");
        }
    }

    private void initAdapter() {
        // The adapter receives this list object, and onVideoListLoaded later changes it in place
        // before calling notifyDataSetChanged.
        dataList = new ArrayList<>();
        adapter = new GVReleasedRvAdapter(getActivity(), dataList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {//主要用来处理分享的点击事件
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseAdapter, View view, final int position) {
                // Every child click sets currentBean, not only a share.
                currentBean = adapter.getData().get(position);
                if (view.getId() == R.id.rl_gv_common_item_share) {
                    // The dialog gets the row position. Its callback returns an index that is used
                    // for the data lookup, while the text view is found by the original click
                    // position.
                    ShareDialog shareDialog = new ShareDialog(getActivity(), currentBean.getId(), position);
                    shareDialog.show(view);
                    shareDialog.setResultCallback(new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer integer) {
                            TextView shareNumText = (TextView) baseAdapter.getViewByPosition(position, R.id.tv_gv_common_item_share);
                            // A share count that cannot be parsed counts as 0, so "12" becomes 13
                            // and an unreadable value becomes 1.
                            int shareNum = NumberUtils.parseInt(adapter.getData().get(integer).getShare_num(), 0) + 1;
                            adapter.getData().get(integer).setShare_num(String.valueOf(shareNum));
                            shareNumText.setText(String.valueOf(shareNum));
                        }
                    });
                }
            }
        });

        adapter.setItemClickListener(new MyBaseQuickAdapter.ItemClickListener<GVReleasedBean, GVReleasedRvAdapter.MyHolder>() {
            @Override
            public void onClick(GVReleasedBean bean, GVReleasedRvAdapter.MyHolder holder, int clickType) {
                // Clicks are ignored while the refresh layout is in any header or footer state, so
                // playback or navigation never starts during a refresh or load-more.
                if (holder == null || bean == null) return;
                if (!isRefreshIdle()) return;
                // The item clicked before is kept.
                previousBean = currentBean;
                currentHolder = holder;
                currentBean = bean;
                switch (clickType) {
                    case 10005:
                        TCAgent.onEvent(getActivity(), "我的短视频主页", "进游戏详情");
                        VideoJumper.openGameDetail(getActivity(), bean.getJump_rule(), String.valueOf(bean.getApp_id()));
                        break;
                    case 10006:
                        // The cover's measured size and the row's playTexture go to
                        // openVideoDetail together with the video's id, url and cover image.
                        int width = currentHolder.coverImage.getWidth();
                        int height = currentHolder.coverImage.getHeight();
                        VideoJumper.openVideoDetail(getActivity(), String.valueOf(currentBean.getId()), "", currentBean.getVideo_url(), currentBean.getVideo_cover_img(), currentHolder.playTexture, width, height);
                        break;
                    case 10007://评论
                        FragmentActivity activity = getActivity();
                        Intent mIntent = new Intent(activity, GVCommentActivity.class);
                        mIntent.putExtra("video_id", String.valueOf(bean.getId()));
                        // The position is sent as text and found with indexOf, which yields -1 if
                        // the bean is no longer in the list.
                        mIntent.putExtra("position", String.valueOf(adapter.getData().indexOf(bean)));
                        mIntent.putExtra("commentType", "myplayRelese");
                        startActivity(mIntent);
                        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        break;
                    case 10008:
                       // On the row already playing, a click pauses (after reporting time) or
                       // resumes (restarting the clock). On another row, it reports the playing
                       // item's time and starts only if that row shows the pause icon. With
                       // nothing playing, it always starts.
                       if (playingView != null) {
                            if (playingView == currentHolder.playLayout) {
                                if (videoPlayer.isPlaying()) {
                                    reportWatchTime(currentBean);
                                    videoPlayer.pause();
                                    currentHolder.pauseImage.setVisibility(View.VISIBLE);
                                } else {
                                    watchStartTime = System.currentTimeMillis()/1000;
                                    videoPlayer.resume();
                                    currentHolder.pauseImage.setVisibility(View.GONE);
                                }
                            } else {
                                // playingBean is reported rather than currentBean, because
                                // currentBean now points at the newly clicked row.
                                if (playingBean != null) {
                                    reportWatchTime(playingBean);
                                }
                                watchStartTime = System.currentTimeMillis()/1000;
                                // A visible pause icon means this row is not playing; its list
                                // index is found again from the bean.
                                if (currentHolder.pauseImage.getVisibility() == View.VISIBLE) {
                                    checkNetworkAndPlay(adapter.getData().indexOf(currentBean));
                                }
                            }
                        } else {
                           watchStartTime = System.currentTimeMillis()/1000;
                           checkNetworkAndPlay(adapter.getData().indexOf(currentBean));
                       }
                        break;
                    case 10009:
                        Intent intent = new Intent(getActivity(), GVShangActivity.class);
                        // The "playerIssue" tag and the row position sent here come back in
                        // RefreshShangFromFavoriteEvent, so updateRewardNum can find the row.
                        intent.putExtra("video_user_id", userId);
                        intent.putExtra("video_id", String.valueOf(currentBean.getId()));
                        intent.putExtra("head_fragme_url", PlayerHomeActivity.headFrameUrl);
                        intent.putExtra("head_url", PlayerHomeActivity.headUrl);
                        intent.putExtra("user_nick", PlayerHomeActivity.userNick);
                        intent.putExtra("position", String.valueOf(adapter.getData().indexOf(currentBean)));
                        intent.putExtra("shangType", "playerIssue");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        break;
                    case 10010:
                        Map<String, String> map = CommonParams.getPublicParams(getActivity());
                        map.put("video_id", String.valueOf(currentBean.getId()));
                        // Sends flag "2" when the video is already liked and "1" otherwise;
                        // onLikeResult then flips is_like locally.
                        map.put("flag", currentBean.getIs_like().equals("1") ? "2" : "1");
                        presenter.likeVideo(map);
                        break;
                }

            }
        });
    }

    public void pauseVideo() {
        // Reports the open interval for the playing row, or for the clicked row if nothing has
        // played yet.
        if(watchStartTime > 0) {
            reportWatchTime(playingBean != null ? playingBean : currentBean);
        }
        // The listener is only notified when the player was actually playing; onStopped shows the
        // cover and play icon and clears playingView.
        if(videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();

            if(playerListener!= null) {
                playerListener.onStopped();
            }
        }
    }

    private void reportWatchTime(GVReleasedBean item) {
        // Elapsed whole seconds are sent: a start of 1000 and a current time of 1012 report 12 and
        // reset the start to 0. Within the same second nothing is sent and the interval stays
        // open.
        if(watchStartTime > 0) {
            long nowTime = System.currentTimeMillis() / 1000;
            long stopWatchTime = nowTime - watchStartTime;// 持续时间
            if(stopWatchTime > 0) {
                presenter.reportPlayTime(item.getId(), stopWatchTime);
                watchStartTime = 0;
            }
        }
    }

    private void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // 视频播放容器从视图中移出，则立即停止播放
                if(playingView != null && !isViewInside(playingView, recyclerView)) {
                    // The watch time is reported before the player stops, so the interval that
                    // just ended is still counted.
                    if(watchStartTime > 0) {
                        reportWatchTime(playingBean != null ? playingBean : currentBean);
                    }
                    videoPlayer.stop();
                }
            }
        });
        if(refreshLayout != null) {
            refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    if(newState.isDragging) {
                        // 如果在拖动下拉刷新时又未来得及释放视频播放，则立即松开视频播放
                        if(watchStartTime > 0) {
                            reportWatchTime(playingBean != null ? playingBean : currentBean);
                        }
                        // The player may not exist yet if a refresh drag starts before anything
                        // has played.
                        if(videoPlayer != null) {
                            videoPlayer.stop();
                            if(playerListener!= null) {
                                playerListener.onStopped();
                            }
                        }
                    }
                }

                // Only onStateChanged acts. The remaining callbacks are required by
                // OnMultiPurposeListener and do nothing, including this listener's own onLoadMore
                // and onRefresh.
                @Override
                public void onFooterMoving(RefreshFooter refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                }

                @Override
                public void onFooterFinish(RefreshFooter footerWrapper, boolean success) {
                }

                @Override
                public void onFooterStartAnimator(RefreshFooter footerWrapper, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterReleased(RefreshFooter footerWrapper, int footerHeight, int extendHeight) {
                }

                @Override
                public void onHeaderMoving(RefreshHeader headerWrapper, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                }

                @Override
                public void onHeaderFinish(RefreshHeader headerWrapper, boolean success) {
                }

                @Override
                public void onHeaderReleased(RefreshHeader headerWrapper, int headerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader headerWrapper, int headerHeight, int extendHeight) {

                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {

                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {

                }
            });
        }

    }

    /**
     * Compares vertical positions only. It returns true when view1's top lies between view2's top
     * and the lowest top that still fits all of view1. With a container top of 200 and height 1000
     * and a 300-high view, tops from 200 to 900 pass and 950 fails.
     */
    private boolean isViewInside(View view1, View view2) {
        if(view1 == null || view2 == null) {
            return false;
        }
        int[] location1 = new int[2];
        view1.getLocationOnScreen(location1);
        int[] location2 = new int[2];
        view2.getLocationOnScreen(location2);
        // 方向Y
        if(location1[1] < location2[1] || location1[1] > location2[1] + view2.getHeight() - view1.getHeight()) {
            return false;
        }
        return true;
    }

    private boolean isRefreshIdle() {
        // Any header, footer, opening, finishing or dragging state counts as busy.
        boolean isFinishing = refreshLayout.getState().isFinishing;
        boolean isHeader = refreshLayout.getState().isHeader;
        boolean isFooter = refreshLayout.getState().isFooter;
        boolean isOpening = refreshLayout.getState().isOpening;
        boolean isDragging = refreshLayout.getState().isDragging;
        if(refreshLayout == null || isFooter || isHeader || isOpening || isFinishing || isDragging) {
            return false;
        }
        return true;
    }

    /**
     * 播放playImmediate位置的视频；playImmediate小于0时播放pendingPositions.get(playQueueIndex)位置的视频
     */
    private void playVideoAt(int playImmediate) {
        // Playback never starts during a refresh or load-more.
        if(!isRefreshIdle()) {
            return;
        }
        if(videoPlayer == null) {
            videoPlayer = VideoPlayer.getInstance();
        }
        // A non-negative argument reattaches the player's current surface to that row without
        // reset, setVideoUrl or start. Each call in this file passes -1, which takes the queued
        // path.
        boolean isImmediately = playImmediate >= 0;
        if(!isImmediately && (pendingPositions.size() == 0 || videoPlayer == null)) {
            return;
        }
        if(!isImmediately) {
            // The queued path stops the current video before loading another url.
            videoPlayer.stop();
        }
        int position;
        if(isImmediately) {
            position = playImmediate;
        } else {
            if(playQueueIndex >= pendingPositions.size()) {
                playQueueIndex = 0;
            }
            position = pendingPositions.get(playQueueIndex);
        }
        // The holder is null when the row is not laid out, for example after scrolling off-screen;
        // then nothing plays and playingView keeps its value.
        final GVReleasedRvAdapter.MyHolder holder = (GVReleasedRvAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if(holder == null) {
            return;
        }

        // playingView and playingBean are set before the player starts, so the scroll and click
        // handlers already see the new row.
        playingView = holder.playLayout;
        playingBean = adapter.getData().get(position);

        if(isImmediately) {
            holder.pauseImage.setVisibility(View.GONE);

            // 视频封面
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.pauseImage.setVisibility(View.GONE);

            // 视频封面
            holder.coverImage.setVisibility(View.VISIBLE);
            // The cover stays visible during reset and loading; onPrepared hides it 300 ms after
            // preparation.
            videoPlayer.reset();
            // 加载视频
            String videoUrl =  adapter.getData().get(position).getVideo_url();
            videoPlayer.setVideoUrl(videoUrl);
        }
        // 设置播放音量
        float volume = 1.0f;
        videoPlayer.setVolume(volume);
        // 监听加载状态
        playerListener = new VideoPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
                holder.pauseImage.setVisibility(View.GONE);

                holder.coverImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.coverImage.setVisibility(View.GONE);
                    }
                },300);

                // If a refresh began while the video was preparing, playback is paused at once.
                if(!isRefreshIdle()) {
                    videoPlayer.pause();
                }
            }

            @Override
            public void onStopped() {
                // 展示停止播放封面
                holder.coverImage.setVisibility(View.VISIBLE);

                // 播放按钮
                holder.pauseImage.setVisibility(View.VISIBLE);

                // Clearing playingView makes the next play click take the nothing-playing branch.
                playingView = null;
            }

            @Override
            public void onProgress(long l) {
            }

            @Override
            public void onCompletion() {
                // 一个视频播放完成，播放下一个
                playQueueIndex++;
                // With a single queued position the index wraps to 0, so the same video plays
                // again: pending [3], index 1 goes back to 0 and position 3 plays.
                playVideoAt(-1);
            }

            @Override
            public void onRotationChanged(int videoRotation) {
                // 视频旋转纠正
                holder.playTexture.setRotation(videoRotation);
            }
        };
        videoPlayer.setPlayerListener(playerListener);

        // The immediate path hands the player's existing SurfaceTexture to the view. The queued
        // path gives the view's fresh texture to the player before start.
        if(isImmediately) {
            holder.playTexture.resetTextureView(videoPlayer.getSurfaceTexture());
            videoPlayer.setTextureView(holder.playTexture);
            holder.playTexture.postInvalidate();
        } else {
            holder.playTexture.resetTextureView();
            videoPlayer.setTextureView(holder.playTexture);
            videoPlayer.setSurfaceTexture(holder.playTexture.getSurfaceTexture());
            videoPlayer.start();// 启动播放器
        }
    }

    /**
     * 检查网络状态，wifi则直接播放，移动网络询问用户
     */
    private void checkNetworkAndPlay(final int position) {
        // Nothing is queued when offline, so a current pending list is left as it is.
        if (!BmNetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(getActivity(), "您暂无相关网络数据，请检测网络设置");
            return;
        }
        // On Wi-Fi the queue becomes just this position and plays from index 0.
        if(BmNetWorkUtils.isWifiConnected()) {
            pendingPositions.clear();
            playQueueIndex = 0;
            pendingPositions.add(position);
            playVideoAt(-1);
        } else if(!VideoFragment.allowMobileData) {
            WifiCheckDialog wifiCheckDialog = new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                @Override
                public void leftClick() {
                    VideoFragment.allowMobileData = false;
                }

                @Override
                public void rightClick() {
                    VideoFragment.allowMobileData = true;
                    pendingPositions.clear();
                    playQueueIndex = 0;
                    pendingPositions.add(position);
                    playVideoAt(-1);
                }
            });
            wifiCheckDialog.show();
        } else {
            pendingPositions.clear();
            playQueueIndex = 0;
            pendingPositions.add(position);
            playVideoAt(-1);
        }
    }

    @Override
    public void onPause() {
        // Watch time is reported and playback paused before the fragment pauses.
        pauseVideo();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        EventBus.getDefault().unregister(this);
        if(videoPlayer != null) {
            videoPlayer.pause();
            // VideoPlayer comes from getInstance, so the listener is cleared to stop the shared
            // player from calling back into this fragment's holders.
            videoPlayer.setPlayerListener(null);
        }
    }
}
