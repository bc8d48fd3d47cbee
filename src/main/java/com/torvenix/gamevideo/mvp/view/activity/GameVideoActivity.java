/*
 * Shows a vertical, paged list of videos for one game, taken from intent extras, and lets the user
 * play, reward, comment on, share or full-screen each video. Pages of 10 are requested through the
 * presenter, which answers in showVideos; refresh and retry restart at page 0, and load-more
 * advances the page. Playback uses the object from VideoPlayer.getInstance(). startPlayback binds
 * it to one row's texture view and, when a video completes, moves to the next position in
 * visiblePositions. Scrolling and pull gestures stop playback. EventBus handlers, registered in
 * initViews and unregistered in onDestroy, update reward and comment counts in the list.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.event.PlayerGzEvent;
import com.torvenix.gamevideo.event.RefreshCommentEvent;
import com.torvenix.gamevideo.event.RefreshShangEvent;
import com.torvenix.gamevideo.event.VideoGameEvent;
import com.torvenix.gamevideo.event.VideoGameShangEvent;
import com.torvenix.gamevideo.mvp.presenter.GameVideoPresenter;
import com.torvenix.gamevideo.mvp.contract.GameVideoContract;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.mvp.view.adapter.GameVideoAdapter;
import com.torvenix.gamevideo.utils.CommonParams;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.utils.VideoPlayer;
import com.torvenix.gamevideo.weiget.PlayTextureView;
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
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 某个游戏的视频列表
 */
public class GameVideoActivity extends BaseGameVideoActivity implements
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,GameVideoContract.View2,
        OnRefreshLoadMoreListener {

    private RelativeLayout backLayout;
    private TextView nameText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private GameVideoContract.Presenter presenter;
    private GameVideoAdapter adapter;
    private LoadService loadService;
    private List<GameVideoHomeBean> videoList;
    /**
     * Zero-based page number; pageStart is derived from it as pageIndex * pageSize, so page 2 asks
     * for offset 20.
     */
    private int pageIndex;
    private int pageStart;
    /**
     * showVideos compares against the literal 10 rather than this field, so changing one needs the
     * other changed too.
     */
    private int pageSize = 10;

    private String gameName;
    private String gameId;
    private String videoId;
    /**
     * Read from the intent; the event handlers parse it with Integer.parseInt when a matching
     * video id arrives, so it must be numeric then.
     */
    private String gvPosition;

    /**
     * Index into visiblePositions of the row now queued for auto-play; onCompletion advances it
     * and startPlayback wraps it to 0.
     */
    private int playIndex;
    /**
     * Adapter positions queued for playback, filled either with the single tapped row or by
     * collectVisibleItems.
     */
    ArrayList<Integer> visiblePositions = new ArrayList<>();
    private VideoPlayer player;
    /**
     * Play container of the row the player is bound to; set in startPlayback and cleared to null
     * by the listener's onStopped.
     */
    View playingView;
    /**
     * Most recent listener, kept so pausePlayback and the pull handler can call onStopped directly
     * to restore that row's cover and pause icon.
     */
    VideoPlayer.PlayerListener playerListener;


    @Override
    protected int getLayoutId() {
        return R.layout.game_video_activity;
    }

    @Override
    protected void initViews() {
        // Subscriber methods below receive events from here until onDestroy unregisters.
        EventBus.getDefault().register(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 0);

        backLayout = findViewById(R.id.rl_gameVideo_back);
        nameText = findViewById(R.id.tv_gameVideo_name);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        gameName = getIntent().getStringExtra("gameName");
        gameId = getIntent().getStringExtra("gameId");
        videoId = getIntent().getStringExtra("videoId");
        gvPosition = getIntent().getStringExtra("gvPosition");

        // loadService is created in initLoadSir, so it must run before the showCallback call on
        // the next line.
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);
        // Created before initAdapter because the adapter is given the presenter; reversing the
        // order would hand it null.
        presenter = new GameVideoPresenter(this,this);
        initAdapter();
        nameText.setText(gameName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Enabled at start; showVideos then turns it on or off depending on the size of each page
        // received.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        backLayout.setOnClickListener(this);
        initScrollListener();

        // First request; its result comes back through showVideos.
        reloadData();
    }

    private void initLoadSir() {
        // The status views wrap the refresh layout; tapping retry on an error or timeout view
        // shows loading again and restarts from page 0.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                reloadData();
            }
        });
    }

    private void initAdapter() {
        // Starts empty; showVideos replaces the data with setNewData on page 0 and appends on
        // later pages.
        videoList = new ArrayList<>();
        adapter = new GameVideoAdapter(videoList, presenter, gvPosition, videoId);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request; if the answer is null, showVideos steps it back
        // so the next load-more asks for the same page again.
        pageIndex++;
        pageStart = pageIndex * pageSize;
        requestVideos();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadData();
    }

    private void reloadData() {
        // Paging is reset to the first page; the adapter's own load-more stays off because the
        // refresh layout's footer drives paging.
        adapter.setEnableLoadMore(false);
        pageIndex = 0;
        pageStart = 0;
        requestVideos();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_gameVideo_back) {
            finish();
        }
    }

    @Override
    public void showVideos(List<GameVideoHomeBean> list) {
        // Both animations are ended whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Null means the request failed: on page 0 the whole list shows a timeout view when there
        // is no network or an error view otherwise; on later pages only pageIndex is rolled back.
        if (list == null) {
            if (pageIndex == 0) {
                if (!BmNetWorkUtils.isNetworkConnected()) {
                    loadService.showCallback(TimeoutCallback.class);
                }else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                pageIndex--;
            }
        }else {
            // A first page replaces the list or shows the empty state; a later page is appended,
            // and an empty later page adds nothing.
            if (pageIndex == 0) {
                if (list.size() == 0) {
                    EmptyViewHelper.showEmpty(loadService, "暂无相关视频", 0);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(list);
                }
            }else if (list.size() != 0) {
                adapter.addData(list);
            }
        }
        // A page shorter than 10 is taken as the last one, so 7 items turn load-more off and 10
        // keep it on; a null result leaves the setting as it was.
        if (list != null) {
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            }else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    private void requestVideos() {
        // Public parameters plus the game id and the paging window, e.g. page_start 20 and
        // page_max 10 for the third page.
        Map<String, String> maps = CommonParams.getPublicParams(this);
        maps.put("app_id", gameId);
        maps.put("page_start", String.valueOf(pageStart));
        maps.put("page_max", String.valueOf(pageSize));
        presenter.getGameVideos(maps);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // May be null when the row is not attached; only the video and full-screen branches use
        // it.
        BaseViewHolder vh = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        GameVideoHomeBean gvHomeBean = this.adapter.getData().get(position);
        if (id == R.id.rl_gv_favorite_item_rewardnum) {
            //跳转打赏界面
            Intent shangIntent = new Intent(this, GVShangActivity.class);
            String videoId = String.valueOf(gvHomeBean.getId());
            String userId = gvHomeBean.getVideo_user_id();
            // Falls back to an empty string when the bean has no head frame.
            String headFrameUrl = String.valueOf(gvHomeBean.getHead_frame() != null ? gvHomeBean.getHead_frame().getUrl() : "");
            String userNick = String.valueOf(gvHomeBean.getVideo_user_nick());
            String headUrl = String.valueOf(gvHomeBean.getVideo_head_url());
            shangIntent.putExtra("video_id", videoId);
            shangIntent.putExtra("video_user_id", userId);
            shangIntent.putExtra("head_fragme_url", headFrameUrl);
            shangIntent.putExtra("user_nick", userNick);
            shangIntent.putExtra("head_url", headUrl);
            shangIntent.putExtra("position", String.valueOf(position));
            shangIntent.putExtra("shangType","gameVideo");
            startActivity(shangIntent);
            overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
        }else if (id == R.id.rl_gv_favorite_item_commentnum) {
            //跳转评论界面
            Intent commentIntent = new Intent(this,GVCommentActivity.class);
            String videoId = String.valueOf(gvHomeBean.getId());
            commentIntent.putExtra("video_id", videoId);
            commentIntent.putExtra("position", String.valueOf(position));
            commentIntent.putExtra("commentType","gameVideo");
            startActivity(commentIntent);
            overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
        }else if (id == R.id.img_gv_favorited_item_video) {
            // With a row already bound, tapping that same row toggles pause and resume; tapping
            // another row restarts playback on it only when its pause icon is showing. With
            // nothing bound, the tapped row is queued alone and played from the start.
            if (playingView != null) {
                ImageView pause = vh.getView(R.id.img_gv_favorite_item_pause);
                RelativeLayout play = vh.getView(R.id.rl_gv_favorite_item_play);
                if (playingView == play) {
                    if (player.isPlaying()){
                        player.pause();
                        pause.setVisibility(View.VISIBLE);
                    }else {
                        player.start();
                        pause.setVisibility(View.GONE);
                    }
                }else {
                    if (pause != null) {
                        if (pause.getVisibility() == View.VISIBLE) {
                            visiblePositions.clear();
                            playIndex = 0;
                            visiblePositions.add(position);
                            // Passing -1 selects queue mode, so the single queued position is
                            // stopped, reset, loaded and prepared.
                            startPlayback(-1);
                        }
                    }
                }
            }else {
                visiblePositions.clear();
                playIndex = 0;
                visiblePositions.add(position);
                startPlayback(-1);
            }
        }else if (id == R.id.img_gv_favorite_item_quanping) {
            // Width and height are parsed with 0 as the fallback; "1" is passed through unchanged.
            PlayTextureView textureView = (PlayTextureView) vh.getView(R.id.img_gv_favorited_item_video);
            VideoJumper.startFullScreen(GameVideoActivity.this, String.valueOf(
                    this.adapter.getData().get(position).getId()),
                    "1", this.adapter.getData().get(position).getVideo_url(),
                    this.adapter.getData().get(position).getVideo_cover_img(),textureView,
                    NumberUtils.toInt(this.adapter.getData().get(position).getWidth(),0),
                    NumberUtils.toInt(this.adapter.getData().get(position).getHeight(),0));
        }else if (id == R.id.rl_gv_common_item_share) {
            ShareDialog shareDialog = new ShareDialog(this,
                    gvHomeBean.getId(),
                    position
            );
            shareDialog.show(view);
            // The callback's result is cast to Integer and used as the row position; share_num is
            // incremented in the bean and in the text view found under the clicked view.
            shareDialog.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Object t) {
                    updateShareCount((Integer) t);
                }
                public void updateShareCount(Integer w) {
                    int pos = w;
                    TextView shareNumText = view.findViewById(R.id.tv_gv_common_item_share);
                    int shareNum = NumberUtils.toInt(GameVideoActivity.this.adapter.getData().get(pos).getShare_num(),0) + 1;
                    GameVideoActivity.this.adapter.getData().get(pos).setShare_num(String.valueOf(shareNum));
                    shareNumText.setText(String.valueOf(shareNum));
                }
            });
        }
    }

    /** id 小于 0 时按 visiblePositions 依次播放；否则沿用播放器当前的画面显示到该位置 */
    private void startPlayback(int id) {
        // The player is obtained lazily on first use.
        if (player == null) {
            player = VideoPlayer.getInstance();
        }
        // A non-negative id reuses the player's current surface texture for that row; -1 plays
        // visiblePositions[playIndex] from scratch.
        boolean isClick = id >= 0;
        // In queue mode an empty queue means there is nothing to play.
        if (!isClick && (visiblePositions.size() == 0 || player == null)) {
            return;
        }
        if (!isClick) {
            player.stop();
        }
        if (!isClick) {
            // Wraps around, so after the last queued video completes playback returns to the
            // first: with queue [3, 4] and playIndex 2, index 0 and position 3 play next.
            if (playIndex >= visiblePositions.size()) {
                playIndex = 0;
            }
            id = visiblePositions.get(playIndex);
        }
        // A row that is not attached has no holder, so the call ends here; in queue mode the
        // player has already been stopped.
        BaseViewHolder vh = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(id);
        if (vh == null) {
            return;
        }
        playingView = vh.getView(R.id.rl_gv_favorite_item_play);
        final ImageView pause = vh.getView(R.id.img_gv_favorite_item_pause);
        final ImageView cover = vh.getView(R.id.img_gv_favorite_item_cover);
        final PlayTextureView textureView = vh.getView(R.id.img_gv_favorited_item_video);
        // Click mode hides the cover at once because frames already exist on the texture; queue
        // mode keeps the cover until onStarted, resets the player and loads the row's URL.
        if (isClick) {
            pause.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
        } else {
            pause.setVisibility(View.GONE);
            cover.setVisibility(View.VISIBLE);
            player.reset();
            String url = adapter.getData().get(id).getVideo_url();
            player.setDataSource(url);
        }
        player.setVolume(1.0f);

        //监听状态
        playerListener = new VideoPlayer.PlayerListener() {
            @Override
            public void onStarted() {
                pause.setVisibility(View.GONE);
                cover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cover.setVisibility(View.GONE);
                    }
                },300);
            }
            @Override
            public void onStopped() {
                cover.setVisibility(View.VISIBLE);
                pause.setVisibility(View.VISIBLE);
                playingView = null;
            }
            @Override
            public void onCompletion() {
                playIndex++;
                startPlayback(-1);
            }
            @Override
            public void onRotationChanged(int videoRotationDegree) {
                textureView.setRotation(videoRotationDegree);
            }
            @Override
            public void onProgress(long position) {
            }
        };
        player.setPlayerListener(playerListener);
        // Click mode moves the existing surface texture onto the row's texture view; queue mode
        // gives the player the view's new surface texture and then prepares it.
        if (isClick) {
            textureView.resetTextureView(player.getSurfaceTexture());
            //给播放器赋值显示视频
            player.setTextureView(textureView);
            //刷新TextureView
            textureView.postInvalidate();
        } else {
            textureView.resetTextureView();
            player.setTextureView(textureView);
            player.setSurfaceTexture(textureView.getSurfaceTexture());
            player.prepare();
        }
    }


    /**
     * Stops any playback, rebuilds the queue from rows whose play area lies fully inside the list,
     * and starts the first of them.
     */
    public void restartPlayback(){
        if (player != null) {
            player.stop();
            collectVisibleItems();
            startPlayback(-1);
        } else {
            player = VideoPlayer.getInstance();
            collectVisibleItems();
            startPlayback(-1);
        }
    }

    /**
     * 处理滚动
     */
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // playingView is set only after startPlayback has obtained the player, so player
                // is non-null here; playback stops once the bound play area is no longer fully
                // inside the list.
                if (playingView != null && !isOverlapping(playingView, recyclerView)) {
                    player.stop();
                }
            }
        });

        if (refreshLayout != null) {
            refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState
                        oldState, @NonNull RefreshState newState) {
                    // Any drag of the refresh header or footer stops playback and restores the
                    // row's UI through the stored listener.
                    if (newState.isDragging && player != null) {
                        player.stop();
                        if(playerListener != null){
                            playerListener.onStopped();
                        }
                    }
                }

                @Override
                public void onHeaderReleased(@NonNull RefreshHeader refreshHeader, int height, int maxDragHeight) {

                }

                @Override
                public void onHeaderMoving(@NonNull RefreshHeader refreshHeader, boolean isDragging, float
                        percent, int offset, int height, int maxDragHeight) {

                }

                @Override
                public void onHeaderFinish(@NonNull RefreshHeader refreshHeader, boolean success) {

                }

                @Override
                public void onHeaderStartAnimator(@NonNull RefreshHeader
                                      refreshHeader, int height, int maxDragHeight) {

                }

                @Override
                public void onFooterReleased(@NonNull RefreshFooter refreshFooter, int height, int maxDragHeight) {

                }

                @Override
                public void onFooterMoving(@NonNull RefreshFooter refreshFooter, boolean isDragging, float
                        percent, int offset, int height, int maxDragHeight) {

                }

                @Override
                public void onFooterFinish(@NonNull RefreshFooter refreshFooter, boolean success) {

                }

                @Override
                public void onFooterStartAnimator(@NonNull RefreshFooter refreshFooter, int height, int maxDragHeight) {

                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                }
            });
        }
    }

    public void pausePlayback() {
        // Also calls onStopped, which clears playingView, so the next tap on that row goes through
        // queue mode and reloads the video instead of resuming.
        if (player != null && player.isPlaying()) {
            player.pause();
            if(playerListener != null){
                playerListener.onStopped();
            }
        }
    }

    /**
     * True only when view1 lies vertically inside view2: with the list at y 200, height 1000 and a
     * 400-high play area, tops from 200 to 800 qualify.
     */
    private boolean isOverlapping(View view1, View view2) {
        if (view1 == null || view2 == null) {
            return false;
        }
        int[] location1 = new int[2];
        view1.getLocationOnScreen(location1);
        int[] location2 = new int[2];
        view2.getLocationOnScreen(location2);
        return location1[1] >= location2[1] && location1[1] <= location2[1]
                + view2.getHeight() - view1.getHeight();
    }

    /** 收集播放区域完整显示在列表内的 item position，playIndex 置 0，从 visiblePositions 的第一个开始播放 */
    private void collectVisibleItems(){
        playIndex = 0;
        visiblePositions.clear();
        // Only attached children are checked, in child order; positions of -1 (no adapter
        // position) and duplicates are skipped.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i ++) {
            View view = recyclerView.getChildAt(i);
            View play = view.findViewById(R.id.rl_gv_favorite_item_play);
            if (isOverlapping(play, recyclerView)) {
                int position = recyclerView.getChildAdapterPosition(view);
                if (position >= 0 && (!visiblePositions.contains(position))) {
                    visiblePositions.add(position);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can complete a share started from ShareDialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached so later player callbacks do not touch this activity's views.
        if (player != null) {
            player.stop();
            player.setPlayerListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void rceEvent(VideoGameShangEvent event) {
        // Adds the event's amount to the stored count and shows the sum; the row at the event's
        // position must be attached, since vh is used without a check.
        BaseViewHolder vh = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(event.getPosition());
        TextView bmdNumText = vh.getView(R.id.tv_gv_favorite_item_rewardnum);
        int bmdNum = this.adapter.getData().get(event.getPosition()).getBm_dou_num();
        bmdNum += event.getBmdNum();
        this.adapter.getData().get(event.getPosition()).setBm_dou_num(bmdNum);
        bmdNumText.setText(String.valueOf(bmdNum));

        // Only when the rewarded video is the one this screen was opened with is the change passed
        // on as a RefreshShangEvent at gvPosition.
        if (event.getVideoId().equals(videoId)) {
            RefreshShangEvent refreshShangEvent = new RefreshShangEvent();
            refreshShangEvent.setPosition(Integer.parseInt(gvPosition));
            refreshShangEvent.setBmdNum(event.getBmdNum());
            EventBus.getDefault().post(refreshShangEvent);
        }
    }

    /**评论数变化后更新列表，视频id相同才同步到其他页面*/
    @Subscribe
    public void gameEvent(VideoGameEvent event) {
        // Only the text view is updated here; the bean's comment count is left unchanged, so a
        // rebind shows the stored value.
        BaseViewHolder vh = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(event.getPosition());
        TextView commentText = vh.getView(R.id.tv_gv_favorite_item_commentnum);
        commentText.setText(String.valueOf(event.getCommentNum()));

        if (event.getVideoId().equals(videoId)) {
            RefreshCommentEvent refreshCommentEvent = new RefreshCommentEvent();
            refreshCommentEvent.setPosition(Integer.parseInt(gvPosition));
            refreshCommentEvent.setCommentNum(event.getCommentNum());
            EventBus.getDefault().post(refreshCommentEvent);
        }
    }

    /**关注状态变化后刷新视频列表*/
    @Subscribe
    public void playerGzEvent(PlayerGzEvent event) {
        // Restarts from page 0 so the list reflects the new follow state.
        reloadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unlike pausePlayback, onStopped is not called, so playingView stays set and a tap on the
        // same row resumes with start().
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }
}
