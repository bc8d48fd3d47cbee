/*
 * Shows one tab of a user's favorites as a paged list, filtered by the type argument, and plays
 * the first video of an item inline. requestData sends page requests through the presenter, which
 * reports back through showFavorites, showEmpty, showError, showLoadMoreError and showLoadMoreEnd.
 * The fragment remembers which item started playing and when it started. Whenever playback is
 * stopped, the watched seconds are reported before the shared player is released. Playback can
 * stop when the item scrolls out, when the user drags to refresh, when visibility changes, on
 * pause, or when another video starts. The host activity must be a ForumUserActivity, because
 * requestData casts to it to read the profile's user id.
 */
package com.torvenix.forum.user.favorite.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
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
import com.torvenix.forum.user.favorite.a.FavoriteContract;
import com.torvenix.forum.user.favorite.a.FavoriteModel;
import com.torvenix.forum.user.favorite.a.FavoritePresenter;
import com.torvenix.forum.user.favorite.bean.FavoriteBean;
import com.torvenix.forum.user.favorite.ui.adapter.FavoriteAdapter;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.gamevideo.bean.VideoShareBean;
import com.torvenix.gamevideo.mvp.view.activity.VideoFromCommentActivity;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.torvenix.forum.widget.PostMoreMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public class ForumUserFavoritePostFragment extends BaseStateBarLazyFragment implements FavoriteContract.View {

    private static final String ARG_TITLE = "title";
    private static final String ARG_TYPE = "type";

    /**
     * title and type are read from the arguments in onCreate. type is sent as "list_state" and
     * defaults to "0" when it is missing.
     */
    private String title, type;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    /**
     * Offset of the next page, stepping in multiples of PAGE_SIZE: 0, then 10, then 20.
     */
    private int pageStart = 0;
    private static final int PAGE_SIZE = 10;
    private FavoriteContract.Presenter presenter;
    /**
     * The item whose video was started last. Its playing flag and start time (in seconds) decide
     * whether reportPlayDuration sends anything.
     */
    private FavoriteBean playingBean; //当前正在播放的视频
    /**
     * Set when a page request fails, so that the next loadMore asks again for the same offset
     * instead of skipping a page.
     */
    private boolean loadMoreFailed;
    private TextView headerText;


    /**
     * Casts its argument, so anything other than a FavoriteContract.Presenter throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((FavoriteContract.Presenter) presenter);
    }

    public static ForumUserFavoritePostFragment newInstance(String param1, String param2) {
        ForumUserFavoritePostFragment fragment = new ForumUserFavoritePostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, param1);
        args.putString(ARG_TYPE, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_user_favorite_post;
    }

    public void bindPresenter(FavoriteContract.Presenter presenter) {
        this.presenter = PresenterBinder.bind(presenter);
    }

    /**
     * Subscriptions converted with this are disposed at this fragment's ON_DESTROY.
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return com.uber.autodispose.AutoDispose.autoDisposable(
                com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rlv_fragment_favorite_post);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Replaces any presenter set earlier through setPresenter. It must be created before
        // initAdapter, because the adapter is built with it.
        presenter = new FavoritePresenter(this, new FavoriteModel());

        initAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        // When a row that has a player scrolls out of the window, any running playback is reported
        // and that player is released. A player in full screen is left alone.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                VideoView videoView = view.findViewById(R.id.dk_player);
                if (videoView != null && !videoView.isFullScreen()) {
                    if (videoView.isPlaying() && playingBean != null && playingBean.isPlaying()) {
                        reportPlayDuration(playingBean);
                    }
                    videoView.release();
                }
            }
        });

        // As soon as the user starts dragging the refresh header, the current video is reported
        // and the shared player is released, so nothing keeps playing during a refresh.
        refreshLayout.setOnMultiPurposeListener(new RefreshStateListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (newState.isDragging) {
                    if (playingBean != null && playingBean.isPlaying()) {
                        reportPlayDuration(playingBean);
                    }
                    VideoViewManager.instance().release();
                }
            }
        });
    }

    /**
     * Builds the adapter with no data. Its load-more trigger is tied to recyclerView, which
     * initView assigns before calling this method.
     */
    private void initAdapter() {
        adapter = new FavoriteAdapter(getActivity(), R.layout.layout_item_forum_post,null,presenter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is taken from the adapter's data, and its view holder is looked
                // up by the same position.
                FavoriteBean favoriteBean = (FavoriteBean) ForumUserFavoritePostFragment.this.adapter.getData().get(position);
                BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                int viewId = view.getId();
                if (viewId == R.id.include_user_with_label) {
                    // Tapping the author opens their profile page, except when the author is the
                    // logged-in user. The check compares the numeric id as a string.
                    if (!String.valueOf(UserManager.getInstance().userId).equals(favoriteBean.getUser_id())) {
                        Intent intent = new Intent(getActivity(), ForumUserActivity.class);
                        intent.putExtra("byUserId", favoriteBean.getUser_id());
                        startActivity(intent);
                    }

                } else if (viewId == R.id.img_gv_common_item_cover || viewId == R.id.img_gv_common_item_play) {
                    // Tapping the cover or the play icon needs a network connection and a player
                    // view in the row. After that, the Wi-Fi or mobile-data check decides whether
                    // to play.
                    if (!BmNetWorkUtils.isNetworkAvailable()) {
                        ToastUtils.show(getContext(), "网断了，请检查网络");
                        return;
                    }
                    VideoView videoView = holder.getView(R.id.dk_player);
                    if (videoView == null) {
                        return;
                    }

                    checkWifiAndPlay(position, holder);

                } else if (viewId == R.id.dk_player) {
                    VideoView videoView = holder.getView(R.id.dk_player);
                    // Tapping a player that is playing opens a full page. Items with state "1"
                    // open the video comment page. Other items go through VideoJumper with the
                    // first video's URL, cover and size.
                    if (videoView != null && videoView.isPlaying()) {
                        if (TextUtils.equals("1", favoriteBean.getState())) {
                            Intent intentPlayVideo = new Intent(getContext(), VideoFromCommentActivity.class);
                            intentPlayVideo.putExtra("id", String.valueOf(favoriteBean.getTarget_id()));
                            intentPlayVideo.putExtra("at", true);
                            intentPlayVideo.putExtra("pullUpComment", false);
                            startActivity(intentPlayVideo);
                        } else {
                            if (favoriteBean == null || favoriteBean.getVideo_list() == null || favoriteBean.getVideo_list().size() <= 0) {
                                return;
                            }
                            // 300 and 200 are passed as the fallback width and height for the
                            // first video's image size.
                            int width = NumberUtils.toInt(favoriteBean.getVideo_list().get(0).getImg_weight(), 300);
                            int height = NumberUtils.toInt(favoriteBean.getVideo_list().get(0).getImg_height(), 200);
                            VideoJumper.openVideo(getActivity(),
                                    favoriteBean.getTarget_id(),
                                    favoriteBean.getState(),
                                    favoriteBean.getVideo_list().get(0).getVideo_url(),
                                    favoriteBean.getVideo_list().get(0).getImg_url(),
                                    holder.getView(R.id.dk_player),
                                    width,
                                    height,
                                    favoriteBean.getTarget_id(),
                                    favoriteBean.getTarget_id(),
                                    favoriteBean.getIntroduction(),
                                    favoriteBean.getVideo_list().get(0).getImg_url(),
                                    favoriteBean.getPost_share_url()
                            );
                        }


                    }

                } else if (viewId == R.id.tv_replay) {
                    VideoView videoView = holder.getView(R.id.dk_player);
                    if (videoView != null) {
                        // Restarts the row's video from the replay button.
                        videoView.replay(true);
                    }

                } else if (viewId == R.id.root_layout) {
                    // 1视频 2帖子
                    if (TextUtils.equals("1", favoriteBean.getState())) {
                        Intent intentPlayVideo = new Intent(getContext(), VideoFromCommentActivity.class);
                        intentPlayVideo.putExtra("id", String.valueOf(favoriteBean.getTarget_id()));
                        intentPlayVideo.putExtra("at", true);
                        intentPlayVideo.putExtra("pullUpComment", false);
                        startActivity(intentPlayVideo);
                    } else if (TextUtils.equals("2", favoriteBean.getState())) {//帖子状态
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", favoriteBean.getTarget_id());
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
                    }

                } else if (viewId == R.id.iv_post_more_point) {
                    ImageView postMorePoint = view.findViewById(R.id.iv_post_more_point);
                    // Opens a menu for the item. Its share action builds a share payload from the
                    // item. It uses the video share URL for state "1" and the post share URL for
                    // state "2", plus the first video's cover if there is one.
                    PostMoreMenu menu = new PostMoreMenu(getContext(), favoriteBean.getTarget_id(), favoriteBean.getState());
                    menu.show(postMorePoint);
                    menu.setShareListener(new PostMoreMenu.ShareListener() {
                        @Override
                        public void showShareOperation() {
                            VideoShareBean bean = new VideoShareBean();
                            bean.setId(favoriteBean.getTarget_id());
                            bean.setTitle(favoriteBean.getTitle());
                            bean.setContent(favoriteBean.getIntroduction());
                            if (favoriteBean.getVideo_list() != null && favoriteBean.getVideo_list().size() > 0) {
                                bean.setImage_url(favoriteBean.getVideo_list().get(0).getImg_url());
                            }
                            if (TextUtils.equals("1", favoriteBean.getState())) {
                                bean.setShare_url(favoriteBean.getVideo_share_url());
                            } else if (TextUtils.equals("2", favoriteBean.getState())) {
                                bean.setShare_url(favoriteBean.getPost_share_url());
                            }
                            // The second ShareDialog argument is true only for videos (state "1").
                            ShareDialog shareDialog = "1".equals(favoriteBean.getState()) ? new ShareDialog(getContext(), true, bean,
                                    false) : new ShareDialog(getContext(), false, bean, false);
                            shareDialog.show(view);
                        }
                    });
                } else if (viewId == R.id.iv_post_belongs || viewId == R.id.tv_post_belongs) {
                    // The forum id is routed as an app id to the app detail page for videos (state
                    // "1"). For posts (state "2") it is routed with the forum name to the board
                    // detail page.
                    if (TextUtils.equals("1", favoriteBean.getState())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", favoriteBean.getForum_id());
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/BmAppDetailActivity").with(bundle).navigation();
                    } else if (TextUtils.equals("2", favoriteBean.getState())) {//帖子状态
                        Bundle bundle = new Bundle();
                        bundle.putString("forumId", favoriteBean.getForum_id());//版块id
                        bundle.putString("forumName", favoriteBean.getForum_name());//版块名
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/BoradDetailActivity").with(bundle).navigation();
                    }
                }

            }
        });
    }


    /**
     * The first page is fetched only when the base class triggers the lazy load, not in initView.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        refreshData();
    }

    /**
     * Runs on every visibility change, whether shown or hidden. It reports any running video and
     * releases the shared player.
     */
    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (playingBean != null && playingBean.isPlaying()) {
            reportPlayDuration(playingBean);
        }
        VideoViewManager.instance().release();
    }


    /**
     * Resets the offset to 0 and disables load-more while the first page loads, so a footer
     * request cannot run alongside the refresh. showLoading also clears the list and swaps in the
     * loading view.
     */
    private void refreshData() {
        showLoading();
        pageStart = 0;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        requestData();
    }

    /**
     * Moves forward one page unless the previous attempt failed. For example, after pages at 0 and
     * 10 load, the request at 20 fails. The next loadMore then asks for 20 again, and only a
     * success clears the flag.
     */
    private void loadMore() {
        if (!loadMoreFailed) {
            pageStart = pageStart + PAGE_SIZE;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    /**
     * Sends the type filter, the offset and PAGE_SIZE. It uses the profile owner's id from the
     * host activity, or the logged-in user's id when that is empty. Nothing is sent while there is
     * no presenter.
     */
    private void requestData() {
        Map<String, String> params = CommonParams.create(getContext());
        if (type == null) {
            type = "0";
        }
        params.put("list_state", type);
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(PAGE_SIZE));

        String userId = ((ForumUserActivity) getActivity()).getByUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        } else {
            params.put("user_id", String.valueOf(UserManager.getInstance().userId));
        }
        if (presenter != null) {
            presenter.loadFavorites(params);
        }
    }


    @Override
    public void onPause() {
        // Reports before releasing, because after the release the start time can no longer be
        // paired with an active play.
        if (playingBean != null && playingBean.isPlaying()) {
            reportPlayDuration(playingBean);
        }
        releaseVideo();
        super.onPause();
    }

    @Override
    public void showLoading() {
        // The loading view is shown in the adapter's empty slot, which also clears the current
        // rows.
        if (recyclerView != null) {
            View loadingView = getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(loadingView);
        }
    }

    @Override
    public void showError() {
        // Ends the refresh as failed. It then shows the network-error page when there is no
        // connection, or the load-failure page otherwise. Either page's retry button starts a full
        // refresh.
        refreshLayout.finishRefresh(false);
        if (recyclerView != null) {
            View defaultView;
            //根据网络状态显示网络异常或加载失败
            if (!BmNetWorkUtils.isNetworkConnected()) {
                defaultView = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
            } else {
                defaultView = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            }
            showEmptyView(defaultView);
            defaultView.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry).setOnClickListener(this::onRetryClick);
        }
    }

    private void onRetryClick(View view) {
        refreshData();
    }

    @Override
    public void showEmpty() {
        // An empty result clears any earlier load-more failure and shows the no-data page.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (recyclerView != null) {
            View defaultView = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(defaultView);
        }
    }

    /**
     * The rows are cleared first, because the adapter only shows the empty view when it has no
     * data.
     */
    private void showEmptyView(View view) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();

            adapter.setEmptyView(view);
            adapter.setEnableLoadMore(true);
        }

    }

    @Override
    public void showFavorites(boolean isRefresh, List<FavoriteBean> data) {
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
        int size = data != null ? data.size() : 0;
        if (isRefresh && size < PAGE_SIZE) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void showLoadMoreError() {
        // Marks the failure so that the next loadMore retries the same offset. The adapter shows
        // its load-more failure state.
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);

        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        // The presenter calls this when there are no more pages. It clears the failure flag and
        // ends load-more.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }


    /**
     * 判断View 是否在父布局可见范围内
     */
    private boolean isOverlapping(View view, View parentView) {
        if (view == null || parentView == null) {
            return false;
        }
        int[] locationViewOnScreen = new int[2];
        view.getLocationOnScreen(locationViewOnScreen);
        int[] locationViewGroupOnScreen = new int[2];
        parentView.getLocationOnScreen(locationViewGroupOnScreen);
        return locationViewOnScreen[1] >= locationViewGroupOnScreen[1]
                && locationViewOnScreen[1] <= locationViewGroupOnScreen[1] + parentView.getHeight() - view.getHeight();
    }


    /**
     * 播放视频
     */
    public void playVideo(int position, BaseViewHolder holder) {
        // Plays only when the refresh layout is idle and the row has a player and at least one
        // video. Any previous video is reported before this one starts. The new item then becomes
        // playingBean, with its start time in whole seconds.
        if (!isRefreshIdle()) return;
        if (holder == null) return;
        VideoView videoView = holder.getView(R.id.dk_player);
        if (videoView == null) return;

        FavoriteBean favoriteBean = (FavoriteBean) adapter.getData().get(position);
        if (favoriteBean.getVideo_list() == null || favoriteBean.getVideo_list().size() <= 0) {
            return;
        }
        videoView.setOnVideoViewStateChangeListener(new VideoStateListener(holder));

        if (playingBean != null && playingBean.isPlaying()) {
            reportPlayDuration(playingBean);
        }
        videoView.setUrl(favoriteBean.getVideo_list().get(0).getVideo_url());
        videoView.start();

        playingBean = favoriteBean;
        playingBean.setPlaying(true);
        playingBean.setVideoStartTime(System.currentTimeMillis() / 1000);
    }

    /**
     * 释放播放器
     */
    public void releaseVideo() {
        VideoViewManager.instance().release();
    }

    /**
     * 上报视频观看时长
     */
    private void reportPlayDuration(FavoriteBean favoriteBean) {
        if (favoriteBean == null) {
            return;
        }
        favoriteBean.setPlaying(false);
        long videoSecondWatched = (System.currentTimeMillis() / 1000 - favoriteBean.getVideoStartTime());
        if (videoSecondWatched > 0) {
            if (TextUtils.equals("1", favoriteBean.getState())) {
                Map<String, String> params = CommonParams.create(getContext());
                params.put("relationId", favoriteBean.getTarget_id());
                params.put("relationType", "1");
                params.put("playPositionType", "0");
                params.put("videoSecondWatched", String.valueOf(videoSecondWatched));

                presenter.reportVideoWatched(params);
            } else {
                Map<String, String> params = CommonParams.create(getContext());
                params.put("relationId", favoriteBean.getTarget_id());
                params.put("relationType", "2");
                params.put("playPositionType", "0");
                params.put("videoSecondWatched", String.valueOf(videoSecondWatched));
                presenter.reportPostVideoWatched(params);
            }
        }
    }

    /**
     * Returns true only when the refresh layout is not in a header, footer, opening, finishing or
     * dragging state, which keeps playback from starting during a refresh.
     */
    private boolean isRefreshIdle() {
        boolean isFinishing = refreshLayout.getState().isFinishing;
        boolean isHeader = refreshLayout.getState().isHeader;
        boolean isFooter = refreshLayout.getState().isFooter;
        boolean isOpening = refreshLayout.getState().isOpening;
        boolean isDragging = refreshLayout.getState().isDragging;
        return refreshLayout != null && !isFooter && !isHeader && !isOpening && !isFinishing && !isDragging;
    }

    /**
     * 检测WIFI 播放视频
     */
    private void checkWifiAndPlay(int position, BaseViewHolder holder) {
        if (BmNetWorkUtils.isWifiConnected()) {
            playVideo(position, holder);
        } else {
            if (VideoFragment.allowMobileData) {
                playVideo(position, holder);
            } else {
                new WifiCheckDialog(getActivity(),
                        new WifiCheckDialog.Callback() {
                            @Override
                            public void leftClick() {
                                VideoFragment.allowMobileData = false;
                            }

                            @Override
                            public void rightClick() {
                                //允许使用移动数据播放
                                VideoFragment.allowMobileData = true;
                                playVideo(position, holder);
                            }
                        }).show();
            }
        }
    }
}
