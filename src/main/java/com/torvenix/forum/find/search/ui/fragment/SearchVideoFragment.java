/*
 * Shows keyword search results as a paged list of videos that play inline, and reports how long
 * each one was watched. A sticky keyword event or a pull-to-refresh calls reloadData, which resets
 * the offset and asks the presenter for the first page. Scrolling to the bottom calls loadNextPage
 * for the next one. The contract's view callbacks then fill the adapter or swap in a loading,
 * empty or error page. currentVideo tracks the one playing item, and every path that stops
 * playback (scroll-off, drag, visibility change, pause, starting another item) first calls
 * stopAndReport so its watch time is sent.
 */
package com.torvenix.forum.find.search.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.utils.PresenterBinder;
import com.torvenix.forum.utils.RefreshStateListener;
import com.torvenix.forum.utils.VideoStateListener;
import com.torvenix.forum.widget.PostMoreMenu;
import com.torvenix.forum.find.search.mvp.contract.SearchVideoContract;
import com.torvenix.forum.find.search.mvp.model.SearchVideoModel;
import com.torvenix.forum.find.search.mvp.presenter.SearchVideoPresenter;
import com.torvenix.forum.find.search.bean.KeyWordEvent;
import com.torvenix.forum.find.search.bean.SearchVideoBean;
import com.torvenix.forum.find.search.ui.adapter.SearchVideoAdapter;
import com.torvenix.gamevideo.bean.VideoShareBean;
import com.torvenix.gamevideo.mvp.view.activity.VideoFromCommentActivity;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索-视频
 */

public class SearchVideoFragment extends BaseStateBarLazyFragment implements SearchVideoContract.View {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Number of items asked for per request; it is also the step added to pageStart for each
     * further page.
     */
    private static final int PAGE_SIZE = 10;

    private BaseQuickAdapter adapter;
    private SearchVideoContract.Presenter presenter;
    /**
     * Set only by showLoadMoreFailed and cleared by every successful or empty result, so the next
     * load-more retries the same offset instead of skipping a page.
     */
    private boolean loadFailed;

    private String keyWord;
    /**
     * Offset of the first item to request; 0 for a fresh search, then 10, 20, … as pages are
     * loaded.
     */
    private int pageStart = 0;

    /**
     * The item last started by playVideo; its playing flag and start time (in seconds) are what
     * stopAndReport reads to compute the watched duration.
     */
    private SearchVideoBean currentVideo;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((SearchVideoContract.Presenter) presenter);
    }

    public static SearchVideoFragment newInstance() {
        return new SearchVideoFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_search_video;
    }


    public void bindPresenter(SearchVideoContract.Presenter presenter) {
        this.presenter = PresenterBinder.bind(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose(){
        // Ties subscriptions made through this converter to the fragment lifecycle, so they are
        // disposed at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void initView(View rootView) {
        // Registration comes before the views and adapter are set up, so a sticky KeyWordEvent
        // delivered right away can run reloadData while recyclerView, adapter and presenter are
        // still null; that is why those methods check for null.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout= rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.rlv_fragment_search_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Replaces any presenter created early by requestData, and must come before initAdapter
        // because the adapter is given this instance.
        presenter = new SearchVideoPresenter(this, new SearchVideoModel());
        initAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);


        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a row scrolls out of the list, its player is released unless it is in full
                // screen; if it was playing the current video, the watch time is reported first.
                VideoView mVideoView = view.findViewById(R.id.dk_player);
                if (mVideoView != null && !mVideoView.isFullScreen()) {
                    if (mVideoView.isPlaying()) {
                        if (currentVideo != null && currentVideo.isPlaying()){
                            stopAndReport(currentVideo);
                        }
                    }
                    mVideoView.release();
                }
            }
        });
        refreshLayout.setOnMultiPurposeListener(new RefreshStateListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout,@NonNull RefreshState oldState,@NonNull RefreshState newState) {
                // Starting a pull gesture stops and reports the current video and releases the
                // shared player, so nothing keeps playing while the list reloads.
                if (newState.isDragging) {
                    if (currentVideo != null && currentVideo.isPlaying()) {
                        stopAndReport(currentVideo);
                    }
                    VideoViewManager.instance().release();
                }
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {//刷新从此开始
        reloadData();
    }


    @Subscribe(sticky = true)
    public void getKeyWord(KeyWordEvent event) {
        // Each new keyword restarts the search from offset 0.
        keyWord = event.keyWord;
        reloadData();
    }

    private void initAdapter() {
        adapter = new SearchVideoAdapter(getActivity(), R.layout.layout_item_forum_post, null, presenter);
        adapter.setOnLoadMoreListener(this::onLoadMoreRequested, recyclerView);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onLoadMoreRequested() {
        loadNextPage();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is read from the fragment's adapter field by position. The holder is looked up
        // on the RecyclerView so the row's player view can be reached.
        SearchVideoBean postBean = (SearchVideoBean) SearchVideoFragment.this.adapter.getData().get(position);
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        int viewId = view.getId();
        // Tapping the cover or play icon plays inline only when the network is up and the row has
        // a player view; otherwise a toast is shown.
        if (viewId == R.id.img_gv_common_item_cover || viewId == R.id.img_gv_common_item_play) {
            if (!BmNetWorkUtils.isNetworkConnected()) {
                ToastUtils.show(getContext(), "网断了，请检查网络");
            } else {
                //判断是否列表播放
                VideoView videoView = (VideoView) viewHolder.getView(R.id.dk_player);
                if (videoView != null) {
                    checkWifiAndPlay(position, viewHolder);
                }
            }
        } else if (viewId == R.id.dk_player) {
            VideoView videoView = (VideoView) viewHolder.getView(R.id.dk_player);
            if (videoView != null) {
                // A tap on the player opens the detail screen only while it is playing; a tap on
                // an idle player does nothing here.
                if (videoView.isPlaying()) {
                    Intent intent = new Intent(getContext(), VideoFromCommentActivity.class);
                    intent.putExtra("id", String.valueOf(postBean.getId()));
                    intent.putExtra("at", true);
                    intent.putExtra("pullUpComment", false);
                    this.startActivity(intent);
                }
            }
        } else if (viewId == R.id.root_layout || viewId == R.id.tv_post_comment_num) {
            // The comment count opens the video with its comments pulled up.
            Intent intent = new Intent(getContext(), VideoFromCommentActivity.class);
            intent.putExtra("id", String.valueOf(postBean.getId()));
            intent.putExtra("at", true);
            // The row body opens the detail screen normally, while the comment count opens it with
            // comments pulled up.
            intent.putExtra("pullUpComment", viewId == R.id.tv_post_comment_num);
            this.startActivity(intent);
        } else if (viewId == R.id.iv_post_more_point) {

            ImageView ivMore = view.findViewById(R.id.iv_post_more_point);
            PostMoreMenu postMoreMenu = new PostMoreMenu(getContext(), String.valueOf(postBean.getId()), "1");
            postMoreMenu.show(ivMore);
            postMoreMenu.setShareListener(new PostMoreMenu.ShareListener() {
                @Override
                public void showShareOperation() {
                    // The share payload is built from the clicked bean only when the menu's share
                    // action fires.
                    VideoShareBean videoShareBean = new VideoShareBean();
                    videoShareBean.setId(String.valueOf(postBean.getId()));
                    videoShareBean.setContent(postBean.getTitle());
                    videoShareBean.setImage_url(postBean.getVideo_cover_img());
                    videoShareBean.setShare_url(postBean.getJump_rule());

                    ShareDialog dialog = new ShareDialog(getContext(), true, videoShareBean, false);
                    dialog.show(view);

                }
            });
        }
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        BmLogUtils.debug("ConcernsFragment","--onFragmentVisibleChange-- :"+isVisible);
        // Playback is stopped and reported on every visibility change, both when shown and when
        // hidden.
        if (currentVideo != null && currentVideo.isPlaying()) {
            stopAndReport(currentVideo);
        }
        VideoViewManager.instance().release();
    }

    private void reloadData() {
        showLoading();
        // Shows the loading page and turns load-more off, so the footer cannot fire while the
        // first page is being fetched.
        pageStart = 0;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        requestData();
    }

    private void loadNextPage() {
        // Advances the offset only after a success; after a failed page the same offset is
        // requested again, e.g. it stays at 20 rather than jumping to 30.
        if (!loadFailed) {
            pageStart += PAGE_SIZE;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    private void requestData() {
        Map<String, String> params = CommonParams.getParams(getContext());
        // The paging window and keyword are added to the shared base parameters; content is the
        // keyword last received, which may still be null if no event has arrived.
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(PAGE_SIZE));
        params.put("content", keyWord);
        // Covers a request made before initView has created the presenter, such as a sticky
        // keyword delivered during registration.
        if (presenter == null){
            presenter = new SearchVideoPresenter(this,new SearchVideoModel());
        }
        presenter.searchVideos(params);
    }



    @Override
    public void onPause() {
        // The report is sent before releasing the shared player, so the watched time is not lost
        // when the fragment is paused.
        if (currentVideo != null && currentVideo.isPlaying()) {
            stopAndReport(currentVideo);
        }
        releasePlayer();
        super.onPause();
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        if (recyclerView != null) {
            // The loading indicator is shown through the adapter's empty view, which replaces any
            // listed results.
            final View emptyView = getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(emptyView);
        }
    }

    /**
     * 显示失败页面
     */
    @Override
    public void showError(String message) {
        refreshLayout.finishRefresh(false);
        if (recyclerView != null) {
            View failView;
            // A message about the search length rule shows a tip and the no-data page without a
            // retry button; any other error gets a retry button that reloads from the first page.
            if (!TextUtils.isEmpty(message) && message.contains("搜索内容不能小于2个字符或者大于15个字符")) {
                ToastUtils.showTip(getActivity(), message);
                failView = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            } else {
                // When the network is down, the network-error page is shown without a toast;
                // otherwise the message is toasted over the generic failure page.
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    failView = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
                } else {
                    ToastUtils.show(getActivity(), message);
                    failView = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
                }
                final TextView reTry = failView.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry);
                reTry.setOnClickListener(this::onRetryClick);
            }
            showEmptyView(failView);
        }
    }

    private void onRetryClick(View view) {
        //retry to connect
        reloadData();
    }

    /**
     * 显示空页面
     */
    @Override
    public void showEmpty() {
        // An empty result counts as a successful load, so the refresh finishes as successful and
        // load-more is not left in retry mode.
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (recyclerView != null) {
            final View emptyView = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(emptyView);
        }
    }

    private void showEmptyView(View emptyView) {
        if (adapter != null) {
            // The list is cleared before the empty view is set, so the placeholder page is shown
            // instead of stale results.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showSearchResult(boolean isFresh, List<SearchVideoBean> searchResultBeans) {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }
        // A fresh result replaces the list and a later page is appended; an empty later page
        // leaves the list unchanged.
        if (isFresh) {
            adapter.setNewData(searchResultBeans);
        } else {
            if (searchResultBeans.size() > 0) {
                adapter.addData(searchResultBeans);
            }
        }
        int size = searchResultBeans != null ? searchResultBeans.size() : 0;
        // Only a short first page ends paging, e.g. 7 of 10 items; a later page always completes
        // normally, and its end is signalled through showLoadMoreEnd.
        if (size < PAGE_SIZE && isFresh) {
            adapter.loadMoreEnd(isFresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoadMoreFailed() {
        // Marks the failure so the next loadNextPage retries the same offset, and puts the adapter
        // footer in its failed state.
        loadFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        // Clears the failure flag and tells the adapter there are no more pages, which stops
        // further load-more calls.
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so no keyword events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private boolean isOverlapping(View view, View secondView) {
        if (view == null || secondView == null){
            return false;
        }

        // 获取第一个View的位置和大小
        int[] location1 = new int[2];
        view.getLocationOnScreen(location1);

        // 获取第二个View的位置和大小
        int[] location2 = new int[2];
        secondView.getLocationOnScreen(location2);

        // True when the first view's top lies within the second view and the whole first view
        // still fits below it. With tops 300 and 100, heights 200 and 600: 300 ≥ 100 and 300 ≤ 100
        // + 600 − 200 = 500, so it returns true.
        return location1[1] >= location2[1] && location1[1] <= location2[1] + secondView.getHeight() - view.getHeight();
    }

    public void playVideo(int position, BaseViewHolder viewHolder) {
        // Playback is refused while the refresh layout is pulling, opening or finishing, so a tap
        // during a refresh does nothing.
        if (!isRefreshIdle()) return;

        if (viewHolder == null) {
            return;
        }
        VideoView mVideoView = viewHolder.getView(R.id.dk_player);
        if (mVideoView == null) {
            return;
        }

        mVideoView.setOnVideoViewStateChangeListener(new VideoStateListener(viewHolder));

        SearchVideoBean itemBean = (SearchVideoBean) adapter.getData().get(position);
        if (itemBean != null && itemBean.getVideo_url() != null) {
            // Only one video plays at a time; the previous one is stopped and reported before the
            // new URL starts.
            if (currentVideo != null && currentVideo.isPlaying()) {
                stopAndReport(currentVideo);
            }
            mVideoView.setUrl(itemBean.getVideo_url());
            mVideoView.start();
            //记录播放开始时间
            currentVideo = itemBean;
            currentVideo.setPlaying(true);
            // The start time is kept in whole seconds to match the end time computed in
            // stopAndReport.
            currentVideo.setVideoStartTime(System.currentTimeMillis()/1000);
        }
    }

    public void releasePlayer() {
        // Releases the player held by the shared VideoViewManager instead of a particular row's
        // view.
        VideoViewManager.instance().release();
    }

    private void stopAndReport(SearchVideoBean gridViewBean){
        if(gridViewBean == null) {
            return;
        }
        gridViewBean.setPlaying(false);
        long currentTime = System.currentTimeMillis();
        long startTime = gridViewBean.getVideoStartTime();
        long endTime = currentTime / 1000;
        // Both times are in seconds, e.g. started at 1000 and stopped at 1012 gives 12. A stop
        // within the same second gives 0 and sends no report.
        long duration = endTime - startTime;
        if (duration > 0){
            Map<String, String> params = CommonParams.getParams(getContext());
            params.put("relationId", String.valueOf(gridViewBean.getId()));
            params.put("relationType", "1");
            params.put("playPositionType", "0");
            params.put("videoSecondWatched",String.valueOf(duration));
            presenter.reportVideoPlay(params);
        }
    }

    /**
     * 判断SmartRefreshLayout状态是否是空闲状态
     */
    private boolean isRefreshIdle() {
        // Each state flag is read separately. The layout counts as idle only when none of footer,
        // header, opening, finishing or dragging is set.
        boolean isRefreshFinishing = refreshLayout.getState().isFinishing;
        boolean isRefreshHeader = refreshLayout.getState().isHeader;
        boolean isRefreshFooter = refreshLayout.getState().isFooter;
        boolean isRefreshOpening = refreshLayout.getState().isOpening;
        boolean isRefreshDragging = refreshLayout.getState().isDragging;
        return refreshLayout != null && !isRefreshFooter  && !isRefreshHeader && !isRefreshOpening && !isRefreshFinishing && !isRefreshDragging;
    }

    private void checkWifiAndPlay(int position, BaseViewHolder viewHolder) {
        // On Wi-Fi playback starts at once. On mobile data it starts at once only if the user has
        // already allowed it; otherwise the Wi-Fi dialog asks first.
        if (BmNetWorkUtils.isWifi()) {//wifi play

            playVideo(position, viewHolder);
        } else {
            // 流量播放
            if (!VideoFragment.allowMobileData) {
                new WifiCheckDialog(getActivity(), new
                        WifiCheckDialog.Callback() {
                            @Override
                            public void leftClick() {
                                // The choice is stored in VideoFragment's static flag, so it is
                                // shared with that screen. Declining keeps asking on later taps,
                                // while accepting plays now and skips the dialog from then on.
                                VideoFragment.allowMobileData = false;
                            }

                            @Override
                            public void rightClick() {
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
