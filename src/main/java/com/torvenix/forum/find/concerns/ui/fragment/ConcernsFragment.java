/*
 * Shows a paged, pull-to-refresh list of followed items and plays inline videos inside the list
 * rows. The lazy-fragment hooks and the retry button call refreshData, and the adapter's load-more
 * callback calls loadMoreData. Both build paging parameters in fetchConcerns and pass them to the
 * presenter, which answers through the show methods of the view contract. The playingBean field
 * records which row is currently playing. Every path that stops playback (row detach, refresh
 * drag, visibility change, pause, starting another video) goes through stopPlaying, which reports
 * the seconds watched back through the presenter.
 */
package com.torvenix.forum.find.concerns.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.interfaces.AppBarStateChangeListener;
import com.pellanix.basecommonlib.utils.BmLogUtils;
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
import com.torvenix.forum.widget.PostMoreMenu;
import com.torvenix.forum.find.concerns.mvp.contract.ConcernsContract;
import com.torvenix.forum.find.concerns.mvp.model.ConcernsModel;
import com.torvenix.forum.find.concerns.mvp.presenter.ConcernsPresenterImpl;
import com.torvenix.forum.find.concerns.bean.ConcernsBean;
import com.torvenix.forum.find.concerns.ui.adapter.ConcernsAdapter;
import com.torvenix.forum.find.search.ui.activity.SearchActivity;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.gamevideo.bean.VideoShareBean;
import com.torvenix.gamevideo.mvp.view.activity.VideoFromCommentActivity;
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

public class ConcernsFragment extends BaseStateBarLazyFragment implements ConcernsContract.ConcernsView {

    /**
     * Created in initView and also replaceable through setPresenter, so it can be null only until
     * one of those runs. This is why fetchConcerns checks it before use.
     */
    private ConcernsContract.ConcernsPresenter presenter;
    /**
     * Offset of the next page sent as page_start: 0 for a refresh, then growing by PAGE_SIZE for
     * each successful load-more (0, 10, 20, ...).
     */
    private int pageStart = 0;
    /**
     * Sent as page_max. A first page with fewer items than this is treated as the whole list in
     * showConcerns.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout refreshLayout;
    private ImageView floatingSearchView;
    private RecyclerView concernsList;
    private LinearLayout searchLayout;
    private BaseQuickAdapter adapter;
    /**
     * The row item whose video was last started by playVideo. Its playing flag and start time are
     * what stopPlaying uses to compute and report watch time.
     */
    private ConcernsBean playingBean;
    /**
     * Set by showLoadMoreError and cleared by every successful or empty response, so loadMoreData
     * knows whether to advance pageStart.
     */
    private boolean loadFailed;
    long lastRequestTime;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ConcernsContract.ConcernsPresenter) presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Ties presenter subscriptions to this fragment's lifecycle, so they are disposed when
        // ON_DESTROY is reached.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public static ConcernsFragment newInstance() {
        return new ConcernsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_concerns;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        floatingSearchView = view.findViewById(R.id.iv_floating_search);
        concernsList = view.findViewById(R.id.rlv_concerns);
        searchLayout = view.findViewById(R.id.ll_concerns_search);
        concernsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run before setupAdapter, because the adapter is constructed with this presenter and
        // would otherwise receive null.
        presenter = new ConcernsPresenterImpl(this, new ConcernsModel());

        //加载adpater
        setupAdapter();
        concernsList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        View.OnClickListener onClickListener = this::openSearch;

        searchLayout.setOnClickListener(onClickListener);
        floatingSearchView.setOnClickListener(onClickListener);

        // Only detach matters here: when a row scrolls off screen, its player is released so it
        // does not keep playing out of view.
        concernsList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                VideoView videoView = view.findViewById(R.id.dk_player);
                // A full-screen player is still attached to the row but shown elsewhere, so it is
                // left running. If the detached row was playing, its watch time is reported before
                // release.
                if (videoView != null && !videoView.isFullScreen()) {
                    if (videoView.isPlaying()) {
                        if (playingBean != null && playingBean.isPlaying()) {
                            stopPlaying(playingBean);
                        }
                    }
                    videoView.release();
                }
            }
        });
        // Any pull gesture on the refresh layout stops the current video and releases every player
        // through the shared manager. This keeps playback from clashing with a list reload.
        refreshLayout.setOnMultiPurposeListener(new RefreshStateListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (newState.isDragging) {
                    if (playingBean != null && playingBean.isPlaying()) {
                        stopPlaying(playingBean);
                    }
                    VideoViewManager.instance().release();
                }
            }
        });
        AppBarLayout appBarLayout = view.findViewById(R.id.al_fragment_concerns);
        // Expanding the app bar shows the inline search row, so the floating search button is
        // hidden. Collapsing does not show it again; only an upward scroll does.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    floatingSearchView.setVisibility(View.GONE);
                }
            }
        });
        concernsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling toward later rows (dy > 0) hides the floating search button and
                // scrolling back (dy < 0) shows it. A zero dy leaves it as it is.
                if (dy > 0) {
                    floatingSearchView.setVisibility(View.GONE);
                }
                if (dy < 0) {
                    floatingSearchView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout1) {
        refreshData();
    }

    private void openSearch(View view) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);
    }

    private void setupAdapter() {
        adapter = new ConcernsAdapter(getActivity(), R.layout.layout_item_forum_post, null, presenter);
        adapter.setOnLoadMoreListener(this::loadMore, concernsList);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void loadMore() {
        loadMoreData();
    }

    /**
     * Dispatches a click on a child view of a row by its view id. The row item is read from the
     * adapter data at the same position, and the view holder is looked up so video clicks can
     * reach that row's player.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ConcernsBean concernsBean = (ConcernsBean) this.adapter.getData().get(position);
        BaseViewHolder holder = (BaseViewHolder) concernsList.findViewHolderForAdapterPosition(position);
        int id = view.getId();
        if (id == R.id.root_layout) {
            // State "1" items open the video comment screen by target id, while state "2" items
            // are routed to the topic screen. Both send an analytics event first. Any other state
            // does nothing on a row click.
            if (TextUtils.equals("1", concernsBean.getState())) {//视频
                TCAgent.onEvent(getContext(), "社区-关注-进入详情", "短视频" + concernsBean.getTarget_id());
                Intent intent = new Intent(getContext(), VideoFromCommentActivity.class);
                intent.putExtra("id", concernsBean.getTarget_id());
                intent.putExtra("at", true);
                intent.putExtra("pullUpComment", false);
                startActivity(intent);

            } else if (TextUtils.equals("2", concernsBean.getState())) {//帖子
                TCAgent.onEvent(getContext(), "社区-关注-进入详情", "帖子" + concernsBean.getTarget_id());
                Bundle bundle = new Bundle();
                bundle.putString("topicId", concernsBean.getTarget_id());
                ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
            }
        } else if (id == R.id.civ_post_topic_head_icon
                || id == R.id.iv_post_topic_head_frame
                || id == R.id.tv_post_topic_name) {
            //头像
            Intent userInt = new Intent(getContext(), ForumUserActivity.class);
            userInt.putExtra("byUserId", concernsBean.getUser_id());
            startActivity(userInt);
        } else if (id == R.id.iv_post_more_point) {
            //分享点击
            ImageView ivMoreMenu = view.findViewById(R.id.iv_post_more_point);
            // The menu gets the target id and state. The share listener is attached after show and
            // runs only when the menu asks for the share action.
            PostMoreMenu postMoreMenu = new PostMoreMenu(getContext(), concernsBean.getTarget_id(), concernsBean.getState());
            postMoreMenu.show(ivMoreMenu);
            postMoreMenu.setShareListener(new PostMoreMenu.ShareListener() {
                @Override
                public void showShareOperation() {
                    VideoShareBean shareBean = new VideoShareBean();
                    shareBean.setId(concernsBean.getTarget_id());
                    shareBean.setTitle(concernsBean.getTitle());
                    shareBean.setContent(concernsBean.getIntroduction());
                    // The cover image is taken from the first video entry when one exists.
                    // Otherwise the share bean keeps no image.
                    if (concernsBean.getVideo_list() != null && concernsBean.getVideo_list().size() > 0) {
                        shareBean.setImage_url(concernsBean.getVideo_list().get(0).getImg_url());
                    }
                    if (TextUtils.equals("1", concernsBean.getState())) {
                        shareBean.setShare_url(concernsBean.getVideo_share_url());
                    } else if (TextUtils.equals("2", concernsBean.getState())) {
                        shareBean.setShare_url(concernsBean.getPost_share_url());
                    }
                    // The second constructor argument is true only for state "1" items, so the
                    // dialog is told whether it is sharing a short video or a post.
                    ShareDialog dialog = "1".equals(concernsBean.getState()) ? new ShareDialog(getContext(), true, shareBean, false) : new ShareDialog(getContext(), false, shareBean, false);
                    dialog.show(view);
                }
            });

        } else if (id == R.id.iv_post_belongs || id == R.id.tv_post_belongs) {
            //点击游戏，跳入详情
            if (TextUtils.equals("1", concernsBean.getState())) {
                Bundle bundle = new Bundle();
                bundle.putString("appId", concernsBean.getForum_id());
                ARouter.getInstance()
                        .build("/app/BmAppDetailActivity")
                        .with(bundle)
                        .navigation();
            } else if (TextUtils.equals("2", concernsBean.getState())) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("forumId", concernsBean.getForum_id());
                bundle1.putString("forumName", concernsBean.getForum_name());
                ARouter.getInstance()
                        .build("/ui/BoradDetailActivity")
                        .with(bundle1)
                        .navigation();
            }
        } else if (id == R.id.img_gv_common_item_cover
                || id == R.id.img_gv_common_item_play) {//播放视频
            // An offline tap only shows a toast. When online, playback goes through the wifi
            // check, which may ask before using mobile data.
            if (!BmNetWorkUtils.isConnected()) {
                ToastUtils.show(getContext(), "网断了，请检查网络");
                return;
            }
            VideoView videoView1 = holder.getView(R.id.dk_player);
            if (videoView1 != null) {
                checkWifiAndPlay(position, holder);
            }
        } else if (id == R.id.dk_player) {
            VideoView videoView = holder.getView(R.id.dk_player);
            // A tap on the player itself acts only while it is playing; a tap on a stopped player
            // does nothing here. State "1" opens the same comment screen as a row click, and state
            // "2" hands the running player to the video opener.
            if (videoView != null && videoView.isPlaying()) {
                if (TextUtils.equals("1", concernsBean.getState())) {
                    Intent intentFromComment = new Intent(getContext(), VideoFromCommentActivity.class);
                    intentFromComment.putExtra("id", concernsBean.getTarget_id());
                    intentFromComment.putExtra("at", true);
                    intentFromComment.putExtra("pullUpComment", false);
                    startActivity(intentFromComment);
                } else if (TextUtils.equals("2", concernsBean.getState())) {
                    if (concernsBean != null && concernsBean.getVideo_list() != null && concernsBean.getVideo_list().size() > 0) {
                        // The first video's size strings are parsed with 300 and 200 given as the
                        // defaults, and these sizes go to the opener with the player view and the
                        // share data.
                        int width = NumberUtils.toInt(concernsBean.getVideo_list().get(0).getImg_weight(), 300);
                        int height = NumberUtils.toInt(concernsBean.getVideo_list().get(0).getImg_height(), 200);
                        VideoJumper.openVideo(getActivity(),
                                concernsBean.getTarget_id(),
                                concernsBean.getState(),
                                concernsBean.getVideo_list().get(0).getVideo_url(),
                                concernsBean.getVideo_list().get(0).getImg_url(),
                                holder.getView(R.id.dk_player),
                                width,
                                height,
                                concernsBean.getTarget_id(),
                                concernsBean.getTitle(),
                                concernsBean.getIntroduction(),
                                concernsBean.getVideo_list().get(0).getImg_url(),
                                concernsBean.getPost_share_url());
                    }
                }
            }
        } else if (id == R.id.tv_replay) {
            VideoView videoViewReplay = holder.getView(R.id.dk_player);
            if (videoViewReplay != null) {
                videoViewReplay.replay(true);
            }
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        BmLogUtils.debug("ConcernsFragment", "--onFragmentFirstVisible--");
        refreshData();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        BmLogUtils.debug("ConcernsFragment", "--onFragmentVisibleChange-- :" + isVisible);
        // Playback is stopped and all players are released on every visibility change, whether the
        // page is shown or hidden. Only becoming visible records the analytics event.
        if (playingBean != null && playingBean.isPlaying()) {
            stopPlaying(playingBean);
        }
        VideoViewManager.instance().release();
        if (isVisible) {
            TCAgent.onEvent(getContext(), "社区页面点击", "关注");
        }
    }

    /**
     * A refresh restarts at offset 0 and turns off load-more while the request is in flight. The
     * state view shown later by showStateView turns it back on.
     */
    private void refreshData() {
        showLoading();
        pageStart = 0;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        fetchConcerns();
    }

    /**
     * On success the offset advances by one page: for example, from 10 to 20. After a failed
     * load-more, loadFailed is still true, so offset 20 is requested again instead of jumping to
     * 30.
     */
    private void loadMoreData() {
        // a failed page is requested again instead of skipping ahead
        if (!loadFailed) {
            pageStart += PAGE_SIZE;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        fetchConcerns();
    }

    private void fetchConcerns() {
        // Starts from the shared common parameters, then adds paging plus channel and version
        // numbers read from the device.
        Map<String, String> params = CommonParams.getParams(getContext());
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(PAGE_SIZE));
        params.put("channelNumber", DeviceUtils.getChannelNumber(getContext()));
        params.put("versionNumber", String.valueOf(DeviceUtils.getVersionNumber(getContext())));
        if (presenter != null) {
            presenter.getConcernsList(params);
        }
    }

    @Override
    public void onPause() {
        // Watch time is reported before the players are released and before the superclass pause
        // runs.
        if (playingBean != null && playingBean.isPlaying()) {
            stopPlaying(playingBean);
        }
        releaseVideo();
        super.onPause();
    }

    @Override
    public void showLoading() {
        if (concernsList != null) {
            // Inflated against the list's parent only for layout parameters; the view is not
            // attached there but set as the adapter's empty view.
            View noData = getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) concernsList.getParent(), false);
            showStateView(noData);
        }
    }

    @Override
    public void showLoadError() {
        // The refresh header is finished before the activity check, so it stops spinning even when
        // the rest of the method is skipped.
        refreshLayout.finishRefresh(false);
        if (ContextUtils.isActivityInvalid(getActivity())) return;

        if (concernsList != null) {
            View noData;
            // With no network, the network-error page is shown; otherwise the generic load-failure
            // page is shown. The code expects both layouts to hold the retry TextView looked up
            // below, which reruns a full refresh.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                noData = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error, (ViewGroup) concernsList.getParent(), false);
            } else {
                noData = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) concernsList.getParent(), false);
            }
            showStateView(noData);
            TextView refresh = noData.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry);
            refresh.setOnClickListener(this::onRetryClick);
        }
    }

    private void onRetryClick(View view) {
        refreshData();
    }

    @Override
    public void showEmpty() {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (concernsList != null) {
            View noData = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) concernsList.getParent(), false);
            showStateView(noData);
        }
    }

    /**
     * Clears the current rows so that the loading, error or empty page passed in takes over the
     * whole list area, then re-enables load-more.
     */
    private void showStateView(View view) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(view);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showConcerns(boolean isLoaded, List<ConcernsBean> data) {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null) return;

        if (isLoaded) {
            adapter.setNewData(data);
        } else if (data.size() > 0) {
            adapter.addData(data);
        }
        int size = data != null ? data.size() : 0;
        // Only a short first page ends loading. For example, 7 items on the first page call
        // loadMoreEnd, while 10 items, or any later page, only complete the current load so
        // another page can be requested.
        if (isLoaded && size < PAGE_SIZE) {
            adapter.loadMoreEnd(isLoaded);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoadMoreError() {
        // Keeps pageStart where it is so the next load-more retries the same page, and tells the
        // adapter to show its failure footer.
        loadFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) adapter.loadMoreEnd();
    }

    /**
     * Nothing starts while the refresh layout is busy, or when the holder, player or item video
     * list is missing. The state listener is attached to the player before the item is checked.
     */
    public void playVideo(int position, BaseViewHolder holder) {
        if (!isRefreshIdle()) {
            return;
        }
        if (null == holder) {
            return;
        }
        VideoView videoView = holder.getView(R.id.dk_player);
        if (videoView == null) {
            return;
        }
        videoView.setOnVideoViewStateChangeListener(new VideoStateListener(holder));
        ConcernsBean item = (ConcernsBean) adapter.getData().get(position);
        if (item == null || item.getVideo_list() == null || item.getVideo_list().size() <= 0) {
            return;
        }
        // The previous video is stopped first so its watch time is reported under its own item
        // before playingBean is replaced.
        if (playingBean != null && playingBean.isPlaying()) {
            stopPlaying(playingBean);
        }
        videoView.setUrl(item.getVideo_list().get(0).getVideo_url());
        videoView.start();

        this.playingBean = item;
        playingBean.setPlaying(true);
        // The start time is stored in whole seconds, which is the unit that stopPlaying subtracts
        // from.
        playingBean.setVideoStartTime(System.currentTimeMillis() / 1000);
    }

    public void releaseVideo() {
        VideoViewManager.instance().release();
    }


    /**
     * Clears the playing flag and reports whole seconds watched. For example, a start at 1000 and
     * a stop at 1037 report 37. A stop within the same second gives 0 and reports nothing.
     */
    private void stopPlaying(ConcernsBean bean) {
        if (null == bean) {
            return;
        }
        bean.setPlaying(false);
        long endTime = System.currentTimeMillis() / 1000;
        long startTime = bean.getVideoStartTime();
        long totalLength = endTime - startTime;
        if (totalLength > 0) {
            BmLogUtils.debug("ConcernsPresenter", "reportVideo " + bean.getTitle());
            // State "1" items are reported with relationType "1" through the video call, and every
            // other state with relationType "2" through the post-video call.
            if (TextUtils.equals("1", bean.getState())) {
                Map<String, String> params = CommonParams.getParams(getContext());
                params.put("relationId", bean.getTarget_id());
                params.put("relationType", "1");
                params.put("playPositionType", "0");
                params.put("videoSecondWatched", String.valueOf(totalLength));
                presenter.reportVideoWatched(params);
            } else {
                Map<String, String> params = CommonParams.getParams(getContext());
                params.put("relationId", bean.getTarget_id());
                params.put("relationType", "2");
                params.put("playPositionType", "0");
                params.put("videoSecondWatched", String.valueOf(totalLength));
                presenter.reportPostVideoWatched(params);
            }
        }
    }

    /**
     * True only when the refresh layout exists and is in none of the header, footer, opening,
     * finishing or dragging states, so a refresh gesture and inline playback never overlap.
     */
    private boolean isRefreshIdle() {
        return refreshLayout != null && !refreshLayout.getState().isFooter && !refreshLayout.getState().isHeader && !refreshLayout.getState().isOpening && !refreshLayout.getState().isFinishing && !refreshLayout.getState().isDragging;
    }

    private void checkWifiAndPlay(int position, BaseViewHolder holder) {
        // On wifi, playback starts at once. On mobile data, the dialog is shown until the user
        // allows it once, because the choice is kept in a static flag on VideoFragment and is
        // shared with that screen.
        if (BmNetWorkUtils.isWifiConnected()) {
            playVideo(position, holder);
        } else if (!VideoFragment.allowMobileData) {
            WifiCheckDialog wifiCheckDialog = new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                @Override
                public void leftClick() {
                    // Declining keeps the flag false, so the dialog appears again on the next play
                    // attempt.
                    VideoFragment.allowMobileData = false;
                }

                @Override
                public void rightClick() {
                    VideoFragment.allowMobileData = true;
                    playVideo(position, holder);
                }
            });
            wifiCheckDialog.show();
        } else {
            playVideo(position, holder);
        }
    }

    public void bindPresenter(ConcernsContract.ConcernsPresenter presenter) {
        // Unlike the assignment in initView, this goes through PresenterBinder.checkNotNull before
        // storing the presenter.
        this.presenter = PresenterBinder.checkNotNull(presenter);
    }
}
