/*
 * Shows paged search results for forum posts and plays a post's first video inline in the list. A
 * keyword arrives as a sticky KeyWordEvent, which resets paging and asks the presenter for a page.
 * The presenter answers through showData, showNoData, showError, showLoadMoreError or
 * showLoadMoreEnd, which update the adapter, its empty view and the pull-to-refresh indicator. One
 * video plays at a time and is tracked in playingBean. stopPlaying reports the seconds watched
 * whenever play is cut by a scroll-away, a drag, a visibility change, a pause or another row
 * starting. Paging sends item offsets (0, 10, 20…) rather than page numbers.
 */
package com.torvenix.forum.find.search.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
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
import com.torvenix.forum.find.search.mvp.contract.SearchPostContract;
import com.torvenix.forum.find.search.mvp.model.SearchPostModel;
import com.torvenix.forum.find.search.mvp.presenter.SearchPostPresenter;
import com.torvenix.forum.find.search.bean.KeyWordEvent;
import com.torvenix.forum.find.search.bean.SearchPostBean;
import com.torvenix.forum.find.search.ui.adapter.SearchPostAdapter;
import com.torvenix.gamevideo.bean.VideoShareBean;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.utils.VideoJumper;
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

public class SearchPostFragment extends BaseStateBarLazyFragment implements SearchPostContract.View2 {

    /**
     * Page length sent as page_max and the step added to pageStart on each successful load-more; a
     * refresh page shorter than this ends load-more.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchPostContract.Presenter presenter;
    /**
     * Read from the "forum_id" argument; when empty, the forum_id parameter is left out of the
     * request.
     */
    private String forumId;
    private BaseQuickAdapter adapter;

    /**
     * Item offset of the page being requested, not a page number: 0 after a refresh, then 10, 20…
     * as load-more succeeds.
     */
    private int pageStart = 0;
    private String keyWord;
    /**
     * Set when a load-more page fails, so the next load-more asks for the same offset again
     * instead of skipping it; cleared by any successful, empty or ended response.
     */
    private boolean loadMoreFailed;
    long lastActionTime;

    /**
     * 当前正在播放的视频条目
     */
    private SearchPostBean playingBean ;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((SearchPostContract.Presenter)presenter);
    }

    /**
     * Passes the forum id through the fragment arguments, which Android keeps across recreation;
     * initView reads it back under the same "forum_id" key.
     */
    public static SearchPostFragment newInstance(String forumId){
        SearchPostFragment fragment = new SearchPostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("forum_id",forumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_search_post;
    }

    public void bindPresenter(SearchPostContract.Presenter presenter) {
        this.presenter = PresenterBinder.checkNotNull(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            forumId = getArguments().getString("forum_id");
        }
        // Registering delivers any sticky KeyWordEvent at once, before refreshLayout,
        // recyclerView, the presenter and the adapter are set below. refresh and requestData
        // therefore check those for null and create the presenter on demand.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rlv_fragment_search_post);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must come before initAdapter, which hands this presenter to the adapter.
        presenter = new SearchPostPresenter(this,new SearchPostModel());
        initAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        //停止视频播放
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                VideoView videoView = view.findViewById(R.id.dk_player);
                // A player in full screen is not touched when its row detaches. Any other player
                // is released with its row, after its watch time is reported if it is the one
                // playing.
                if (videoView != null) {
                    //每一个itemView被RecyclerView分离时回收视频播放器
                    if (!videoView.isFullScreen()) {
                        if (videoView.isPlaying()) {
                            if (playingBean != null && playingBean.isPlaying()){
                                stopPlaying(playingBean);
                            }
                        }

                        videoView.release();
                    }
                }
            }

        });


        // Any pull-down or pull-up drag stops the current video, reports its watch time and
        // releases the shared player, so no video keeps playing under a refresh or a load-more.
        refreshLayout.setOnMultiPurposeListener(new RefreshStateListener(){
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                //下拉或者上拉会停止视频播放
                if (newState.isDragging){
                    if (playingBean != null && playingBean.isPlaying()) {
                        stopPlaying(playingBean);
                    }
                    VideoViewManager.instance().release();
                }
            }
        });
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        //下拉刷新
        refresh();
    }

    /**
     * Sticky, so a keyword posted before this fragment registered is still received; each new
     * keyword restarts the search from offset 0.
     */
    @Subscribe(sticky = true)
    public void getKeyWord(KeyWordEvent event){
        keyWord = event.keyWord;
        refresh();
    }

    private void initAdapter() {
        // Starts with no data; rows come only from showData. The presenter is passed to the
        // adapter, so it must be set before this runs.
        adapter= new SearchPostAdapter(getActivity(), R.layout.layout_item_forum_post, null,presenter);
        // Fires when the list scrolls to its end while load-more is enabled; refresh turns it off
        // while the first page loads.
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(baseQuickAdapter, view, i));


    }

    private void onLoadMore() {
        loadNextPage();
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // The item is looked up by adapter position; holder is null when that row is not laid out
        // on screen.
        SearchPostBean item = (SearchPostBean) adapter.getData().get(position);
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        int viewId = view.getId();
        // Tapping the row or its comment count opens the post by its id through the router.
        if (viewId == R.id.root_layout || viewId == R.id.tv_post_comment_num) {
            // 跳转帖子Activity
            Bundle bundle = new Bundle();
            bundle.putString("topicId", String.valueOf(item.getId()));
            ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
        } else if (viewId == R.id.img_gv_common_item_cover || viewId == R.id.img_gv_common_item_play) {
            // Video taps need a connection; checkWifiAndPlay then decides whether to play at once
            // or ask first.
            if (!BmNetWorkUtils.isConnected()) {
                ToastUtils.show(getContext(),"网断了，请检查网络");
                return;
            }

            VideoView videoView = holder.getView(R.id.dk_player);
            if (videoView != null) {
                checkWifiAndPlay(position, holder);
            }
        } else if (viewId == R.id.dk_player) {
            //进入全屏播放
            VideoView dkPlayer = holder.getView(R.id.dk_player);
            // Full screen opens only while this row's video is playing and the post has at least
            // one video; only the first video is used.
            if (dkPlayer != null && dkPlayer.isPlaying()
                    && item != null && item.getList_b_video() != null && item.getList_b_video().size() > 0) {
                // Missing or unparseable sizes fall back to 300 by 200.
                int vWidth = NumberUtils.parseInt(item.getList_b_video().get(0).getB_img_width(), 300);
                int vHeight = NumberUtils.parseInt(item.getList_b_video().get(0).getB_img_height(), 200);
                String id = String.valueOf(item.getId());

                VideoJumper.openVideo(getActivity(),
                        id,
                        "2",
                        item.getList_b_video().get(0).getB_video_url(),//网络视频url
                        item.getList_b_video().get(0).getB_img_url(),//网络视频封面图片url
                        holder.getView(R.id.dk_player),//视频容器view
                        vWidth,//视频宽度
                        vHeight,//视频高度
                        String.valueOf(item.getId()),//帖子id
                        item.getPost_name(),//帖子标题
                        item.getPost_content_introduction(),//帖子内容
                        item.getList_b_video().get(0).getB_img_url(),//网络视频封面图片url
                        item.getShare_url()//帖子分享链接
                );
            }
        } else if (viewId == R.id.iv_post_more_point) {
             ImageView iv = view.findViewById(R.id.iv_post_more_point);
            PostMoreMenu postMoreMenu = new PostMoreMenu(getContext(),String.valueOf(item.getId()), "2");
            postMoreMenu.show(iv);
           // The share callback reuses the tapped item and view, so the share dialog is shown from
           // the same view.
           postMoreMenu.setOnShareListener(()->{
                share(item,view);
            });
        }
    }

    /**
     * Share data copies the post's id, title, intro and link; the image is the first video's cover
     * and stays unset when the post has no video.
     */
    private void share(SearchPostBean item, View view) {
        VideoShareBean videoShareBean = new VideoShareBean();
        videoShareBean.setId(String.valueOf(item.getId()));
        videoShareBean.setTitle(item.getPost_name());
        videoShareBean.setContent(item.getPost_content_introduction());
        if (item.getList_b_video() != null && item.getList_b_video().size() > 0) {
            videoShareBean.setImage_url(item.getList_b_video().get(0).getB_img_url());
        }
        videoShareBean.setShare_url(item.getShare_url());

        new ShareDialog(getContext(), false, videoShareBean, false).show(view);
    }

    /**
     * 当Fragment显示或者隐藏可见状态改变触发
     */
    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        // Any visibility change, shown or hidden, stops and reports the current video and releases
        // the shared player.
        super.onFragmentVisibleChange(visible);
        BmLogUtils.log("ConcernsFragment", "--onFragmentVisibleChange-- :" + visible);
        if (playingBean != null && playingBean.isPlaying()) {
            stopPlaying(playingBean);
        }
        VideoViewManager.instance().release();
    }


    /**
     * 列表刷新
     */
    private void refresh() {
        // The loading page goes through showEmptyView, which also clears the old results before
        // the new search is sent.
        showLoading();
        // Back to offset 0; load-more is switched off so a scroll to the end cannot fire a second
        // request while the first page loads.
        pageStart = 0;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        requestData();
    }

    /**
     * 列表加载更多
     */
    private void loadNextPage() {
        // After a failed load-more the offset stays put, so the retry asks for the same page. For
        // example, offset 0 loads, offset 10 fails, and the next load-more sends 10 again.
        if (!loadMoreFailed) {
            pageStart += PAGE_SIZE;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    /**
     * 获取数据
     */
    private void requestData(){
        // Adds offset, page length and keyword to the common request parameters; forum_id is added
        // only when one was given.
        Map<String, String> params = CommonParams.create(getContext());
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(PAGE_SIZE));
        params.put("query_content", keyWord);
        if (!TextUtils.isEmpty(forumId)) {
            params.put("forum_id", forumId);
        }
        // Created on demand because a sticky keyword can arrive during register in initView,
        // before initView assigns the presenter.
        if(presenter == null){
            presenter = new SearchPostPresenter(this,new SearchPostModel());
        }
        presenter.searchPosts(params);
    }


    @Override
    public void onPause() {
        // Watch time is reported from playingBean before the shared player is released.
        if (playingBean != null && playingBean.isPlaying()) {
            stopPlaying(playingBean);
        }
        releaseVideo();
        super.onPause();
    }

    @Override
    public void showLoading() {
        if (recyclerView != null) {
            // Inflated against the list's parent so its layout params fit, but not attached; the
            // adapter shows it as its empty view.
            View view = getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(view);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Ends the refresh indicator as failed. A message about search length gets a hint toast
        // and the no-data page, with no retry wired; other errors take the branch below.
        refreshLayout.finishRefresh(false);
        if (recyclerView != null) {
            View view;
            //搜索内容长度不符合要求时显示无数据页面
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("搜索内容不能小于2个字符或者大于15个字符")) {
                //弹出Toast提示
                ToastUtils.showHint(getActivity(), errorMsg);
                //加载无数据页面
                view = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            } else {
                // Other errors show the network page when offline, or a toast and the failure page
                // when online. Both pages must hold the retry text view, whose click runs refresh
                // again.
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    view = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
                } else {
                    //使用Toast提示
                    ToastUtils.show(getActivity(), errorMsg);
                    view = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
                }
                //加载失败 - 重新加载
                ((TextView) view.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry)).setOnClickListener(
                        v -> onRetryClick(v)
                );
            }
            showEmptyView(view);
        }

    }

    private void onRetryClick(View v) {
        refresh();
    }

    @Override
    public void showNoData() {
        // A response, even an empty one, clears the failed-load-more mark so the next load-more
        // advances the offset again.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (recyclerView != null) {
            View view = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(view);
        }
    }

    /**
     * Clearing the rows lets the adapter show the empty view, since it shows it only when there is
     * no data; load-more is turned back on for the next list.
     */
    private void showEmptyView(View emptyView) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showData(boolean isRefresh, List<SearchPostBean> bean) {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }
        // A refresh replaces all rows; a later page is appended, and an empty later page changes
        // nothing.
        if(isRefresh){
            adapter.setNewData(bean);
        } else {
            if(bean.size() > 0) {
                adapter.addData(bean);
            }
        }
        int size = bean != null ? bean.size() : 0;
        // Only a refresh page is checked for shortness. For example, 7 results under a page size
        // of 10 end load-more at once, while 10 results leave it open for onLoadMore; ending after
        // a later page is left to showLoadMoreEnd.
        if(isRefresh && size < PAGE_SIZE){
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void showLoadMoreError() {
        // Marks the failure so loadNextPage keeps the same offset; the adapter shows its failed
        // footer.
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the isRegistered guard in initView, which keeps a repeat initView from
        // registering twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在列表中播放视频
     */
    public void playVideo(int position, BaseViewHolder holder) {
        //保证刷新状态播放视频无效
        if (!isIdle()) {
            return;
        }

        // A tap during a refresh or load-more is dropped by the isIdle check above; a row that is
        // not on screen has no holder and is skipped.
        if (holder == null) return;
        VideoView videoView = holder.getView(R.id.dk_player);
        if (videoView == null) return;
        videoView.setOnVideoViewStateChangeListener(new VideoStateListener(holder));
        final SearchPostBean itemData = (SearchPostBean) adapter.getData().get(position);
        // Only posts with at least one video play, always the first one; a video already playing
        // is stopped and reported first.
        if (itemData.getList_b_video() != null && itemData.getList_b_video().size() > 0) {
            if (playingBean != null && playingBean.isPlaying()) {
                //如果当前正在播放视频则先停止
                stopPlaying(playingBean);
            }
            videoView.setUrl(itemData.getList_b_video().get(0).getB_video_url());
            videoView.start();

            // The start time is kept in whole seconds on the bean itself, and stopPlaying later
            // subtracts it.
            playingBean = itemData;
            playingBean.setPlaying(true);
            playingBean.setVideoStartTime(System.currentTimeMillis() / 1000);

        }
    }

    /**
     * 释放视频播放器
     */
    public void releaseVideo() {
        VideoViewManager.instance().release();
    }

    /**
     * 停止播放
     */
    private void stopPlaying(SearchPostBean playingBean) {
        // Clears the flag before reporting, so later stop paths skip this bean.
        if (playingBean == null)  return;
        playingBean.setPlaying(false);
        // Watched seconds are whole-second differences: started at 1000 s and stopped at 1012 s
        // gives 12. A stop within the same second gives 0, and nothing is sent.
        long playTime = System.currentTimeMillis() / 1000 - playingBean.getVideoStartTime();
        if (playTime > 0) {
            Map<String, String> params = CommonParams.create(getContext());
            params.put("relationId", String.valueOf(playingBean.getId()));
            params.put("relationType", "2");
            params.put("playPositionType", "0");
            params.put("videoSecondWatched", String.valueOf(playTime));
            presenter.reportVideoWatched(params);
        }
    }

    private boolean isIdle() {
        // True only when the refresh layout is in none of its finishing, header, footer, opening
        // or dragging states, so no refresh or load-more is under way.
        boolean isIdle = !(refreshLayout.getState().isFinishing ||
                refreshLayout.getState().isHeader ||
                refreshLayout.getState().isFooter ||
                refreshLayout.getState().isOpening ||
                refreshLayout.getState().isDragging);

        return refreshLayout != null && isIdle;
    }

    /**
     * On Wi-Fi, play starts directly. Otherwise the user is asked once. The answer lives in the
     * static VideoFragment.allowMobileData, so it outlasts this fragment.
     */
    private void checkWifiAndPlay(final int position, BaseViewHolder holder) {
        //是否WIFI状态自动播放视频
        if (BmNetWorkUtils.isWifi()) {
            //WIFI无需弹窗
            playVideo(position, holder);
        } else {
            // Declining keeps the flag false, so the next tap on mobile data shows the dialog
            // again; accepting sets it and plays at once.
            if (!VideoFragment.allowMobileData) {
                //非WIFI状态下提示
                WifiCheckDialog dialog = new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                    @Override
                    public void leftClick() {
                        VideoFragment.allowMobileData = false;
                    }

                    @Override
                    public void rightClick() {
                        VideoFragment.allowMobileData = true;
                        playVideo(position, holder);
                    }
                });
                dialog.show();
            } else {
                playVideo(position, holder);
            }
        }
    }

}
