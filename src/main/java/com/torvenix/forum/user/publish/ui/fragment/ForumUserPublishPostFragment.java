/*
 * Shows a user's published posts as a paged, pull-to-refresh list and plays videos inline inside
 * its rows. initViews builds the presenter and adapter, and onLazyLoad then makes the first
 * request. Results come back through the PublishContract.View callbacks, which fill the adapter or
 * swap in a loading, empty or error page. playingBean tracks the item that playVideo last started.
 * Its watched seconds are reported whenever playback stops: a row detaches, a refresh drag starts,
 * visibility changes, the fragment pauses, or another video starts.
 */
package com.torvenix.forum.user.publish.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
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
import com.torvenix.forum.user.publish.mvp.PublishContract;
import com.torvenix.forum.user.publish.mvp.PublishModel;
import com.torvenix.forum.user.publish.mvp.PublishPresenter;
import com.torvenix.forum.user.publish.bean.PublishBean;
import com.torvenix.forum.user.publish.ui.adapter.PublishAdapter;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.gamevideo.mvp.view.activity.VideoFromCommentActivity;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.weiget.dialog.WifiCheckDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

/**
 * @desc:TA的发起Fragmen - 帖子“我发起的”列表
 */
public class ForumUserPublishPostFragment extends BaseStateBarLazyFragment implements PublishContract.View {
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so title and type survive
     * fragment recreation.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";
    /**
     * 每页请求的最大数量
     **/
    private static final int PAGE_MAX = 10;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private String title;
    private String type;
    private PublishContract.Presenter presenter;
    /**
     * Item offset of the next request, not a page number. refreshData sets it to 0, and each
     * successful load-more adds PAGE_MAX, so after two more pages it is 20.
     */
    private int pageStart = 0;
    /**
     * Set only by onLoadMoreError and cleared by showData, showEmpty and onLoadMoreEnd. While it
     * is set, loadMore leaves pageStart alone and retries the same offset.
     */
    private boolean loadMoreFailed;
    private BaseQuickAdapter adapter;

    @Override
    public void setPresenter(Object o) {
        // A non-Presenter argument throws ClassCastException. initViews also assigns presenter, so
        // whichever assignment runs last is the one requestData uses.
        wrapPresenter((PublishContract.Presenter) o);
    }

    public ForumUserPublishPostFragment() {
    }

    public static ForumUserPublishPostFragment newInstance(String title, String type) {
        ForumUserPublishPostFragment fragment = new ForumUserPublishPostFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, title and type stay null, and requestData then sends "0" as the list
        // state.
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE);
            type = getArguments().getString(KEY_TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_user_publish_post;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rlv_fragment_publish_post);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The presenter must exist before initAdapter, because PublishAdapter is handed this
        // reference at construction.
        presenter = new PublishPresenter(this, new PublishModel());
        initAdapter();
        recyclerView.setAdapter(adapter);
        // A pull always restarts from offset 0 and replaces the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Runs for every row that leaves the window. Players in full screen are skipped.
                // For any other player, the progress of playingBean is reported if that player was
                // playing, and the player is released.
                VideoView videoView = view.findViewById(R.id.dk_player);
                if (videoView != null && !videoView.isFullScreen()) {
                    if (videoView.isPlaying()) {
                        if (playingBean != null && playingBean.isPlaying()) {
                            reportWatchProgress(playingBean);
                        }
                    }
                    videoView.release();
                }
            }
        });
        refreshLayout.setOnMultiPurposeListener(new RefreshStateListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Playback stops as soon as a refresh drag begins. Reporting first clears
                // playingBean's playing flag, so later stop paths do not count the same session
                // again.
                if (newState.isDragging) {
                    if (playingBean != null && playingBean.isPlaying()) {
                        reportWatchProgress(playingBean);
                    }
                    VideoViewManager.instance().release();
                }
            }
        });
    }

    /**
     * The item whose video was last started. reportWatchProgress reads its start time and playing
     * flag and resets the flag.
     */
    private PublishBean playingBean;

    private void initAdapter() {
        // Starts with no data. Rows appear only through showData, and the presenter is passed
        // through so the adapter can reach it.
        adapter = new PublishAdapter(getActivity(), R.layout.layout_item_forum_user_publish, null, presenter);
        // The load-more footer watches recyclerView and calls loadMore when the list end is
        // reached.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Item and holder are looked up by the tapped adapter position. The holder is used
                // only by the video branches.
                PublishBean bean = (PublishBean) ForumUserPublishPostFragment.this.adapter.getData().get(position);
                BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                int viewId = view.getId();
                // Comment area: state "1" opens VideoFromCommentActivity for the target id, and
                // state "2" routes to the topic page with topicId. Any other state does nothing.
                if (viewId == R.id.cl_user_comment) {
                    if (TextUtils.equals("1", bean.getState())) {
                        Intent intent = new Intent(getContext(), VideoFromCommentActivity.class);
                        intent.putExtra("id", String.valueOf(bean.getTarget_id()));
                        intent.putExtra("at", true);
                        intent.putExtra("pullUpComment", false);
                        startActivity(intent);
                    } else if (TextUtils.equals("2", bean.getState())){
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", bean.getTarget_id());
                        ARouter.getInstance().build("/ui/TopicActivity")
                                .with(bundle)
                                .navigation();
                    }
                } else if (viewId == R.id.img_gv_common_item_cover || viewId == R.id.img_gv_common_item_play) {
                    // When offline it only shows a toast. Otherwise checkNetworkAndPlay decides
                    // whether a mobile-data prompt is needed before playing.
                    if (!BmNetWorkUtils.isNetworkConnected()) {
                        ToastUtils.showToast(getContext(), "网断了，请检查网络");
                        return;
                    }
                    VideoView videoView = holder.getView(R.id.dk_player);
                    if (videoView != null) {
                        checkNetworkAndPlay(position, holder);
                    }
                } else if (viewId == R.id.dk_player) {
                    // A tap on the player acts only while it is playing. State "1" opens the
                    // comment screen as above. Other states open the first video of video_list
                    // through VideoJumper, with 300 and 200 passed as the fallbacks for width and
                    // height.
                    VideoView videoView1 = holder.getView(R.id.dk_player);
                    if (videoView1 != null && videoView1.isPlaying()) {
                        if (TextUtils.equals("1", bean.getState())) {
                            Intent intent = new Intent(getContext(), VideoFromCommentActivity.class);
                            intent.putExtra("id", String.valueOf(bean.getTarget_id()));
                            intent.putExtra("at", true);
                            intent.putExtra("pullUpComment", false);
                            startActivity(intent);
                        }else if (bean != null){
                            if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0){
                                int img_weight =  NumberUtils.toIntOr(bean.getVideo_list().get(0).getImg_weight(), 300);
                                int img_height =  NumberUtils.toIntOr(bean.getVideo_list().get(0).getImg_height(), 200);
                                VideoJumper.openVideo(getActivity(),
                                        bean.getTarget_id(),
                                        bean.getState(),
                                        bean.getVideo_list().get(0).getVideo_url(),
                                        bean.getVideo_list().get(0).getImg_url(),
                                        holder.getView(R.id.dk_player),
                                        img_weight,
                                        img_height,
                                        bean.getTarget_id(),
                                        bean.getTitle(),
                                        bean.getIntroduction(),
                                        bean.getVideo_list().get(0).getImg_height(),bean.getPost_share_url());
                            }
                        }
                    }
                } else if (viewId == R.id.tv_replay) {
                    // Replay restarts the row's own player.
                    VideoView videoView2 = holder.getView(R.id.dk_player);
                    if (videoView2 != null) {
                        videoView2.replay(true);
                    }
                }
            }
        });
    }

    private void refreshData() {
        // showLoading goes through showPlaceholder, so the old rows are cleared before the
        // request. Load-more is disabled so the footer cannot fire while the first page loads.
        showLoading();
        pageStart = 0;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        requestData();
    }

    private void loadMore() {
        // Example: a load-more at offset 20 fails, so the flag is set. The next loadMore asks for
        // 20 again instead of skipping to 30.
        if (!loadMoreFailed) {
            pageStart += PAGE_MAX;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    private void requestData() {
        // The request carries the common parameters plus list_state, page_start, page_max and,
        // when known, user_id.
        Map<String, String> params = CommonParams.getParams(getContext());
        if (type == null) {
            type = "0";
        }
        params.put("list_state", type);
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(PAGE_MAX));
        // The host must be ForumUserActivity, or this cast throws. An empty user id simply leaves
        // user_id out.
        String mUserId = ((ForumUserActivity) getActivity()).getByUserId();
        if (!TextUtils.isEmpty(mUserId)) {
            params.put("user_id", mUserId);
        }
        if (presenter != null) {
            presenter.loadData(params);
        }
    }

    /**
     * 显示加载中状态
     */
    @Override
    public void showLoading() {
        if (recyclerView != null) {
            // Inflated against the list's parent for layout params but not attached, because the
            // adapter hosts it as its empty view.
            View view = getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(view);
        }
    }

    /**
     * 加载失败状态
     */
    @Override
    public void showLoadError() {
        // The header is finished before the activity check, so the refresh indicator stops even
        // when the error page is not built.
        refreshLayout.finishRefresh(false);
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            View view = null;
            // With no network the offline page is used, otherwise the generic failure page. Both
            // layouts must contain the retry view id, or the listener setup below fails.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                //无网络异常告诉页
                view = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
            } else {
                //请求异常告诉页
                view = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            }
            showPlaceholder(view);

            TextView tv_reTry = (TextView) view.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry);
            tv_reTry.setOnClickListener(v -> onRetryClick(v));
        }
    }


    /**
     * Retry runs the full refresh path, so it restarts at offset 0 with the loading page.
     */
    private void onRetryClick(View view) {
        refreshData();
    }

    @Override
    public void showEmpty() {
        // An empty result also ends any failed load-more state, so the next loadMore advances
        // normally.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (recyclerView != null) {
            View view = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(view);
        }
    }


    private void showPlaceholder(View view) {
        if (adapter != null) {
            // Clearing the data is what lets BaseQuickAdapter show the empty view. Load-more is
            // enabled again afterwards.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(view);
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * canLoadMore true means a first page: the list is replaced. false means a later page: a
     * non-empty list is appended.
     */
    @Override
    public void showData(boolean canLoadMore, List<PublishBean> list) {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }
        if (canLoadMore) {
            adapter.setNewData(list);
        } else if (list.size() > 0) {
            adapter.addData(list);
        }
        // Example: a first page of 7 items is under PAGE_MAX 10, so loadMoreEnd(true) stops
        // paging. A full first page of 10, or any appended page, only completes the footer, and
        // the end then comes from onLoadMoreEnd.
        int currentPageSize = list != null ? list.size() : 0;
        if (canLoadMore && currentPageSize < PAGE_MAX) {
            adapter.loadMoreEnd(canLoadMore);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreError() {
        // Marks the failure so loadMore repeats the same offset, and shows the footer's failed
        // state.
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreEnd() {
        // The presenter signals here that no more pages exist. The flag is reset and the footer
        // shows its end state.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }


    public void wrapPresenter(PublishContract.Presenter presenter) {
        // Stores whatever PresenterBinder returns, replacing the current presenter.
        this.presenter = PresenterBinder.bind(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions using this converter are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first page is requested here, not in initViews.
        refreshData();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // On any visibility change, shown or hidden, the current session is reported and every
        // player is released.
        if (playingBean != null && playingBean.isPlaying()) {
            reportWatchProgress(playingBean);
        }
        VideoViewManager.instance().release();
    }

    @Override
    public void onPause() {
        // Reporting comes before releasing, so the elapsed time is measured up to the pause.
        if (playingBean != null && playingBean.isPlaying()) {
            reportWatchProgress(playingBean);
        }
        releaseVideo();
        super.onPause();
    }

    public void playVideo(int position, BaseViewHolder holder) {
        // Nothing plays while the refresh layout is dragging, opening, finishing, or showing its
        // header or footer.
        if (!isRefreshIdle()) {
            return;
        }
        if (holder == null) {
            return;
        }
        VideoView videoView = holder.getView(R.id.dk_player);
        if (videoView == null) {
            return;
        }
        // The state listener is attached to the row even if the item has no video.
        videoView.setOnVideoViewStateChangeListener(new VideoStateListener(holder));
        PublishBean bean = (PublishBean) adapter.getData().get(position);
        // Only items with a video list play. Any previous session is reported first, then the
        // first video starts, and its start time is stored in whole seconds.
        if (bean.getVideo_list() != null && bean.getVideo_list().size() > 0) {
            if (playingBean != null && playingBean.isPlaying()) {
                reportWatchProgress(playingBean);

            }
            videoView.setUrl(bean.getVideo_list().get(0).getVideo_url());
            videoView.start();
            playingBean = bean;
            playingBean.setPlaying(true);
            playingBean.setVideoStartTime(System.currentTimeMillis() / 1000);
        }
    }

    public void releaseVideo() {
        VideoViewManager.instance().release();
    }

    private void reportWatchProgress(PublishBean bean) {
        if (bean == null) {
            return;
        }
        // The flag is cleared before the time check, so a session is reported at most once, even
        // when it is too short to send.
        bean.setPlaying(false);
        // Example: started at 1000 s and stopped at 1037 s sends 37. Stopping within the same
        // second gives 0 and sends nothing.
        long currentTime = (System.currentTimeMillis() / 1000) - bean.getVideoStartTime();
        if (currentTime > 0) {
            // State "1" is reported as relationType "1" through reportVideoWatch. Every other
            // state is reported as relationType "2" through reportPostWatch.
            if (TextUtils.equals("1", bean.getState())) {
                Map<String, String> params = CommonParams.getParams(getContext());
                params.put("relationId", bean.getTarget_id());
                params.put("relationType", "1");
                params.put("playPositionType", "0");
                params.put("videoSecondWatched", String.valueOf(currentTime));
                presenter.reportVideoWatch(params);
            } else {
                Map<String, String> params = CommonParams.getParams(getContext());
                params.put("relationId", bean.getTarget_id());
                params.put("relationType", "2");
                params.put("playPositionType", "0");
                params.put("videoSecondWatched", String.valueOf(currentTime));
                presenter.reportPostWatch(params);
            }
        }
    }

    private boolean isRefreshIdle() {
        // Idle means none of the five refresh-state flags is set.
        boolean isFinishing = refreshLayout.getState().isFinishing;
        boolean isHeader = refreshLayout.getState().isHeader;
        boolean isFooter = refreshLayout.getState().isFooter;
        boolean isOpening = refreshLayout.getState().isOpening;
        boolean isDragging = refreshLayout.getState().isDragging;
        return refreshLayout != null && !isFooter && !isHeader && !isOpening && !isFinishing && !isDragging;
    }


    private void checkNetworkAndPlay(int position, BaseViewHolder holder) {
        // Wi-Fi plays at once. On other networks, VideoFragment.allowMobileData is a static flag
        // shared with that fragment. Once the dialog's right button sets it, later taps play
        // without asking.
        if (BmNetWorkUtils.isWifiConnected()) {
            playVideo(position, holder);
        } else {
            if (VideoFragment.allowMobileData) {
                playVideo(position, holder);
                return;
            }
            /**非wifi状态,使用移动网络,显示提示框*/
            WifiCheckDialog dialog = new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                @Override
                public void leftClick() {
                    // Declining stores false, so the next tap on a non-Wi-Fi network shows the
                    // dialog again.
                    VideoFragment.allowMobileData = false;
                }

                @Override
                public void rightClick() {
                    VideoFragment.allowMobileData = true;
                    playVideo(position, holder);
                }
            });
            dialog.show();
        }
    }
}
