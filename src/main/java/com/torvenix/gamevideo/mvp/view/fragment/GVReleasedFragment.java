/*
 * Shows a paged, pull-to-refresh list of released videos and plays them inline in the list rows.
 * loadData sends an item offset and page size to the presenter, which answers through
 * showReleasedList; refresh replaces the list, and load-more appends to it until a short page
 * turns the footer off. Taps on a row are routed by an integer type code to navigation, a like
 * request or playback; playback goes through startPlay, which queues one adapter position, and
 * playVideo, which binds the shared VideoPlayer to that row's texture view. Playback stops when
 * the playing row leaves full view, when the refresh layout is dragged, or on pause, and each stop
 * reports the seconds elapsed since lastPlayTime.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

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
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFollowBean;
import com.torvenix.gamevideo.bean.GVReleasedBean;
import com.torvenix.gamevideo.event.ReleaseCommentEvent;
import com.torvenix.gamevideo.mvp.contract.FollowContract2;
import com.torvenix.gamevideo.mvp.presenter.ReleasedVideoPresenter;
import com.torvenix.gamevideo.mvp.view.activity.GVCommentActivity;
import com.torvenix.gamevideo.mvp.view.activity.GVShangActivity;
import com.torvenix.gamevideo.mvp.view.activity.MyPlayActivity;
import com.torvenix.gamevideo.mvp.view.adapter.GVReleasedRvAdapter;
import com.torvenix.gamevideo.mvp.view.adapter.base.MyBaseQuickAdapter;
import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;
import com.torvenix.gamevideo.utils.CommonParams;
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
 * 我的-我的视频-(发布的)
 */
public class GVReleasedFragment extends BaseGameVideoFragment implements FollowContract2.View2, OnRefreshLoadMoreListener {
    private RecyclerView recyclerView;
    private GVReleasedRvAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private FollowContract2.Presenter presenter;

    /**
     * Item offset, not a page number: it is 0 on refresh and dataList.size() on load-more, so
     * after a first page of 10 items the next request starts at 10. A value of 0 also marks a
     * first-page response in showReleasedList.
     */
    private int pageStart = 0;
    /**
     * Sent as page_max, and also used as the threshold for load-more: a page with fewer than 10
     * items means there is nothing more to fetch.
     */
    private int pageSize = 10;
    /**
     * The same list instance is handed to the adapter, so showReleasedList changes it in place and
     * then calls notifyDataSetChanged rather than swapping lists.
     */
    private List<GVReleasedBean> dataList;
    private GVReleasedBean currentBean;
    private GVReleasedBean lastBean;
    /**
     * The item currently bound to the player, set in playVideo; watch time is reported against it
     * when playback stops for scroll, drag or pause.
     */
    private GVReleasedBean playingBean;
    /**
     * Snapshot of the item and row at the moment a like is sent, so onLikeResult updates that row
     * even if another row is tapped before the response arrives.
     */
    private GVReleasedBean likeBean;
    private GVReleasedRvAdapter.MyHolder likeHolder;
    private GVReleasedRvAdapter.MyHolder currentHolder;
    private LoadService loadService;
    /**
     * Taken lazily from VideoPlayer.getInstance() in playVideo, so it stays null until the first
     * play; every null check below depends on that.
     */
    public VideoPlayer videoPlayer;
    /**
     * Listener from the latest playVideo call; calling its onStopped restores that row's cover and
     * clears playingView.
     */
    VideoPlayer.PlayerListener playerListener;
    /**
     * playLayout of the row now bound to the player, or null when nothing is playing; the play tap
     * uses it to choose between start, toggle and switch.
     */
    View playingView;
    /**
     * Epoch seconds at which the current watch interval began; 0 means no open interval, and
     * reportWatchTime resets it to 0 after reporting.
     */
    long lastPlayTime;
    private int playIndex;
    /**
     * Queue of adapter positions to play in turn; playIndex points at the entry to play next and
     * wraps to 0 at the end.
     */
    ArrayList<Integer> playPositions = new ArrayList<>();
    WifiCheckDialog wifiDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_released;
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//EventBus注册
        }
        recyclerView = (RecyclerView) findView(R.id.rv_gv_issue_released);
        refreshLayout = (SmartRefreshLayout) findView(R.id.gv_released_refreshlayout);
    }

    @Override
    protected void initData() {
        // LoadSir wraps the refresh layout so its status views (loading, empty, error, timeout)
        // can replace the list. A reload from a status view shows loading and requests again with
        // the current pageStart.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                loadData();
            }
        });

        presenter = new ReleasedVideoPresenter(getContext(), this);
        // The first request is sent before the adapter and list are set up; its response is
        // delivered through showReleasedList.
        loadData();

        initAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        // This fragment receives both pull-to-refresh (onRefresh) and footer load-more
        // (onLoadMore).
        refreshLayout.setOnRefreshLoadMoreListener(this);
        initListeners();
    }

    /**
     * 评论条数更新用
     */
    @Subscribe
    public void rceEvent(ReleaseCommentEvent event){
        // The adapter itself finds and updates the row that the event refers to.
        adapter.onCommentNumChanged(event);
    }

    /**
     * 设置适配器
     */
    private void initAdapter() {
        dataList = new ArrayList<>();
        adapter = new GVReleasedRvAdapter(getActivity(), dataList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // currentBean is updated on every child click, before the view id is checked.
                currentBean = GVReleasedFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.rl_gv_common_item_share) {
                    // The dialog gets the video id and the row position; its result callback hands
                    // that position back as an Integer.
                    ShareDialog shareDialog = new ShareDialog(getActivity(), currentBean.getId(), position);
                    shareDialog.show(view);
                    shareDialog.setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            updateShareCount((Integer)o);
                        }

                        // Increments the stored share count, e.g. "7" becomes 8, with 0 passed to
                        // parseInt as the fallback. The bean is always updated; the visible text
                        // only changes if the row view exists, so an off-screen row shows the new
                        // count when it is bound again.
                        void updateShareCount(Integer pos) {
                            TextView shareCountView = (TextView) adapter.getViewByPosition(position, R.id.tv_gv_common_item_share);
                            int count = NumberUtils.parseInt(GVReleasedFragment.this.adapter.getData().get(pos).getShare_num(), 0);
                            count++;
                            GVReleasedFragment.this.adapter.getData().get(pos).setShare_num(String.valueOf(count));
                            if(shareCountView != null) {
                                shareCountView.setText(String.valueOf(count));
                            }
                        }
                    });
                }
            }
        });
        adapter.setItemClickListener(new MyBaseQuickAdapter.ItemClickListener<GVReleasedBean, GVReleasedRvAdapter.MyHolder>() {
            @Override
            public void onClick(GVReleasedBean item, GVReleasedRvAdapter.MyHolder holder, int type) {
                if(holder == null || item == null) {
                    return;
                }
                // Taps are ignored while the refresh layout is refreshing, loading, opening,
                // finishing or being dragged.
                if (!isIdle()) {
                    return;
                }
                // The previously tapped item is kept.
                lastBean = currentBean;
                currentHolder = holder;
                currentBean = item;
                // The adapter passes a type code that selects the action; codes not listed below
                // do nothing beyond updating currentBean and currentHolder.
                switch (type){
                    case 10005:
                        // Sends an analytics event before opening the item's jump rule with its
                        // app id.
                        TCAgent.onEvent(getActivity(), "我的短视频主页", "进游戏详情");
                        VideoJumper.jump(getActivity(), currentBean.getJump_rule(), String.valueOf(currentBean.getApp_id()));
                        break;
                    case 10006:
                        // The cover's measured size and the row's texture view are passed to
                        // openVideoDetail along with the video's id, URL and cover image.
                        int coverWidth = currentHolder.coverImage.getWidth();
                        int coverHeight = currentHolder.coverImage.getHeight();
                        VideoJumper.openVideoDetail(getActivity(), String.valueOf(currentBean.getId()), "1", currentBean.getVideo_url(),
                                currentBean.getVideo_cover_img(), currentHolder.playTexture, coverWidth, coverHeight);
                        break;
                    case 10007:
                        //跳转
                        FragmentActivity ac = getActivity();
                        Intent intent = new Intent(ac, GVCommentActivity.class);
                        intent.putExtra("video_id", String.valueOf(item.getId()));
                        //这里的position从0开始
                        intent.putExtra("position", String.valueOf(adapter.getData().indexOf(item)));
                        intent.putExtra("commentType", "myplayRelese");
                        startActivity(intent);
                        ac.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        break;
                    case 10008:
                        // Nothing playing: start the interval clock and queue this row for
                        // playback.
                        if(playingView == null) {
                            lastPlayTime = System.currentTimeMillis() / 1000;
                            //开始播放当前点击的
                            startPlay(adapter.getData().indexOf(currentBean));
                        } else if(playingView == currentHolder.playLayout) {
                            //如果是当前的，则暂停/继续播放
                            if(videoPlayer.isPlaying()) {
                                // Pausing the row that is playing: the watch time is reported
                                // before the pause, which closes the interval.
                                reportWatchTime(currentBean);
                                videoPlayer.pause();
                                currentHolder.pauseImage.setVisibility(View.VISIBLE);
                            } else {
                                // Resuming restarts the interval clock, since the earlier interval
                                // was reported and reset on pause.
                                lastPlayTime = System.currentTimeMillis() / 1000;
                                videoPlayer.resume();
                                currentHolder.pauseImage.setVisibility(View.GONE);
                            }
                        } else {
                            // A different row was tapped while another is bound: the old row's
                            // time is reported first. The tapped row only starts if its pause icon
                            // is visible.
                            if(playingBean != null) {
                                reportWatchTime(playingBean);
                            }
                            lastPlayTime = System.currentTimeMillis() / 1000;
                            //否则取消此次播放，开始播放当前点击item
                            if(currentHolder.pauseImage.getVisibility() == View.VISIBLE) {
                                startPlay(adapter.getData().indexOf(currentBean));
                            }
                        }
                        break;
                    case 10009:
                        // Opens the reward page with the video id, the current user's id, nickname
                        // and avatar URLs, and the item's 0-based index.
                        Intent intentShang = new Intent(getActivity(), GVShangActivity.class);
                        intentShang.putExtra("video_id", String.valueOf(currentBean.getId()));
                        intentShang.putExtra("head_fragme_url", MyPlayActivity.headFrameUrl);
                        intentShang.putExtra("video_user_id", String.valueOf(UserManager.getInstance().userId));
                        intentShang.putExtra("head_url", MyPlayActivity.headUrl);
                        intentShang.putExtra("user_nick", UserManager.getInstance().nickname);
                        //这里的position从0开始
                        intentShang.putExtra("position", String.valueOf(adapter.getData().indexOf(currentBean)));
                        intentShang.putExtra("shangType", "videoHome");
                        startActivity(intentShang);
                        getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        break;
                    case 10010:
                        // flag is "2" when the item is already liked (is_like "1") and "1"
                        // otherwise, e.g. tapping a liked video sends flag 2.
                        Map<String, String> map = CommonParams.getPublicParams(getActivity());
                        map.put("video_id", String.valueOf(currentBean.getId()));
                        map.put("flag", currentBean.getIs_like().equals("1") ? "2" : "1");
                        likeBean = currentBean;
                        likeHolder = currentHolder;
                        presenter.like(map);
                        break;
                }
            }
        });
    }

    /**
     * Reports whole seconds since lastPlayTime, e.g. started at 1000 and called at 1012 sends 12
     * and resets the clock to 0. If less than a second has passed, nothing is sent and
     * lastPlayTime is kept, so the next call still measures from the same start.
     */
    private void reportWatchTime(GVReleasedBean bean) {
        if(lastPlayTime > 0) {
            long time = (System.currentTimeMillis() / 1000 - lastPlayTime);
            if(time > 0) {
                presenter.reportPlayTime(bean.getId(), time);
                lastPlayTime = 0;
            }
        }
    }

    @Override
    public void showReleasedList(List<GVReleasedBean> recommendBeanList) {
        // Both finish calls are made because this response may answer either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null list means the request failed. Only the first page switches to a status view,
        // timeout when offline and error otherwise, while a failed later page leaves the loaded
        // rows in place.
        if (recommendBeanList == null) {
            if(pageStart == 0) {
                if(!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            }
            return;
        }

        // An empty later page is not treated as empty: it falls through, appends nothing, and its
        // size of 0 turns load-more off.
        if (recommendBeanList.size() == 0 && pageStart == 0) {
            loadService.showCallback(EmptyCallback.class);
            return;
        }

        // The list is cleared only for a first-page response, so a refresh replaces the rows and a
        // load-more appends to them.
        if (pageStart == 0) {
            dataList.clear();
        }

        // A full page of 10 keeps load-more on; a page of 7 turns it off.
        if (recommendBeanList.size() < pageSize) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        loadService.showSuccess();

        dataList.addAll(recommendBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFollowList(List<GVFollowBean> recommendBeanList) {

    }

    @Override
    public void onLikeResult(GVDataObject object) {
        // These locals shadow the fields on purpose: the snapshot from the like tap is used, not
        // the latest tapped row.
        GVReleasedBean currentBean = likeBean;
        GVReleasedRvAdapter.MyHolder currentHolder = likeHolder;
        if (currentBean == null || object == null) {
            ToastUtils.show(getActivity(), "修改失败");
            return;
        }
        ToastUtils.show(getActivity(), object.getMsg());
        // After the server message is shown, state "0" leaves the item and row unchanged.
        if (object.getState().equals("0")) {
            return;
        }
        int num = currentBean.getLike_num();
        // The toggle follows the item's is_like before the request, e.g. 5 likes and not liked
        // becomes 6, is_like "1" and the liked icon; otherwise the count goes down by one and
        // is_like becomes "0".
        if (currentBean.getIs_like().equals("0")) {
            num++;
            currentBean.setIs_like("1");
            currentHolder.praiseIcon.setBackground(getResources().getDrawable(R.drawable.ic_gv_like_yes));

        } else {
            num--;
            currentBean.setIs_like("0");
            currentHolder.praiseIcon.setBackground(getResources().getDrawable(R.drawable.ic_gv_like_no));
        }
        currentBean.setLike_num(num);
        currentHolder.praiseNumText.setText(String.valueOf(num));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next request starts right after the items already loaded.
        pageStart = dataList.size();
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageStart = 0;
        // The adapter's own load-more is turned off; paging is driven by the refresh layout's
        // footer and onLoadMore.
        adapter.setEnableLoadMore(false);
        loadData();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Offline, no request is made. The timeout view (first page only) and a toast are shown instead.
     */
    public void loadData() {
        Map<String, String> params = CommonParams.getPublicParams(getActivity());
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(pageSize));
        if(BmNetWorkUtils.isNetworkAvailable()) {
            presenter.getReleasedList(params);
        } else {
            // Both spinners are stopped because either a refresh or a load-more may be pending;
            // finishRefresh(false) marks the refresh as failed.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Later pages keep the loaded rows visible and only show the toast.
            if(pageStart == 0) {
                loadService.showCallback(TimeoutCallback.class);
            }
            ToastUtils.show(getActivity(), "请检查网络");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because VideoPlayer is shared through getInstance, it is paused and its listener
        // detached so it no longer calls back into this fragment's rows.
        EventBus.getDefault().unregister(this);
        if(videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.setPlayerListener(null);
        }
    }

    /**
     * Reports the open interval first, then pauses; onStopped puts the cover and pause icon back
     * and clears playingView, so the next play tap starts fresh.
     */
    public void pauseVideo() {
        if(lastPlayTime > 0 && playingBean != null) {
            reportWatchTime(playingBean);
        }
        //暂停/取消
        if(videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
            if(playerListener != null) {
                playerListener.onStopped();
            }
        }
    }

    @Override
    public void onPause() {
        pauseVideo();
        super.onPause();
    }

    private void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once the playing row's play area is no longer fully inside the list vertically,
                // its time is reported and playback is stopped rather than paused.
                if(playingView != null && !isOverlapping(playingView, recyclerView)) {
                    if(playingBean != null) {
                        reportWatchTime(playingBean);
                    }
                    videoPlayer.stop();
                    if(playerListener != null) {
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
                public void onStateChanged(RefreshLayout refreshlayout, RefreshState oldState, RefreshState newState) {
                    // Any dragging state, whether of the header or of the footer, stops playback
                    // after reporting the open interval.
                    if(newState.isDragging) {
                        if(lastPlayTime > 0 && playingBean != null) {
                            reportWatchTime(playingBean);
                        }
                        if(videoPlayer != null) {
                            videoPlayer.stop();
                            if(playerListener != null) {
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
                public void onFooterFinish(RefreshFooter footer, boolean success) {

                }

                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {

                }

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {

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
                public void onHeaderFinish(RefreshHeader header, boolean success) {

                }
            });
        }
    }

    /**
     * 判断 视图p1 在纵向上是否完全处于 视图p2 内
     * @param p1 view1
     * @param p2 view2
     * @return 是否处于其内
     */
    private boolean isOverlapping(View p1, View p2) {
        // Compares screen tops: p1's top must lie between p2's top and p2's bottom minus p1's
        // height. For a list at top 200 with height 1000 and a 300-tall view, the view's top must
        // be from 200 to 900.
        boolean res = false;
        if(p1 != null && p2 != null) {
            int[] lp1 = new int[2];
            p1.getLocationOnScreen(lp1);

            int[] lp2 = new int[2];
            p2.getLocationOnScreen(lp2);

            if(lp1[1] >= lp2[1] && lp1[1] <= (lp2[1] + p2.getHeight() - p1.getHeight())){
                res = true;
            }
        }
        return res;
    }

    /**
     * 收集可以播放的视频item
     */
    private void collectVisibleItems() {
        // Resets the queue, then collects, in child order, the adapter positions of rows whose
        // play area is fully inside the list, skipping negative positions and duplicates.
        if(!isIdle()) {
            return;
        }
        //重置
        playIndex = 0;
        playPositions.clear();

        int cCount = recyclerView.getChildCount();
        for(int i=0;i<cCount;i++) {
            View child = recyclerView.getChildAt(i);
            View vv = child.findViewById(R.id.rl_gv_released_item_play);
            if(isOverlapping(vv, recyclerView)) {
                int position = recyclerView.getChildAdapterPosition(child);
                if(position >= 0 && !playPositions.contains(position)) {
                    playPositions.add(position);
                }
            }
        }
    }

    /**
     * 列表空闲
     * @return status是否空闲
     */
    private boolean isIdle() {
        // The list counts as idle only when the refresh layout's state sets none of the finishing,
        // header, footer, opening or dragging flags.
        boolean isFinishing = refreshLayout.getState().isFinishing;
        boolean isHeader = refreshLayout.getState().isHeader;
        boolean isFooter = refreshLayout.getState().isFooter;
        boolean isOpen = refreshLayout.getState().isOpening;
        boolean isDragging = refreshLayout.getState().isDragging;
        return refreshLayout != null && !isFooter && !isHeader && !isOpen && !isFinishing && !isDragging;
    }

    /**
     * 播放视频，pos小于0时按播放列表依次播放
     */
    private void playVideo(int pos) {
        // A negative pos takes the next position from playPositions and starts it from the URL. A
        // position of 0 or more binds that row without setting a source or calling play, and only
        // reattaches the player's existing surface texture.
        if (!isIdle()) {
            return;
        }
        if (videoPlayer == null) {
            videoPlayer = VideoPlayer.getInstance();
        }

        boolean isAuto = pos < 0;
        if(isAuto) {
            // In queue mode an empty queue means there is nothing to play.
            if (playPositions.size() == 0 || videoPlayer == null) {
                //无播放项，则返回
                return;
            }
        }

        //停止播放
        if(pos < 0) {
            // The player is stopped before it is reset and given a new source.
            videoPlayer.stop();
        }

        if(isAuto) {
            // Wraparound: after a one-item queue completes, playIndex goes to 1 and is set back to
            // 0, so the same video plays again.
            if(playIndex >= playPositions.size()) {
                playIndex = 0;
            }
            pos = playPositions.get(playIndex);
        }

        //依次播放列表中可以播放的视频
        GVReleasedRvAdapter.MyHolder holder = (GVReleasedRvAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        // A row that is not laid out has no holder; the method then returns with the player
        // already stopped and playingView unchanged.
        if(holder == null) {
            return;
        }

        //记录当前播放View
        playingView = holder.playLayout;
        playingBean = adapter.getData().get(pos);

        if(!isAuto) {
            holder.pauseImage.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);

        } else {
            //正常覆盖播放
            holder.pauseImage.setVisibility(View.GONE);
            // The cover stays up until onStarted hides it 300 ms after start, which keeps the
            // frame from showing before the first picture.
            holder.coverImage.setVisibility(View.VISIBLE);
            videoPlayer.reset();

            //播放项
            String url = adapter.getData().get(pos).getVideo_url();
            videoPlayer.setDataSource(url);
        }

        videoPlayer.setVolume(1.0F);

        // The listener captures this row's holder; each playVideo call replaces it, so only the
        // latest row gets callbacks.
        playerListener = new VideoPlayer.PlayerListener() {
            @Override
            public void onStarted() {
                holder.pauseImage.setVisibility(View.GONE);
                holder.coverImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.coverImage.setVisibility(View.GONE);
                    }
                }, 300);
                //如果状态是非空闲，则停止播放
                if(!isIdle()) {
                    videoPlayer.pause();
                }
            }

            @Override
            public void onStopped() {
                // Clearing playingView makes the next play tap take the start branch, and stops
                // the scroll listener from stopping the player again.
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.pauseImage.setVisibility(View.VISIBLE);
                //清空当前播放
                playingView = null;
            }

            @Override
            public void onCompletion() {
                // Completion advances the queue, and playVideo(-1) wraps the index when it passes
                // the end.
                playIndex++;
                playVideo(-1);
            }

            @Override
            public void onRotationChanged(int width) {
                holder.playTexture.setRotation(width);
            }

            @Override
            public void onProgress(long now) {
            }
        };
        videoPlayer.setPlayerListener(playerListener);

        // Queue mode gives the player the row's freshly reset texture and starts playback; the
        // other mode hands the player's current surface texture to the row and redraws it.
        if(isAuto) {
            holder.playTexture.resetTextureView();
            videoPlayer.setTextureView(holder.playTexture);
            videoPlayer.setSurfaceTexture(holder.playTexture.getSurfaceTexture());
            videoPlayer.play();
        } else {
            holder.playTexture.resetTextureView(videoPlayer.getSurfaceTexture());
            videoPlayer.setTextureView(holder.playTexture);
            holder.playTexture.postInvalidate();
        }
    }

    /**
     * Only the tapped item is queued: playPositions is reset to [pos] and playIndex to 0. On
     * mobile data a dialog asks first, unless the static VideoFragment.allowMobileData is
     * already true. The answer is kept there for later taps.
     */
    private void startPlay(final int pos) {
        // With no network the tap only shows a toast and queues nothing.
        if(BmNetWorkUtils.isNetworkAvailable() == false){
            ToastUtils.show(getActivity(), "您暂无相关网络数据，请检测网络设置");
            return;
        }
        // On Wi-Fi the tapped row plays at once without asking.
        if (BmNetWorkUtils.isWifi()) {
            //wifi
            playPositions.clear();
            playIndex = 0;
            playPositions.add(pos);
            playVideo(-1);
        } else if (!VideoFragment.allowMobileData) {
            //mobile not allowed
            wifiDialog = new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                @Override
                public void leftClick() {
                    // Declining stores false, so the dialog is shown again on the next tap over
                    // mobile data.
                    VideoFragment.allowMobileData = false;
                }

                @Override
                public void rightClick() {
                    VideoFragment.allowMobileData = true;
                    // Same queueing as the Wi-Fi branch, run only after the user agrees.
                    playPositions.clear();
                    playIndex = 0;
                    playPositions.add(pos);
                    playVideo(-1);
                }
            });
            wifiDialog.show();
        } else {
            //mobile allowed
            playPositions.clear();
            playIndex = 0;
            playPositions.add(pos);
            playVideo(-1);
        }
    }
}
