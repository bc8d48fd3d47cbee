/*
 * Shows a paged, pull-to-refresh list of game posts and plays their videos inline. Requests go
 * through the presenter, and its view callbacks (showGameList, showNoData, showLoadFailure,
 * showLoadMoreFail, showLoadMoreEnd) update the adapter and close the refresh header. Paging is
 * driven by pageStart and loadMoreFailed: reloadData resets the offset, loadMoreData advances it,
 * and requestData sends it. Item clicks pass through checkWifiAndPlay to playVideo, which records
 * playingBean. Detaching a row, dragging the header, a visibility change, onPause, or starting
 * another video each call reportWatchTime before the player is released.
 */
package com.torvenix.forum.find.game.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;
import com.torvenix.forum.common.CommonParams;
import com.torvenix.forum.common.PresenterBinder;
import com.torvenix.forum.common.RefreshStateListener;
import com.torvenix.forum.common.VideoStateListener;
import com.torvenix.forum.find.game.mvp.GameContract;
import com.torvenix.forum.find.game.mvp.GameModel;
import com.torvenix.forum.find.game.mvp.GamePresenter;
import com.torvenix.forum.find.game.bean.GameBean;
import com.torvenix.forum.find.game.ui.adapter.GameAdapter;
import com.torvenix.forum.find.ui.activity.VideoDetailsActivity;
import com.torvenix.forum.widget.PostMoreMenu;
import com.torvenix.gamevideo.bean.VideoShareBean;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tendcloud.tenddata.TCAgent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

public class GamePostFragment extends BaseStateBarLazyFragment implements GameContract.View2 {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String TITLE_KEY = "title";
    private static final String TYPE_KEY = "type";

    //每页加载的数据量
    private static final int PAGE_SIZE = 10;

    //页码
    private int pageStart = 0;

    private String title;
    private String type;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    private GameContract.Presenter presenter;
    //当前播放的视频
    private GameBean playingBean;
    /**
     * Set by showLoadMoreFail so that the next loadMoreData retries the same offset instead of
     * skipping a page.
     */
    private boolean loadMoreFailed;

    /**
     * Supplied by the host through setScrollToggleView; it may stay null, and the scroll listener
     * checks for that.
     */
    private ImageView scrollToggleView;

    @Override
    public void setPresenter(GameContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * Factory that packs title and type into the arguments, so onCreate can restore them after the
     * fragment is recreated.
     */
    public static GamePostFragment newInstance(String title, String type) {
        GamePostFragment fragment = new GamePostFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setScrollToggleView(ImageView scrollToggleView){
        this.scrollToggleView = scrollToggleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, title and type stay null; requestData then substitutes "0" for
            // the type.
            title = getArguments().getString(TITLE_KEY);
            type = getArguments().getString(TYPE_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_post;
    }

    @Override
    protected void initView(View rootView) {

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.rlv_fragment_game_post);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        presenter = new GamePresenter(this, new GameModel());
        initAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // Releases the player in any row that scrolls out of the list, reporting watch time first
        // if that row was the one being timed.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                VideoView videoView = view.findViewById(R.id.dk_player);
                // A full-screen player is left alone, so rotating into full screen does not stop
                // playback.
                if (videoView != null && !videoView.isFullScreen()) {
                    if (videoView.isPlaying() && playingBean != null && playingBean.isPlaying()) {
                        reportWatchTime(playingBean);
                    }
                    videoView.release();
                }
            }
        });

        //刷新时停止播放
        refreshLayout.setOnMultiPurposeListener(new RefreshStateListener(){

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Only the start of a drag matters; other refresh-state changes leave playback
                // running.
                if (newState.isDragging){
                    if (playingBean != null && playingBean.isPlaying()){
                        reportWatchTime(playingBean);
                    }
                    VideoViewManager.instance().release();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Downward content scroll (dy > 0) hides the toggle, and upward scroll shows it;
                // dy == 0 changes nothing.
                if(dy > 0 && scrollToggleView != null) {
                    scrollToggleView.setVisibility(View.GONE);
                }

                if(dy < 0 && scrollToggleView != null){
                    scrollToggleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reloadData();
    }

    private void initAdapter() {
        // The adapter starts with no data; the rows arrive through showGameList.
        adapter = new GameAdapter(getActivity(), R.layout.layout_item_forum_post, null, presenter);
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void onLoadMore() {
        loadMoreData();
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is read from the adapter's data at the clicked position, and the holder is
        // looked up for the same position. The branches below dispatch on the id of the clicked
        // child view.
        GameBean bean = (GameBean) this.adapter.getData().get(position);
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        int viewId = view.getId();
        if (viewId == R.id.img_gv_common_item_cover || viewId == R.id.img_gv_common_item_play) {
            // The cover and play buttons need a connection; otherwise a toast is shown and nothing
            // plays.
            if (!BmNetWorkUtils.isConnected()) {
                ToastUtils.show(getContext(), "网断了，请检查网络");
                return;
            }

            VideoView videoView = viewHolder.getView(R.id.dk_player);
            if (videoView != null) {
                checkWifiAndPlay(position, viewHolder);
            }

        } else if (viewId == R.id.dk_player) {
            VideoView videoView = viewHolder.getView(R.id.dk_player);
            // A click on the player only navigates while it is playing. State "1" opens
            // VideoDetailsActivity; any other state hands the first video and its size to
            // VideoJumper.
            if (videoView != null && videoView.isPlaying()) {
                if (TextUtils.equals("1", bean.getState())) {
                    Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
                    intent.putExtra("video_id",bean.getTarget_id());
                    startActivity(intent);
                } else {
                    if (bean != null && bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
                        // Falls back to 300 x 200 when the stored size is not a number; for
                        // example, img_weight "" gives width 300.
                        int width = NumberUtils.toInt(bean.getVideo_list().get(0).getImg_weight(), 300);
                        int height = NumberUtils.toInt(bean.getVideo_list().get(0).getImg_height(), 200);
                        VideoJumper.openVideo(getActivity(), bean.getTarget_id(), bean.getState(), bean.getVideo_list().get(0).getVideo_url(),
                                bean.getVideo_list().get(0).getImg_url(), viewHolder.getView(R.id.dk_player),
                                width, height, bean.getTarget_id(), bean.getTitle(), bean.getIntroduction(), bean.getVideo_list().get(0).getImg_url(), bean.getPost_share_url());
                    }

                }
            }

        } else if (viewId == R.id.tv_replay) {
            VideoView videoView = viewHolder.getView(R.id.dk_player);
            if (videoView != null) {
                // Restarts the finished video in place from the replay button.
                videoView.replay(true);
            }

        } else if (viewId == R.id.root_layout) {

            // A row click logs an event and opens either VideoDetailsActivity (state "1") or the
            // topic route (state "2"); any other state does nothing.
            if (TextUtils.equals("1", bean.getState())){
                TCAgent.onEvent(getContext(),"社区-游戏-进入详情","短视频"+bean.getTarget_id());
                Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
                intent.putExtra("video_id",bean.getTarget_id());
                startActivity(intent);

            }else if(TextUtils.equals("2", bean.getState())){
                TCAgent.onEvent(getContext(),"社区-游戏-进入详情","帖子"+bean.getTarget_id());
                Bundle bundle = new Bundle();
                bundle.putString("topicId", bean.getTarget_id());
                ARouter.getInstance().build("/ui/TopicActivity")
                        .with(bundle)
                        .navigation();
            }

        } else if (viewId == R.id.iv_post_content_more_point) {
            // Opens the overflow menu anchored on the dot icon; the share callback builds its
            // share data only when the user picks share.
            ImageView morePointView = view.findViewById(R.id.iv_post_content_more_point);
            PostMoreMenu postMoreMenu = new PostMoreMenu(getContext(), bean.getTarget_id(), bean.getState());
            postMoreMenu.show(morePointView);
            postMoreMenu.setOnShareListener(() -> {
                VideoShareBean shareBean = new VideoShareBean();
                shareBean.setId(bean.getTarget_id());
                shareBean.setTitle(bean.getTitle());
                shareBean.setContent(bean.getIntroduction());
                // The image is taken from the first video when one exists; with an empty list the
                // share has no image.
                if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
                    shareBean.setImage_url(bean.getVideo_list().get(0).getImg_url());
                }
                // The share URL depends on the state: the video URL for "1", the post URL for "2",
                // and left unset for any other value.
                if (TextUtils.equals("1", bean.getState())) {
                    shareBean.setShare_url(bean.getVideo_share_url());
                } else if (TextUtils.equals("2", bean.getState())) {
                    shareBean.setShare_url(bean.getPost_share_url());
                }
                // Only state "1" passes true as the second ShareDialog argument.
                if ("1".equals(bean.getState())) {
                    new ShareDialog(getContext(), true, shareBean,false).show(view);
                } else {
                    new ShareDialog(getContext(), false, shareBean,false).show(view);
                }
            });

        } else if (viewId == R.id.iv_post_belongs || viewId == R.id.tv_post_belongs) {
            // For state "1" the forum id is passed as an app id to the app detail route; for "2"
            // the forum id and name go to the board detail route.
            if (TextUtils.equals("1", bean.getState())) {
                Bundle bundle = new Bundle();
                bundle.putString("appId", bean.getForum_id());
                ARouter.getInstance().build("/app/BmAppDetailActivity")
                        .with(bundle)
                        .navigation();
            } else if (TextUtils.equals("2", bean.getState())) {

                Bundle bundle = new Bundle();
                bundle.putString("forumId", bean.getForum_id());
                bundle.putString("forumName", bean.getForum_name());
                ARouter.getInstance().build("/ui/BoradDetailActivity")
                        .with(bundle)
                        .navigation();
            }
        }
    }

    public void bindPresenter(GameContract.Presenter presenter) {
        this.presenter = PresenterBinder.checkNotNull(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                .from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.i("GamePostFragment", title + "--onFragmentFirstVisible--");
        reloadData();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        Log.i("GamePostFragment", title + "--onFragmentVisibleChange-- " + isVisible);
        if (playingBean != null && playingBean.isPlaying()){
            reportWatchTime(playingBean);
        }
        VideoViewManager.instance().release();
    }

    @Override
    public void onPause() {
        // Reporting comes before the release, so the elapsed time is still measured from the
        // recorded start.
        if (playingBean != null && playingBean.isPlaying()){
            reportWatchTime(playingBean);
        }
        releasePlayer();
        super.onPause();
    }

    /**
     * 刷新
     */
    private void reloadData() {
        // Resets the offset to 0, disables load-more so the footer cannot fire during a refresh,
        // and shows the loading view. Showing that view also clears the current rows.
        showLoading();
        pageStart = 0;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        requestData();
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // After a failed load-more the offset is reused. From 0, the first load-more asks for 10;
        // if that fails, the retry asks for 10 again; after it succeeds, the next call asks for
        // 20.
        if (!loadMoreFailed) {
            pageStart += PAGE_SIZE;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    private void requestData() {

        // Builds the common parameters, then adds list type, offset, page size, channel and
        // version code. A null type is replaced by "0" and kept in the field, so later requests
        // send "0" too.
        Map<String, String> param  = CommonParams.build(getContext());
        if (type==null){
            type = "0";
        }
        param.put("list_state", type);
        param.put("page_start", String.valueOf(pageStart));
        param.put("page_max", String.valueOf(PAGE_SIZE));
        param.put("channelNumber", DeviceUtils.getChannel(getContext()));
        param.put("versionNumber", String.valueOf(DeviceUtils.getVersionCode(getContext())));
        if (presenter != null) {
            presenter.getGameList(param);
        }
    }

    @Override
    public void showLoading() {
        if (recyclerView != null) {
            // The parent is passed only for layout parameters (attachToRoot is false);
            // showStatusView then uses the view as the adapter's empty view.
            showStatusView(getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false));
        }
    }

    @Override
    public void showLoadFailure() {
        // Ends the refresh as failed before the activity check, so the header stops even when the
        // view will not be updated.
        refreshLayout.finishRefresh(false);
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            View statusView;
            // Picks the network-error page when there is no network and the generic failure page
            // otherwise. The retry id is looked up in both, so both layouts must contain it.
            if (!BmNetWorkUtils.hasNetwork()) {
                statusView = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error,
                        (ViewGroup) recyclerView.getParent(), false);
            } else {
                statusView = getLayoutInflater().inflate(R.layout.view_default_page_load_failure,
                        (ViewGroup) recyclerView.getParent(), false);
            }
            showStatusView(statusView);
            //设置重试按钮点击
            TextView reLoadTv = statusView.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry);
            reLoadTv.setOnClickListener(v -> onRetryClick(v));
        }
    }

    private void onRetryClick(View v) {
        reloadData();
    }

    @Override
    public void showNoData() {
        // An empty result counts as success and clears any pending load-more failure.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (recyclerView != null) {
            showStatusView(getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false));
        }
    }

    /**
     * 显示状态视图
     */
    private void showStatusView(View v) {
        // Clears the rows and notifies before setting the empty view; the empty view only shows
        // when the data is empty.
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(v);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showGameList(boolean isRefresh, List<GameBean> data) {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }

        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (data.size() > 0) {
                adapter.addData(data);
            }
        }

        //刷新的时候 没有一页数据，不显示加载更多
        int size = data != null ? data.size() : 0;
        // Only a short first page ends paging. For example, a refresh returning 7 items calls
        // loadMoreEnd(true), which hides the footer; 10 items call loadMoreComplete. Load-more
        // pages always complete here, and their end is signalled through showLoadMoreEnd.
        if (isRefresh && size < PAGE_SIZE) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void showLoadMoreFail() {
        // The flag keeps pageStart from advancing on the next load-more, and loadMoreFail switches
        // the footer to its failed state.
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        // Clears the failure flag and marks the end of paging, so the footer stops requesting
        // more.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * 播放视频
     *
     * @param position 播放第几个
     */
    public void playVideo(int position, BaseViewHolder viewHolder) {
        // No video starts while the refresh layout is pulling, opening or finishing. A missing
        // holder or player view also aborts.
        if (!isRefreshIdle()) {
            return;
        }
        if (viewHolder == null) {
            return;
        }
        VideoView videoView = viewHolder.getView(R.id.dk_player);
        if (videoView == null) {
            return;
        }
        // The state listener is attached before start so it sees every state change of this row's
        // player.
        videoView.setOnVideoViewStateChangeListener(new VideoStateListener(viewHolder));

        GameBean bean = (GameBean) adapter.getData().get(position);
        if (bean != null && bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
            // Any previous timed video is reported before playingBean is switched to the new one.
            if (playingBean != null && playingBean.isPlaying()) {
                reportWatchTime(playingBean);
            }
            videoView.setUrl(bean.getVideo_list().get(0).getVideo_url());
            videoView.start();
            playingBean = bean;
            playingBean.setPlaying(true);
            // The start is stored in whole epoch seconds, matching the subtraction in
            // reportWatchTime.
            playingBean.setVideoStartTime(System.currentTimeMillis() / 1000);
        }


    }

    /**
     * 释放视频播放器
     */
    public void releasePlayer() {
        // Releases through the shared VideoViewManager rather than a single VideoView.
        VideoViewManager.instance().release();
    }

    private void reportWatchTime(GameBean bean) {

        if (bean == null) {
            return;
        }
        // The playing flag is cleared first. Every caller checks isPlaying, so a second trigger
        // (for example a row detach followed by onPause) does not report the same session twice.
        bean.setPlaying(false);
        // Elapsed whole seconds: started at 1000, reported at 1045, gives 45. Sessions under one
        // second produce 0 and are not sent.
        long playTime = System.currentTimeMillis() / 1000 - bean.getVideoStartTime();
        if (playTime > 0) {
            // State "1" is sent with relationType "1" to reportVideoWatchTime; every other state
            // is sent with relationType "2" to reportPostVideoWatchTime.
            if (TextUtils.equals("1", bean.getState())) {

                Map<String, String> param = CommonParams.build(getContext());
                param.put("relationId", bean.getTarget_id());
                param.put("relationType", "1");
                param.put("playPositionType", "0");
                param.put("videoSecondWatched", String.valueOf(playTime));
                presenter.reportVideoWatchTime(param);
            } else {

                Map<String, String> param = CommonParams.build(getContext());
                param.put("relationId", bean.getTarget_id());
                param.put("relationType", "2");
                param.put("playPositionType", "0");
                param.put("videoSecondWatched", String.valueOf(playTime));
                presenter.reportPostVideoWatchTime(param);
            }

        }
    }

    private boolean isRefreshIdle() {
        // Returns true only when the refresh state has none of the footer, header, opening,
        // finishing or dragging flags, meaning the list is at rest.
        boolean isFinishing = refreshLayout.getState().isFinishing;
        boolean isHeader = refreshLayout.getState().isHeader;
        boolean isFooter = refreshLayout.getState().isFooter;
        boolean isOpening = refreshLayout.getState().isOpening;
        boolean isDragging = refreshLayout.getState().isDragging;
        return refreshLayout != null
                && !isFooter
                && !isHeader
                && !isOpening
                && !isFinishing
                && !isDragging;
    }

    private void checkWifiAndPlay(int position, BaseViewHolder viewHolder) {
        // On Wi-Fi the video plays at once. On mobile data the static
        // VideoFragment.allowMobileData flag decides: it is shared with VideoFragment, so one
        // consent covers later plays in both.
        if (BmNetWorkUtils.isWifiConnected()) {
            playVideo(position, viewHolder);
        } else {
            if (!VideoFragment.allowMobileData) {
                new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                    @Override
                    public void leftClick() {
                        // Declining keeps the flag false, so the dialog appears again on the next
                        // mobile play.
                        VideoFragment.allowMobileData = false;
                    }

                    @Override
                    public void rightClick() {
                        // Accepting sets the flag and plays this row immediately; later mobile
                        // plays skip the dialog.
                        VideoFragment.allowMobileData = true;
                        playVideo(position, viewHolder);
                    }
                }).show();
            } else {
                playVideo(position, viewHolder);
            }
        }
    }
}
