/*
 * Shows a paged list of favorited videos for the given user, or for the signed-in user when no
 * userId argument is passed, with pull-to-refresh, load-more and LoadSir screens for loading,
 * empty, error and offline. requestFavorites asks the presenter for one page using an item offset,
 * and the presenter answers through onFavoriteListLoaded and onLikeResult. Item taps are routed by
 * flag to liking, opening comment or reward screens, opening video details, jumping to a game, or
 * playing inline. Inline playback drives the shared VideoPlayer through playVideoAt, and reports
 * watch time whenever playback is paused, stopped or switched. EventBus registration in initData
 * must be matched by the unregister in onDestroy.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFavoriteBean;
import com.torvenix.gamevideo.event.GVRefreshCommentFromFavoriteEvent;
import com.torvenix.gamevideo.event.RefreshShangFromFavoriteEvent;
import com.torvenix.gamevideo.event.RefreshVidStarEvent;
import com.torvenix.gamevideo.mvp.presenter.FavoritePresenter;
import com.torvenix.gamevideo.mvp.contract.FavoriteContract;
import com.torvenix.gamevideo.mvp.view.activity.GVCommentActivity;
import com.torvenix.gamevideo.mvp.view.activity.GVShangActivity;
import com.torvenix.gamevideo.mvp.view.adapter.FavoriteRvAdapter;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;
import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;
import com.torvenix.gamevideo.utils.CommonParams;
import com.torvenix.gamevideo.utils.DisplayUtils;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.utils.VideoPlayer;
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts both as the presenter's view callback and as the refresh layout's refresh/load-more
 * listener.
 */
public class GVFavoriteFragment extends BaseGameVideoFragment implements FavoriteContract.View2, OnRefreshLoadMoreListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private FavoriteContract.Presenter presenter;
    private FavoriteRvAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private List<GVFavoriteBean> favoriteList;
    /**
     * pageStart is an item offset, not a page number: it is 0 on refresh and the current list size
     * on load-more.
     */
    private int pageStart = 0, pageSize = 10;
    /**
     * Holder and bean of the last tapped item; onLikeResult and updateCommentCount write their
     * results into these two.
     */
    private FavoriteRvAdapter.MyHolder currentHolder;
    private GVFavoriteBean currentBean;
    private GVFavoriteBean previousBean;
    /**
     * Bean whose video is loaded in the player; watch time is reported against it when playback is
     * switched or stopped.
     */
    private GVFavoriteBean playingBean;
    private LoadService loadService;
    private View timeoutView;
    private String userId;
    private LinearLayout emptyLayout;
    WifiCheckDialog wifiCheckDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    protected void initViews() {
        // userId stays null when no arguments are given, which picks the adapter constructor
        // without a user and leaves user_id out of the request.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        recyclerView = (RecyclerView) findView(R.id.rv_favorites);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_gv_favorite);
        timeoutView = findView(R.id.gv_shang_more_timeout);
    }

    @Override
    protected void initData() {
        // Registers for the comment and reward refresh events handled in recEvent and
        // recCommentEvent.
        EventBus.getDefault().register(this);
        // LoadSir wraps the refresh layout, so status screens replace the list; tapping a status
        // screen shows the loading screen and asks for the same page again.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //加载重试
                loadService.showCallback(LoadingCallback.class);
                refreshLayout.setVisibility(View.GONE);
                timeoutView.setVisibility(View.VISIBLE);
                requestFavorites();
            }
        });
        // The player is a shared singleton, so stopping or pausing it here affects any other
        // screen using it.
        videoPlayer = VideoPlayer.getInstance();
        initAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The presenter must exist before requestFavorites, which calls it straight away.
        presenter = new FavoritePresenter(getContext(), this);
        requestFavorites();
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        initScrollListeners();
    }

    /**
     * Builds the adapter over favoriteList and wires the share button and the flag-based item
     * click handler.
     */
    private void initAdapter() {
        favoriteList = new ArrayList<>();
        if (userId != null) {
            adapter = new FavoriteRvAdapter(getActivity(), favoriteList, userId);
        } else {
            adapter = new FavoriteRvAdapter(getActivity(), favoriteList);
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // Child clicks also set currentBean, so a share tap changes which item a later
                // like result is applied to.
                currentBean = adapter.getData().get(position);
                if (view.getId() == R.id.rl_gv_common_item_share) {
                    final ShareDialog shareDialog = new ShareDialog(getActivity(), currentBean.getId(), position);
                    shareDialog.show(view);
                    shareDialog.setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            updateShareCount((Integer) o);
                        }

                        // Increments the shown share count by one. The count is parsed with a
                        // fallback of 0, so a missing or non-numeric value like "abc" becomes 1.
                        public void updateShareCount(Integer sharePosition) {
                            TextView textView = (TextView) baseQuickAdapter.getViewByPosition(position, R.id.tv_gv_common_item_share);
                            int shareCount = NumberUtils.toInt(adapter.getData().get(sharePosition).getShare_num(), 0);
                            shareCount += 1;
                            adapter.getData().get(sharePosition).setShare_num(String.valueOf(shareCount));
                            textView.setText(String.valueOf(shareCount));
                        }
                    });
                }
            }
        });
        // Every tap action goes through this listener; the flag tells which part of the row was
        // tapped.
        adapter.setItemClickListener(new MyBaseQuickAdapter.ItemClickListener<GVFavoriteBean, FavoriteRvAdapter.MyHolder>() {
            @Override
            public void onClick(GVFavoriteBean item, FavoriteRvAdapter.MyHolder holder, int flag) {
                // A null item or holder means there is nothing to act on, so the tap is dropped.
                if (item == null || holder == null) {
                    return;
                }
                if (!isRefreshIdle()) { //防误操作
                    return;
                }
                // The previously tapped item is kept.
                previousBean = currentBean;
                currentBean = item;
                currentHolder = holder;
                // Flags not handled below fall through to default and do nothing.
                switch (flag) {
                    case 10001: // 点赞
                        showLoadingDialog("正在加载");
                        Map<String, String> map = CommonParams.getPublicParams(getActivity());
                        map.put("video_id", String.valueOf(currentBean.getId()));
                        // The server flag toggles the current state: is_like "1" sends "2", any
                        // other value sends "1". The UI is only updated later in onLikeResult.
                        map.put("flag", currentBean.getIs_like().equals("1") ? "2" : "1");
                        presenter.likeVideo(map);
                        break;
                    case 10002: // 评论
                        Intent commentIntent = new Intent(getActivity(), GVCommentActivity.class);
                        commentIntent.putExtra("video_id", String.valueOf(currentBean.getId()));
                        // The list index is passed as a string so the comment screen can send it
                        // back in its refresh event.
                        commentIntent.putExtra("position", String.valueOf(adapter.getData().indexOf(currentBean)));
                        commentIntent.putExtra("commentType", "favorite");
                        startActivity(commentIntent);
                        getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        break;
                    case 10003: // 打赏
                        Intent shangIntent = new Intent(getActivity(), GVShangActivity.class);
                        shangIntent.putExtra("video_id", String.valueOf(currentBean.getId()));
                        // The avatar frame URL is optional; without a frame an empty string is
                        // passed.
                        shangIntent.putExtra("head_fragme_url", String.valueOf(currentBean.getHead_frame() != null ? currentBean.getHead_frame().getUrl() : ""));
                        shangIntent.putExtra("video_user_id", currentBean.getUser_id());
                        shangIntent.putExtra("head_url", currentBean.getHead_url());
                        shangIntent.putExtra("user_nick", currentBean.getUser_nick());
                        shangIntent.putExtra("position", String.valueOf(adapter.getData().indexOf(currentBean)));
                        shangIntent.putExtra("shangType", "favorite");
                        startActivity(shangIntent);
                        getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        break;
                    case 10005: // 视频封面
                        VideoJumper.openVideoDetail(getActivity(), String.valueOf(currentBean.getId()),
                                "1", currentBean.getVideo_url(), currentBean.getVideo_cover_img(),
                                currentHolder.textureView, NumberUtils.toInt(currentBean.getWidth(), 0), NumberUtils.toInt(currentBean.getHeight(), 0));
                        break;
                    case 10008: // 播放
                        // currentPlayView is non-null only while a row owns the player; onStopped
                        // clears it.
                        if (currentPlayView != null) { //当前点击播放按钮的播放器存在
                            if (currentPlayView == currentHolder.videoLayout) { //点击自己
                                // Tapping the playing row toggles pause and resume. Pausing
                                // reports the time watched, and resuming restarts the watch clock
                                // in seconds.
                                if (videoPlayer.isPlaying()) { //播放-->暂停
                                    recordWatchTime(currentBean);
                                    videoPlayer.pause();
                                    currentHolder.playIcon.setVisibility(View.VISIBLE);
                                } else { //暂停-->播放
                                    lastWatchTime = System.currentTimeMillis() / 1000L;
                                    videoPlayer.resume();
                                    currentHolder.playIcon.setVisibility(View.GONE);
                                }
                            } else { //点击别人
                                // Switching rows first reports time for the old video, then
                                // restarts the clock for the new one.
                                if (playingBean != null) {
                                    recordWatchTime(playingBean);
                                }
                                lastWatchTime = System.currentTimeMillis() / 1000L;
                                // The new row is started only while its play icon is showing, that
                                // is, when it is not already playing.
                                if (currentHolder.playIcon.getVisibility() == View.VISIBLE) {
                                    checkNetworkAndPlay(adapter.getData().indexOf(currentBean));
                                }
                            }
                        } else { //当前播放器未播放
                            // No row owns the player, so the tapped row starts from scratch after
                            // the network check.
                            lastWatchTime = System.currentTimeMillis() / 1000L;
                            checkNetworkAndPlay(adapter.getData().indexOf(currentBean));
                        }
                        break;
                    case 10009: // 游戏封面
                        TCAgent.onEvent(getActivity(), "我的短视频主页", "进游戏详情");
                        // The app id goes along as a string together with the item's jump rule.
                        VideoJumper.jumpByRule(getActivity(), currentBean.getJump_rule(), String.valueOf(currentBean.getApp_id()));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Start of the current watch period in epoch seconds; 0 means no period is open.
     */
    long lastWatchTime;

    /**
     * Reports seconds watched since lastWatchTime and closes the period. For example, a start of
     * 1000 and a current time of 1045 report 45 and reset it to 0.
     */
    private void recordWatchTime(GVFavoriteBean bean) {
        if (lastWatchTime > 0) {
            long currentTime = System.currentTimeMillis() / 1000L;
            long duration = currentTime - lastWatchTime;
            // A period shorter than one second gives 0 and is not reported; lastWatchTime is then
            // kept, so a later call still counts from the original start.
            if (duration > 0) {
                presenter.reportWatchTime(bean.getId(), duration);
                lastWatchTime = 0;
            }
        }
    }

    @Override
    public void onFavoriteListLoaded(List<GVFavoriteBean> beanList) {
        // Both spinners are stopped, whether this call answers a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (beanList == null) {
            // A failed later page keeps the items already shown; only a failed first page switches
            // to the offline or error screen, chosen by connectivity.
            if (pageStart == 0) {
                if (!BmNetWorkUtils.isConnected()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
                refreshLayout.setVisibility(View.GONE);
                timeoutView.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty first page shows the empty screen. An empty later page falls through, adds
            // nothing and turns load-more off.
            if (beanList.size() == 0 && pageStart == 0) {
                loadService.showCallback(EmptyCallback.class);
                refreshLayout.setVisibility(View.GONE);
                timeoutView.setVisibility(View.VISIBLE);
                return;
            }
            // A first page replaces the list and a later page is appended. For example, 10 items,
            // then load-more at offset 10 returning 4, gives 14.
            if (pageStart == 0) {
                favoriteList.clear();
            }

            // A page shorter than the requested 10 is taken as the last one, so load-more is
            // turned off until a full page arrives again.
            if (beanList.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            loadService.showSuccess();
            favoriteList.addAll(beanList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLikeResult(GVDataObject result) {
        dismissLoadingDialog();
        // The loading dialog is closed first, so it also goes away when the result is unusable.
        if (currentBean == null || result == null) {
            ToastUtils.show(getActivity(), "修改失败");
            return;
        }
        ToastUtils.show(getActivity(), result.getMsg());
        // A state of "0" only shows the server message and leaves the item unchanged.
        if (result.getState().equals("0")) {
            return;
        }
        int likeNum = currentBean.getLike_num();
        RefreshVidStarEvent vidStarEvent = new RefreshVidStarEvent();
        vidStarEvent.setVideoId(String.valueOf(currentBean.getId()));
        // The local like count is moved by one in the direction of the toggle. The event carries
        // the new count on a like and -1 on an unlike.
        if (currentBean.getIs_like().equals("0")) {
            likeNum++;
            vidStarEvent.setStarNum(likeNum);
            currentBean.setIs_like("1");
            currentHolder.likeIcon.setBackground(getResources().getDrawable(R.drawable.ic_gv_like_yes));
        } else {
            likeNum--;
            vidStarEvent.setStarNum(-1);
            currentBean.setIs_like("0");
            currentHolder.likeIcon.setBackground(getResources().getDrawable(R.drawable.ic_gv_like_no));
        }
        EventBus.getDefault().post(vidStarEvent);
        // The model and the visible count are updated together, so a rebind shows the same number.
        currentBean.setLike_num(likeNum);
        currentHolder.likeNumText.setText(String.valueOf(likeNum));
    }

    /**
     * Builds the request from the shared public params plus the paging offset and a fixed page
     * size of 10.
     */
    private void requestFavorites() {
        Map<String, String> map = CommonParams.getPublicParams(getActivity());
        map.put("page_start", String.valueOf(pageStart));
        map.put("page_max", "10");
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        // When offline, no request is made and, for the first page, the timeout screen is shown
        // instead of the list.
        if (BmNetWorkUtils.isConnected()) {
            presenter.loadFavoriteList(map);
        } else {
            // finishRefresh(false) ends the header spinner marked as failed, so an offline pull
            // does not look like a success.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            if (pageStart == 0) {
                loadService.showCallback(TimeoutCallback.class);
                refreshLayout.setVisibility(View.GONE);
                timeoutView.setVisibility(View.VISIBLE);
            }
            ToastUtils.show(getActivity(), "请检查网络");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Using the list size as the offset keeps paging correct even when the last page was
        // short.
        pageStart = favoriteList.size();
        requestFavorites();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 makes onFavoriteListLoaded clear the list and treat the answer as a first
        // page.
        pageStart = 0;
        requestFavorites();
    }


    @Override
    protected boolean shouldAttachToRoot() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.setPlayerListener(null);
        }
        playerListener = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void recEvent(RefreshShangFromFavoriteEvent event) {
        updateDouNum(event);
    }

    /**
     * Adds the reward amount from the event to the bean at the event's position, writes the total
     * onto currentBean and shows it in the reward text view the adapter keeps per position.
     */
    public void updateDouNum(RefreshShangFromFavoriteEvent event) {
        GVFavoriteBean shangBean = adapter.getData().get(event.getPosition());
        //当前用户打赏数
        int userBmdNum = shangBean.getBm_dou_num() + event.getBmdNum();
        currentBean.setBm_dou_num(userBmdNum);

        // The adapter's map is keyed by the position as a string, so the lookup uses the same
        // format.
        TextView shangText = adapter.getShangTextMap().get(String.valueOf(event.getPosition()));
        shangText.setText(String.valueOf(currentBean.getBm_dou_num()));
    }

    @Subscribe
    public void recCommentEvent(GVRefreshCommentFromFavoriteEvent event) {
        updateCommentCount(event);
    }

    /**
     * 更新评论数
     */
    public void updateCommentCount(GVRefreshCommentFromFavoriteEvent event) {
        // Only the last tapped row is updated, using the count formatted by DisplayUtils.
        if (currentHolder != null) {
            String tempCountStr = DisplayUtils.formatCount(event.getCommentNum());
            currentHolder.commentNumText.setText(tempCountStr);
        }
    }
    /**
     * Public because other classes may pause playback through pauseVideo.
     */
    public VideoPlayer videoPlayer;

    /**
     * Layout of the row that currently owns the player, compared by reference to tell a tap on the
     * playing row from a tap on another row.
     */
    View currentPlayView;
    /**
     * Callback for the current playback, kept so that stop paths can call onStopped to restore the
     * row's cover and play icon.
     */
    VideoPlayer.PlayerListener playerListener;

    /**
     * Reports watch time, then pauses only if something is playing and calls onStopped so the row
     * shows its play icon again.
     */
    public void pauseVideo() {
        if (lastWatchTime > 0 && playingBean != null) {
            recordWatchTime(playingBean);
        }
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
                if (playerListener != null) {
                    playerListener.onStopped();
                }
            }
        }
    }

    /**
     * Stops playback when the playing row scrolls out of view or the user starts dragging the
     * refresh layout, reporting the watched time each time.
     */
    private void initScrollListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled runs on each scroll step; once the play view is not fully inside the
                // list vertically, the player is stopped.
                if (currentPlayView != null && !isViewWithin(currentPlayView, recyclerView)) {
                    if (lastWatchTime > 0 && playingBean != null) {
                        recordWatchTime(playingBean);
                    }
                    videoPlayer.stop();
                    if (playerListener != null) {
                        playerListener.onStopped();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        if (refreshLayout != null) {
            refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
                @Override
                public void onLoadMore(RefreshLayout layout) {
                }

                @Override
                public void onRefresh(RefreshLayout layout) {
                }

                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    // Any dragging state, header or footer, stops playback before the list moves
                    // under the refresh gesture.
                    if (newState.isDragging) {
                        if (lastWatchTime > 0 && playingBean != null) {
                            recordWatchTime(playingBean);
                        }
                        if (videoPlayer != null) {
                            videoPlayer.stop();
                            if (playerListener != null) {
                                playerListener.onStopped();
                            }
                        }
                    }
                }

                @Override
                public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

                }

                @Override
                public void onFooterFinish(RefreshFooter footer, boolean success) {

                }

                @Override
                public void onHeaderFinish(RefreshHeader header, boolean success) {

                }
            });
        }
    }

    /**
     * Checks only the vertical axis: the view's top must lie between the list's top and its bottom
     * minus the view's height, so the view must be fully visible. For a list at y 200, 1000 tall,
     * and a view 300 tall, the top must be within 200 to 900.
     */
    private boolean isViewWithin(View view, View recyclerView) {
        if (view != null && recyclerView != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int[] location2 = new int[2];
            recyclerView.getLocationOnScreen(location2);
            return location[1] >= location2[1] && location[1] <= location2[1] + recyclerView.getHeight() - view.getHeight();
        } else {
            return false;
        }
    }

    /**
     * Adapter positions queued for playback; playIndex walks through them and wraps to 0.
     */
    ArrayList<Integer> pendingPositions = new ArrayList<>();
    private int playIndex;

    @Override
    public void onPause() {
        pauseVideo();
        super.onPause();
    }

    /**
     * Rebuilds the queue from the rows whose play area is fully on screen, in child order,
     * skipping duplicates and rows without an adapter position.
     */
    private void updatePlayPositions() {
        // Rows move during refresh gestures, so no queue is built until the layout is idle.
        if (!isRefreshIdle()) {
            return;
        }
        playIndex = 0;
        pendingPositions.clear();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            View playLayout = child.findViewById(R.id.rl_gv_favorite_item_play);
            boolean inScreen = isViewWithin(playLayout, recyclerView);
            if (inScreen) {
                int position = recyclerView.getChildAdapterPosition(child);
                if (position >= 0 && !pendingPositions.contains(position)) {
                    pendingPositions.add(position);
                }
            }
        }
    }

    /**
     * Idle means no header or footer state, no opening, finishing or dragging; taps and playback
     * are ignored otherwise.
     */
    private boolean isRefreshIdle() {
        boolean finishing = refreshLayout.getState().isFinishing;
        boolean header = refreshLayout.getState().isHeader;
        boolean footer = refreshLayout.getState().isFooter;
        boolean opening = refreshLayout.getState().isOpening;
        boolean dragging = refreshLayout.getState().isDragging;
        return refreshLayout != null && !footer && !header && !opening && !finishing && !dragging;
    }

    /**
     * position >= 0 继续播放该位置已有的视频，负数则从待播列表中取下一个重新播放
     */
    private void playVideoAt(int position) {
        // A negative position takes the next entry from pendingPositions; a non-negative one
        // continues the video already bound to that row.
        if (!isRefreshIdle()) {
            return;
        }
        if (videoPlayer == null) {
            videoPlayer = VideoPlayer.getInstance();
        }
        boolean isCurrent = position >= 0;
        if (!isCurrent) {
            if (pendingPositions.size() == 0 || videoPlayer == null) {
                return;
            }
        }
        final FavoriteRvAdapter.MyHolder holder;
        if (isCurrent) {
            holder = (FavoriteRvAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
        } else {
            // Out-of-range indexes wrap, so after onCompletion raises playIndex past a one-item
            // queue the same video is queued again and replays.
            if (playIndex >= pendingPositions.size()) {
                playIndex = 0;
            }
            position = pendingPositions.get(playIndex);
            // The previous video is stopped before a new URL is set, so only one stream plays at a
            // time.
            videoPlayer.stop();
            holder = (FavoriteRvAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
        }
        currentPlayView = holder.videoLayout;
        // playingBean is set before playback starts, so watch time for this video can be reported
        // when it is switched.
        playingBean = adapter.getData().get(position);

        if (isCurrent) {
            // Continuing hides the cover at once, since frames are already on the surface.
            holder.playIcon.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
            // A new video keeps its cover visible until onStarted hides it.
            holder.coverImage.setVisibility(View.VISIBLE);
            videoPlayer.reset();
            String videoUrl = adapter.getData().get(position).getVideo_url();
            videoPlayer.setVideoUrl(videoUrl);
        }
        videoPlayer.setVolume(1.0F);

        // The listener captures this holder, so later callbacks update the row that started
        // playback even after currentHolder changes.
        playerListener = new VideoPlayer.PlayerListener() {
            @Override
            public void onStarted() {
                holder.playIcon.setVisibility(View.GONE);
                // The cover is hidden 300 ms after start, covering the gap before the first frame
                // appears.
                holder.coverImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.coverImage.setVisibility(View.GONE);
                    }
                }, 300);
                // A refresh gesture that began while the video was preparing pauses it as soon as
                // it starts.
                if (!isRefreshIdle()) {
                    videoPlayer.pause();
                }
            }

            @Override
            public void onStopped() {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.VISIBLE);
                currentPlayView = null;
            }

            @Override
            public void onCompletion() {
                // When a video completes, the next queued entry starts.
                playIndex++;
                playVideoAt(-1);
            }

            @Override
            public void onRotation(int videoRotation) {
                holder.textureView.setRotation(videoRotation);
            }

            @Override
            public void onProgress(long lastPlayPositionTime) {

            }
        };

        videoPlayer.setPlayerListener(playerListener);

        // Continuing re-binds the player's existing surface texture to the view; a new video gets
        // a fresh surface and is prepared.
        if (isCurrent) {
            holder.textureView.resetTextureView(videoPlayer.getSurfaceTexture());
            videoPlayer.setTextureView(holder.textureView);
            holder.textureView.postInvalidate();
        } else {
            holder.textureView.resetTextureView();
            videoPlayer.setTextureView(holder.textureView);
            videoPlayer.setSurfaceTexture(holder.textureView.getSurfaceTexture());
            videoPlayer.prepare();
        }
    }

    /**
     * Plays the given position after checking the network. Wi-Fi plays at once; mobile data asks
     * first unless a shared flag already allows it.
     */
    private void checkNetworkAndPlay(final int position) {
        if (!BmNetWorkUtils.isConnected()) {
            ToastUtils.show(getActivity(), "您暂无相关网络数据，请检测网络设置");
        } else {
            if (BmNetWorkUtils.isWifi()) {
                // The queue is replaced with just this position, so only the tapped video plays
                // and replays on completion.
                pendingPositions.clear();
                playIndex = 0;
                pendingPositions.add(position);
                playVideoAt(-1);
            } else {
                // allowMobileData is a static on VideoFragment, so one approval covers later taps
                // on every screen that reads it.
                if (!VideoFragment.allowMobileData) {
                    new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                        @Override
                        public void leftClick() {
                            /**提示框中点击不播放，走下列代码*/
                            VideoFragment.allowMobileData = false;
                        }

                        @Override
                        public void rightClick() {
                            /**提示框中点击去播放，走下列代码*/
                            VideoFragment.allowMobileData = true;
                            // Confirming in the dialog sets the flag and starts the same
                            // single-entry queue as the Wi-Fi path.
                            pendingPositions.clear();
                            playIndex = 0;
                            pendingPositions.add(position);
                            playVideoAt(-1);
                        }
                    }).show();
                } else {
                    /**直接不提示播放走下面代码*/
                    pendingPositions.clear();
                    playIndex = 0;
                    pendingPositions.add(position);
                    playVideoAt(-1);
                }
            }
        }
    }
}
