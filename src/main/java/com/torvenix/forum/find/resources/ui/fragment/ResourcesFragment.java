/*
 * Shows a paged, pull-to-refresh list of resource-community posts, with bulletin rows as list
 * headers and an inline video player in each post row. initViews creates the presenter and
 * adapter. The lazy first load, the refresh gesture and the retry button call loadFirstPage, and
 * adapter load-more calls loadNextPage; both build request parameters for the presenter, which
 * answers through the show* callbacks. pageStart and loadMoreFailed carry paging state between
 * requests. playingPost tracks the post whose video was last started, so each stop path (row
 * detach, refresh drag, visibility change, pause, a new play) can report watched seconds through
 * stopAndReport before players are released.
 */
package com.torvenix.forum.find.resources.ui.fragment;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.interfaces.AppBarStateChangeListener;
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
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.utils.PresenterBinder;
import com.torvenix.forum.utils.RefreshStateListener;
import com.torvenix.forum.utils.VideoStateListener;
import com.torvenix.forum.find.resources.mvp.ResourcesContract;
import com.torvenix.forum.find.resources.mvp.ResourcesModel;
import com.torvenix.forum.find.resources.mvp.ResourcesPresenter;
import com.torvenix.forum.find.resources.bean.ResourcesBean;
import com.torvenix.forum.find.resources.bean.ResourcesBulletinBean;
import com.torvenix.forum.find.resources.ui.adapter.ResourcesAdapter;
import com.torvenix.forum.find.search.ui.activity.SearchActivity;
import com.torvenix.forum.widget.PostMoreMenu;
import com.torvenix.gamevideo.bean.VideoShareBean;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：资源社区列表
 */
public class ResourcesFragment extends BaseStateBarLazyFragment implements ResourcesContract.View, UMShareListener {
    /**
     * Besides refreshing, its state gates playback in canPlayVideo, and dragging it stops the
     * current video.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Built in initAdapter with no initial data; most callbacks check it for null before use.
     */
    private BaseQuickAdapter adapter;
    private static final int PAGE_SIZE = 10;//每页数目
    /**
     * Offset of the first post to request, sent as page_start. loadFirstPage resets it to 0 and
     * loadNextPage advances it by PAGE_SIZE.
     */
    private int pageStart = 0;
    private boolean loadMoreFailed;//加载更多过程中发生错误
    /**
     * Assigned in initViews and replaceable through bindPresenter; the request helpers skip their
     * call while it is null.
     */
    private ResourcesContract.Presenter presenter;
    private LinearLayout searchLayout;
    /**
     * Shown while the list scrolls up, and hidden while it scrolls down or when the app bar is
     * fully expanded.
     */
    private ImageView floatingSearchButton;
    // 当前正在播放视频的帖子
    private ResourcesBean.SelectedPostListBean playingPost;

    /**
     * The argument is cast to ResourcesContract.Presenter, so any other type throws
     * ClassCastException here.
     */
    @Override
    public void setPresenter(Object presenter) {
        this.bindPresenter((ResourcesContract.Presenter) presenter);
    }

    /**
     * Takes no arguments and sets no argument bundle; all state is built later in initViews.
     */
    public static ResourcesFragment newInstance() {
        ResourcesFragment fragment = new ResourcesFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resources;
    }

    /**
     * Order matters here: the presenter must exist before initAdapter, and the adapter must exist
     * before it is attached and the listeners refer to it.
     */
    @Override
    protected void initViews(View rootView) {
        // 下拉刷新
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // 帖子列表
        recyclerView = rootView.findViewById(R.id.rlv_resources);
        // 搜索按钮
        searchLayout = rootView.findViewById(R.id.ll_resources_search);
        floatingSearchButton = rootView.findViewById(R.id.iv_floating_search);

        // The inline search bar and the floating button open the same search screen.
        searchLayout.setOnClickListener(this::openSearch);
        floatingSearchButton.setOnClickListener(this::openSearch);

        // Created before initAdapter because the adapter takes the presenter in its constructor; a
        // null here would reach the adapter.
        presenter = new ResourcesPresenter(this, new ResourcesModel());

        // 初始化recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 设置adapter
        initAdapter();
        recyclerView.setAdapter(adapter);

        // 下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        // Only detach matters: a row scrolled off screen must not keep playing or hold its player.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Rows without a dk_player view are ignored, and a player in full screen is left
                // untouched. Otherwise playback is reported if it belongs to playingPost, and the
                // player is always released.
                VideoView videoView = view.findViewById(R.id.dk_player);
                if (videoView != null && !videoView.isFullScreen()) {
                    // 如果正在播放，则停掉正在播放的帖子
                    if (videoView.isPlaying() && playingPost != null && playingPost.isPlaying()) {
                        stopAndReport(playingPost);
                    }
                    // 释放掉视频
                    videoView.release();
                }
            }
        });
        // As soon as a refresh drag starts, playback stops, so a pull never overlaps a running
        // video.
        refreshLayout.setOnMultiPurposeListener(new RefreshStateListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (newState.isDragging) {
                    if (playingPost != null && playingPost.isPlaying()) {
                        stopAndReport(playingPost);
                    }
                    // Releases through the shared manager, so whichever player is active stops,
                    // not only the one in a given row.
                    VideoViewManager.instance().release();
                }
            }
        });

        ((AppBarLayout) rootView.findViewById(R.id.al_fragment_resources)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // Only the expanded state hides the floating button; collapsing does not show it, and
            // scrolling up does.
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    floatingSearchButton.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means content moving up (scrolling down the list), so the button
                // hides; a negative dy shows it; zero leaves it unchanged.
                if (dy > 0) {
                    floatingSearchButton.setVisibility(View.GONE);
                }
                if (dy < 0) {
                    floatingSearchButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void openSearch(View v) {
        startActivity(new Intent(getContext(), SearchActivity.class));
    }

    /**
     * setOnLoadMoreListener is bound to recyclerView, so loadNextPage fires when the list reaches
     * its footer.
     */
    private void initAdapter() {
        adapter = new ResourcesAdapter(getActivity(), R.layout.layout_item_forum_post, null, presenter);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * Dispatches on the clicked child view's id. position is a data index, so the row's view
     * holder is looked up at an adapter position that accounts for headers.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ResourcesBean.SelectedPostListBean post = (ResourcesBean.SelectedPostListBean) this.adapter.getData().get(position);
        BaseViewHolder holder;
        // Any header shifts the lookup by exactly one adapter position, treating all headers as
        // one leading row. For example, data index 0 is read at adapter position 1 once bulletins
        // are shown.
        if (this.adapter.getHeaderLayoutCount() > 0) {
            holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position + 1);
        } else {
            holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        }
        int id = view.getId();
        // Cover and play icon both start playback, but only with a network connection;
        // playWithWifiCheck then decides whether to ask first on mobile data.
        if (id == R.id.img_gv_common_item_cover || id == R.id.img_gv_common_item_play) {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                ToastUtils.show(getContext(), "网断了，请检查网络");
                return;
            }
            VideoView videoView = holder.getView(R.id.dk_player);
            if (videoView != null) {
                playWithWifiCheck(position, holder);
            }
        } else if (id == R.id.dk_player) {
            VideoView videoView = holder.getView(R.id.dk_player);
            // A tap on the player opens the video detail screen only while it is already playing;
            // taps on an idle player do nothing.
            if (videoView != null && videoView.isPlaying()) {
                if (post == null) {
                    return;
                }

                if (post.getList_b_video() != null && post.getList_b_video().size() > 0) {
                    // The first video's image dimensions are parsed as ints, with 300 and 200
                    // passed to NumberUtils.toInt as the fallback values.
                    int width = NumberUtils.toInt(post.getList_b_video().get(0).getB_img_width(), 300);
                    int height = NumberUtils.toInt(post.getList_b_video().get(0).getB_img_height(), 200);
                    com.torvenix.gamevideo.utils.VideoJumper.jumpToVideoDetail(getActivity(), String.valueOf(post.getId()), "2", post.getList_b_video().get(0).getB_video_url(),
                            post.getList_b_video().get(0).getB_img_url(), holder.getView(R.id.dk_player), width, height,
                            String.valueOf(post.getId()), post.getPost_name(), post.getPost_content_introduction(), post.getList_b_video().get(0).getB_img_url(), post.getShare_url());
                }
            }
        } else if (id == R.id.tv_replay) {
            VideoView videoView = holder.getView(R.id.dk_player);
            if (videoView != null) {
                // Restarts the row's player after playback has ended.
                videoView.replay(true);
            }
        } else if (id == R.id.root_layout) {
            // 跳到帖子详情
            // 加入统计
            TCAgent.onEvent(getContext(), "社区-资源-进入详情", "帖子" + post.getId());
            // Opens the post's topic screen, keyed by the post id as a string.
            Bundle bundle = new Bundle();
            bundle.putString("topicId", String.valueOf(post.getId()));
            ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
        } else if (id == R.id.iv_post_content_more_point) {
            // 打开ActionSheet
            ImageView imageView = view.findViewById(R.id.iv_post_content_more_point);
            // The more icon is looked up inside the clicked view itself; if it is missing, no menu
            // opens.
            if (imageView == null) {
                return;
            }

            // The share option in this menu builds a share payload from the post and shows the
            // share dialog anchored at the clicked view.
            PostMoreMenu postMoreMenu = new PostMoreMenu(getContext(), String.valueOf(post.getId()), "2");
            postMoreMenu.show(imageView);
            postMoreMenu.setShareListener(new PostMoreMenu.ShareListener() {
                @Override
                public void showShareOperation() {
                    VideoShareBean videoShareBean = new VideoShareBean();
                    videoShareBean.setId(String.valueOf(post.getId()));
                    videoShareBean.setTitle(post.getPost_name());
                    videoShareBean.setContent(post.getPost_content_introduction());
                    // The first image of the post becomes the share image; posts without images
                    // are shared with no image URL.
                    if (post.getList_b_img() != null && post.getList_b_img().size() > 0) {
                        videoShareBean.setImage_url(post.getList_b_img().get(0).getB_img_url());
                    }
                    videoShareBean.setShare_url(post.getShare_url());
                    new ShareDialog(getContext(), false, videoShareBean, false)
                            .show(view);
                }
            });
        } else if (id == R.id.iv_post_belongs || id == R.id.tv_post_belongs) {
            // 去专区详情
            Bundle bundle = new Bundle();
            // Opens the board that the post belongs to, using the post's forum id and name.
            bundle.putString("forumId", post.getB_forum_id());
            bundle.putString("forumName", post.getB_forum_name());
            ARouter.getInstance().build("/ui/BoradDetailActivity").with(bundle).navigation();
        }
    }

    /**
     * Keeps the presenter returned by PresenterBinder.bind, not necessarily the instance passed
     * in.
     */
    public void bindPresenter(ResourcesContract.Presenter presenter) {
        this.presenter = PresenterBinder.bind(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions converted with this are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Runs the first load when the fragment is first shown, not when it is created.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        this.loadFirstPage();
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // 如果用户切换到其它页面，停止视频播放
        if (playingPost != null && playingPost.isPlaying()) {
            stopAndReport(playingPost);
        }
        VideoViewManager.instance().release();
        if (visible) {
            // 加入统计
            TCAgent.onEvent(getContext(), "社区页面点击", "资源");
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops and reports before releasing, so the watched time ends at the
        // pause.
        if (playingPost != null && playingPost.isPlaying()) {
            stopAndReport(playingPost);
        }
        releaseVideo();
        super.onPause();
    }

    // 加载第一页
    private void loadFirstPage() {
        // showLoading empties the list through showPlaceholder. Load-more is switched off while
        // page 0 reloads, so the footer cannot request a later page at the same time.
        showLoading();
        pageStart = 0;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        buildRequestParams();
        // 加载公告
        loadBulletins();
    }

    // 加载下一页
    private void loadNextPage() {
        // After a failed load-more the offset is not advanced, so the retry asks for the same
        // page. For example, with pages at 0 and 10 loaded, a failure at 20 is retried at 20, not
        // 30.
        if (!this.loadMoreFailed) {
            pageStart += PAGE_SIZE;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        buildRequestParams();
    }

    // 拼装参数
    private void buildRequestParams() {
        // Starts from CommonParams.build and adds paging, a fixed post_show_state, and the channel
        // and version code. The presenter receives the map only when it is set.
        Map<String, String> params = CommonParams.build(getContext());
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(PAGE_SIZE));
        params.put("post_show_state", "1");
        params.put("channelNumber", DeviceUtils.getChannel(getContext()));
        params.put("versionNumber", String.valueOf(DeviceUtils.getVersionCode(getContext())));
        if (presenter != null) {
            presenter.getPostList(params);
        }
    }

    /**
     * Requests bulletins from the presenter with an empty parameter map, then removes every header
     * view the adapter holds, which includes the divider and bulletin rows from showBulletins.
     */
    private void loadBulletins() {
        if (presenter != null) {
            presenter.getBulletins(new HashMap<>());
        }
        if (adapter != null) {
            adapter.removeAllHeaderView();
        }
    }

    @Override
    public void showLoading() {
        // The loading page is inflated against the list's parent for layout parameters only, then
        // handed to the adapter as its empty view.
        if (recyclerView != null) {
            View loadingPage = getLayoutInflater().inflate(R.layout.view_default_page_loading,
                    (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(loadingPage);
        }
    }

    @Override
    public void showError() {
        // Ends the refresh as failed even if the activity is finishing; only the placeholder work
        // is skipped then.
        refreshLayout.finishRefresh(false);
        if (ContextUtils.isActivityFinished(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            final View errorPage;
            // With no connection, the network-error page is shown; with a connection, the generic
            // load-failure page is shown.
            if (!BmNetWorkUtils.isConnected()) {
                errorPage = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error,
                        (ViewGroup) recyclerView.getParent(), false);

            } else {
                errorPage = getLayoutInflater().inflate(R.layout.view_default_page_load_failure,
                        (ViewGroup) recyclerView.getParent(), false);
            }
            showPlaceholder(errorPage);
            // The retry view is looked up by one id in whichever layout was inflated, and it
            // reruns loadFirstPage.
            TextView retry = errorPage.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry);
            retry.setOnClickListener(this::onRetryClick);
        }
    }

    private void onRetryClick(View view) {
        this.loadFirstPage();
    }

    @Override
    public void showNoData() {
        // An empty result counts as success: the load-more failure flag is cleared, and the list
        // is replaced by the no-data page.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (recyclerView != null) {
            View emptyView = getLayoutInflater().inflate(R.layout.view_default_page_no_data,
                    (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(emptyView);
        }
    }

    /**
     * Loading, error and empty states all clear the current posts, refresh the list, and show the
     * given view as the adapter's empty view.
     */
    private void showPlaceholder(View placeholderView) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(placeholderView);
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * reload set means page 0 replaced the whole list; otherwise the posts are appended after the
     * existing ones.
     */
    @Override
    public void showPosts(boolean reload, List<ResourcesBean.SelectedPostListBean> posts) {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }

        if (reload) {
            adapter.setNewData(posts);
        } else {
            if (posts.size() > 0) {
                adapter.addData(posts);
            }
        }

        // size drives the end check. A reload with 7 posts is below PAGE_SIZE, so loading ends at
        // once; a reload with 10 posts completes normally, and the next page is requested when the
        // footer is reached.
        int size = 0;
        if (posts != null) {
            size = posts.size();
        }

        // loadMoreEnd gone
        if (reload && size < PAGE_SIZE) {
            adapter.loadMoreEnd(reload);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Runs after loadBulletins has cleared the headers, and builds one divider plus one clickable
     * row per bulletin.
     */
    @Override
    public void showBulletins(final List<ResourcesBulletinBean> bulletins) {
        if (adapter == null) {
            return;
        }

        // 增加分隔
        View dividerView = createDividerView();
        // The divider is added first, at the end of the header area, so it stays below all
        // bulletin rows.
        adapter.addHeaderView(dividerView);

        // Each row is inserted at header index 0, so the order reverses. For bulletins A, B and C
        // the headers become C, B, A, then the divider.
        for (int i = 0; i < bulletins.size(); ++i) {
            // 控制位置
            final int position = i;
            // position is copied into a final local so each click listener opens its own
            // bulletin's post.
            View bulletinView = createBulletinView(bulletins.get(i).getB_notice_name(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 帖子id
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", bulletins.get(position).getB_post_id());
                    ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
                }
            });
            // 添加到adapter中
            adapter.addHeaderView(bulletinView, 0);
            // The first bulletin ends up lowest, next to the grey divider, so its own divider line
            // is hidden.
            if (i == 0) {
                bulletinView.findViewById(R.id.view_bulletin_divider).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoadMoreFailed() {
        // Sets the flag that makes the next loadNextPage reuse the current offset.
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        // Clears the failure flag and tells the adapter that no further pages exist.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Inflated against the list's parent only for layout parameters; the caller adds the view as a
     * header.
     */
    private View createBulletinView(String content, View.OnClickListener listener) {
        View v = getLayoutInflater().inflate(R.layout.layout_item_bulletin_board, (ViewGroup) recyclerView.getParent(), false);
        ((TextView) v.findViewById(R.id.tv_bulletin_content)).setText(content);
        v.setOnClickListener(listener);
        return v;
    }

    private View createDividerView() {
        View v = new View(getActivity());
        // Width -1 is MATCH_PARENT; height is 16 pixels.
        v.setLayoutParams(new ViewGroup.LayoutParams(-1, 16));
        v.setBackgroundColor(Color.parseColor("#F3F3F3"));
        return v;
    }

    /*
     * 点击视频播放图标后开始播放
     */
    public void playVideo(int position, BaseViewHolder holder) {
        // Playback is allowed only while the refresh layout is idle, and only for a row that has a
        // player.
        if (canPlayVideo()) {
            if (holder == null) {
                return;
            }
            // 拿到当前位置的视频控件
            VideoView mVideoView = holder.getView(R.id.dk_player);
            if (mVideoView == null) {
                return;
            }
            // Each start installs a new state listener bound to this row's holder.
            VideoStateListener listener = new VideoStateListener(holder);
            mVideoView.setOnVideoViewStateChangeListener(listener);


            ResourcesBean.SelectedPostListBean post = (ResourcesBean.SelectedPostListBean) adapter.getData().get(position);
            if (post.getList_b_video() != null && post.getList_b_video().size() > 0) {
                // A previous video that is still marked playing is reported before the new one
                // starts. Only the first video of the post is played.
                if (playingPost != null && playingPost.isPlaying()) {
                    stopAndReport(playingPost);
                }
                mVideoView.setUrl(post.getList_b_video().get(0).getB_video_url());
                mVideoView.start();
                playingPost = post;
                playingPost.setPlaying(true);
                // Start time is stored in whole seconds so that stopAndReport can subtract it.
                playingPost.setVideoStartTime(System.currentTimeMillis() / 1000);
            }
        }
    }

    /**
     * Releases every player through the shared manager, not only the one for playingPost.
     */
    public void releaseVideo() {
        VideoViewManager.instance().release();
    }

    // 停止并上报播放
    private void stopAndReport(ResourcesBean.SelectedPostListBean post) {
        // Marks the post as stopped, so later stop paths do not report it twice.
        if (post == null) {
            return;
        }
        post.setPlaying(false);
        // 加入帖子播放记录
        long timeWatched = System.currentTimeMillis() / 1000 - post.getVideoStartTime();
        // Watched seconds are now minus start, in whole seconds. For example, a start at 1000 and
        // a stop at 1012 report 12; a stop within the same second reports nothing.
        if (timeWatched > 0) {
            Map<String, String> params = CommonParams.build(getContext());
            params.put("relationId", String.valueOf(post.getId()));
            params.put("relationType", "2");
            params.put("playPositionType", "0");
            params.put("videoSecondWatched", String.valueOf(timeWatched));
            presenter.reportVideoWatched(params);
        }
    }

    /**
     * 是否允许播放视频
     */
    private boolean canPlayVideo() {
        // 根据刷新控件的状态进行判断
        boolean finishing = refreshLayout.getState().isFinishing;
        boolean header = refreshLayout.getState().isHeader;
        boolean footer = refreshLayout.getState().isFooter;
        boolean opening = refreshLayout.getState().isOpening;
        boolean dragging = refreshLayout.getState().isDragging;
        // All five refresh-state flags must be false, so a video cannot start while a header or
        // footer is shown, opening, finishing or being dragged.
        boolean result = refreshLayout != null && !footer && !header && !opening && !finishing && !dragging;

        return result;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Share callbacks only log an analytics event named for the target; the success, error and
        // cancel callbacks also show a toast.
        TCAgent.onEvent(getContext(), "帖子详情-分享拉起", share_media.name());
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        TCAgent.onEvent(getContext(), "帖子详情-分享成功", share_media.name());
        showShareSuccess(this.getActivity());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        TCAgent.onEvent(getContext(), "帖子详情-分享失败", share_media.name());
        checkShareAppInstalled(this.getActivity(), share_media);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        TCAgent.onEvent(getContext(), "帖子详情-分享取消", share_media.name());
        showShareCancelled(this.getActivity());
    }

    /**
     * 检测app是否安装
     */
    public static void checkShareAppInstalled(Activity act, SHARE_MEDIA shareMedia) {
        // Used only on share errors. For each of the four listed targets it asks the share SDK
        // whether the matching app is installed and shows a toast if it is not; other targets
        // produce no message.
        boolean isInstall;
        if (SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
            isInstall = UMShareAPI.get(act).isInstall(act, SHARE_MEDIA.WEIXIN);
            if (!isInstall) {
                ToastUtils.show(act, "未安装微信");
            }
        } else if (SHARE_MEDIA.QQ.equals(shareMedia)) {
            isInstall = UMShareAPI.get(act).isInstall(act, SHARE_MEDIA.QQ);
            if (!isInstall) {
                ToastUtils.show(act, "未安装QQ");
            }
        } else if (SHARE_MEDIA.QZONE.equals(shareMedia)) {
            isInstall = UMShareAPI.get(act).isInstall(act, SHARE_MEDIA.QZONE);
            if (!isInstall) {
                ToastUtils.show(act, "未安装QQ");
            }
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
            isInstall = UMShareAPI.get(act).isInstall(act, SHARE_MEDIA.WEIXIN_CIRCLE);
            if (!isInstall) {
                ToastUtils.show(act, "未安装微信");
            }
        }
    }

    /**
     * 分享取消提示
     */
    public static void showShareCancelled(Activity act) {
        ToastUtils.show(act, "分享取消");
    }

    /**
     * 分享成功提示
     */
    public static void showShareSuccess(Activity act) {
        ToastUtils.show(act, "分享成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the share SDK so its share callbacks can be delivered.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On Wi-Fi, the video plays at once. On other networks the static
     * VideoFragment.allowMobileData flag decides, and that flag is shared with every other screen
     * that reads it.
     */
    private void playWithWifiCheck(final int position, final BaseViewHolder holder) {
        if (BmNetWorkUtils.isWifiConnected()) {
            playVideo(position, holder);
        } else {
            //如果未允许移动网络播放则弹窗提示
            if (!VideoFragment.allowMobileData) {
                // The dialog's right button allows mobile data and plays the video; the left
                // button keeps the flag false and nothing plays.
                WifiCheckDialog wifiCheckDialog = new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                    @Override
                    public void leftClick() {
                        VideoFragment.allowMobileData = false;
                    }

                    @Override
                    public void rightClick() {
                        // Once set, the flag stays true for later plays, so the dialog is not
                        // shown again while it holds.
                        VideoFragment.allowMobileData = true;
                        playVideo(position, holder);
                    }
                });
                wifiCheckDialog.show();
            } else {
                playVideo(position, holder);
            }
        }
    }
}
