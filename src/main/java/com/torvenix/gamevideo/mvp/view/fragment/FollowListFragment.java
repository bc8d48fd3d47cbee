/*
 * Shows a paged list of videos from followed users with pull-to-refresh, and plays one item at a
 * time inline through the player from VideoPlayer.getInstance(). loadData asks the presenter for
 * pages of 10, and onFollowListLoaded either replaces the list (offset 0) or appends to it, then
 * sets the load-state view. Every tap on an item child goes through one listener that records
 * currentBean. onLikeResult and the reward event later update that bean and its on-screen row.
 * playVideo, reportPlayDuration and stopPlayback share currentPlayView, playingBean and
 * playStartTime. Scrolling the playing item out of view, dragging the refresh layout, hiding the
 * fragment or pausing it each closes the open play span and stops the player.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.helper.EmptyViewHelper;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFollowBean;
import com.torvenix.gamevideo.bean.GVReleasedBean;
import com.torvenix.gamevideo.event.GVGzEvent;
import com.torvenix.gamevideo.event.RefreshShangFromFavoriteEvent;
import com.torvenix.gamevideo.event.ReleaseCommentEvent;
import com.torvenix.gamevideo.mvp.contract.FollowContract2;
import com.torvenix.gamevideo.mvp.presenter.FollowPresenter;
import com.torvenix.gamevideo.mvp.view.activity.GVCommentActivity;
import com.torvenix.gamevideo.mvp.view.activity.GVShangActivity;
import com.torvenix.gamevideo.mvp.view.activity.PlayerHomeActivity;
import com.torvenix.gamevideo.mvp.view.adapter.GVFollowAdapter;
import com.torvenix.gamevideo.utils.CommonParams;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.gamevideo.utils.VideoPlayer;
import com.torvenix.gamevideo.utils.ShareDialog;
import com.torvenix.gamevideo.weiget.PlayTextureView;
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

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives presenter results through FollowContract2.View2 and drives paging through
 * OnRefreshLoadMoreListener, both handled by this same instance.
 */
public class FollowListFragment extends BaseObserverFragment implements FollowContract2.View2, OnRefreshLoadMoreListener {
    protected LoadService loadService;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private FollowContract2.Presenter presenter;
    private List<GVFollowBean> followList;
    private GVFollowAdapter adapter;
    /**
     * An item offset, not a page number: 0 asks for the first page, and onLoadMore sets it to the
     * current list size, for example 20 after two full pages.
     */
    private int pageStart = 0;
    // 记录按赞和打赏的bean
    private GVFollowBean currentBean;
    private GVFollowBean previousBean;
    protected VideoPlayer videoPlayer;
    /**
     * Start of the open play span in whole seconds since the epoch; 0 means no span is open, and
     * reportPlayDuration sets it back to 0 after uploading.
     */
    long playStartTime;
    /**
     * Play container of the item bound to the player; the tap handler and the scroll listener
     * treat null as nothing playing, and onStopped sets it to null.
     */
    View currentPlayView;
    private GVFollowBean playingBean;
    VideoPlayer.PlayerListener playerListener;
    /**
     * Queue of adapter positions to play in order; playIndex points into it, onCompletion advances
     * playIndex and playVideo wraps it back to 0.
     */
    ArrayList<Integer> playPositions = new ArrayList<>();
    private int playIndex;
    private int position;
    /**
     * Stays -1 until setPlayState is called; onStarted stops playback unless this is 1.
     */
    private int playState = -1;

    @Override
    public int getLayoutId() {
        return R.layout.gv_fragment_common_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the subscribers use recyclerView and the
        // adapter, which only exist after onCreateView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views below are looked up in rootView after the base call, so that call has to come
        // first.
        super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = rootView.findViewById(R.id.gv_common_refreshlayout);
        recyclerView = rootView.findViewById(R.id.rv_common);
        adjustRefreshLayoutMargin();
        initViews();
        return rootView;
    }

    private void adjustRefreshLayoutMargin() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Replaces the layout params entirely: match_parent both ways plus a top margin equal to
        // the status bar height, so the list starts below the status bar.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        refreshLayout.setLayoutParams(params);
    }

    protected void initViews() {
        // LoadSir wraps refreshLayout so that loading, empty, timeout and failure views can cover
        // it; reload shows loading, resets the offset and asks for the first page again.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View view) {
                loadService.showCallback(LoadingCallback.class);
                pageStart = 0;
                loadData();
            }
        });
        // The presenter must exist before loadData, which calls presenter.loadFollowList.
        presenter = new FollowPresenter(getContext(), this);
        // The request is made before initAdapter runs, so this relies on onFollowListLoaded
        // arriving later, because that callback uses followList and adapter.
        loadData();
        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        // This fragment handles both onRefresh and onLoadMore itself.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        initRefreshListeners();
    }

    @Subscribe
    public void rceEvent(ReleaseCommentEvent event) {
        // The position is the "position" extra that this fragment passes to GVCommentActivity.
        // Only the on-screen TextView gets the new count; the GVFollowBean at that position keeps
        // its stored value.
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(event.getPosition());
        TextView tv_itemcomment_number = viewHolder.getView(R.id.tv_gv_common_item_commentnum);
        tv_itemcomment_number.setText(String.valueOf(event.getCommentNum()));
    }

    /**
     * 工具栏：打赏
     */
    @Subscribe
    public void recEvent(RefreshShangFromFavoriteEvent event) {
        updateRewardNum(event);
    }

    public void updateRewardNum(RefreshShangFromFavoriteEvent event) {
        // "myplayFollow" is the shangType this fragment puts on GVShangActivity, so only rewards
        // started from this list pass. Example: the item has 5 and the event brings 2, so 7 is
        // stored on currentBean and shown in that row.
        if (("myplayFollow").equals(event.getStatusFlag())) {
            int newRewardNum = adapter.getData().get(event.getPosition()).getBm_dou_num() + event.getBmdNum();
            currentBean.setBm_dou_num(newRewardNum);
            BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(event.getPosition());
            TextView tv_shang_num = viewHolder.getView(R.id.tv_gv_common_item_rewardnum);
            tv_shang_num.setText(String.valueOf(currentBean.getBm_dou_num()));
        }
    }

    /**
     * Passed on to PlayerHomeActivity as its "position" extra; it is not an adapter position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    private void initAdapter() {
        // Items are written through followList and read through adapter.getData(), which relies on
        // the adapter keeping this same list instance.
        followList = new ArrayList<>();
        adapter = new GVFollowAdapter(followList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // currentBean changes on every child tap, even one ignored by the idle check
                // below. onLikeResult and updateRewardNum act on the item tapped
                // last.
                previousBean = currentBean;
                // The item is resolved from the adapter position at tap time; holder is needed
                // only by the play and full-screen branches.
                currentBean = FollowListFragment.this.adapter.getData().get(position);
                final BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                // While a refresh or load-more is running, finishing or being dragged, taps are
                // ignored after currentBean has already been updated.
                if (!isRefreshIdle()) {
                    return;
                }
                if (view.getId() == R.id.rl_gv_common_item_commentnum) {
                    /**
                     * 1.评论
                     */
                    Intent intent = new Intent(activity, GVCommentActivity.class);
                    intent.putExtra("video_id", String.valueOf(currentBean.getId()));
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("commentType", "myplayFollow");
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                } else if (view.getId() == R.id.rl_gv_common_item_praisenum) {
                    /**
                     * 2.点赞
                     */
                    Map<String, String> map = CommonParams.getParams(getActivity());
                    map.put("video_id", String.valueOf(currentBean.getId()));
                    // Sends "2" when is_like is "1" and "1" otherwise; onLikeResult flips the
                    // local state only if the server accepts.
                    map.put("flag", ("1").equals(currentBean.getIs_like()) ? "2" : "1");
                    presenter.likeVideo(map);
                } else if (view.getId() == R.id.rl_gv_common_item_rewardnum) {
                    /**
                     * 3.打赏
                     */
                    Intent intent = new Intent(getActivity(), GVShangActivity.class);
                    intent.putExtra("video_id", String.valueOf(currentBean.getId()));
                    // A missing head frame is sent as an empty string, so the receiving screen
                    // never gets a null URL for it.
                    intent.putExtra("head_fragme_url", currentBean.getHead_frame() == null ? "" : currentBean.getHead_frame().getUrl()); //头像框
                    intent.putExtra("video_user_id", currentBean.getUser_id());
                    intent.putExtra("head_url", currentBean.getHead_url());
                    intent.putExtra("user_nick", currentBean.getUser_nick());
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("shangType", "myplayFollow");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                } else if (view.getId() == R.id.rl_gv_common_item_share) {
                    /**
                     * 5.分享
                     */
                    ShareDialog customPopWindow = new ShareDialog(getActivity(), currentBean.getId(), position);
                    customPopWindow.show(view);
                    // The dialog reports back the position it was built with, as an Integer.
                    customPopWindow.setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Object obj) {
                            updateShareCount((Integer) obj);
                        }

                        public void updateShareCount(Integer position) {
                            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                            TextView textView = holder.getView(R.id.tv_gv_common_item_share);
                            // share_num is a string, and a value that can't be parsed counts as 0:
                            // "12" becomes 13, and an unparsable value becomes 1. The bean is
                            // updated along with the row, so a rebind keeps the new count.
                            int newCount = NumberUtils.toInt(FollowListFragment.this.adapter.getData().get(position).getShare_num(), 0) + 1;
                            FollowListFragment.this.adapter.getData().get(position).setShare_num(String.valueOf(newCount));
                            textView.setText(String.valueOf(newCount));
                        }
                    });

                } else if (view.getId() == R.id.img_gv_common_item_video) {
                    /**
                     * 6.1 条目播放或暂停
                     */
                    if (!BmNetWorkUtils.isNetworkAvailable()) {
                        ToastUtils.show(getContext(), "网断了，请检查网络");
                        return;
                    }
                    // A non-null currentPlayView means an item is bound to the player, so the tap
                    // either toggles it or switches to another item.
                    if (currentPlayView != null) {
                        final ImageView pause = (ImageView) holder.getView(R.id.img_gv_common_item_pause);
                        final RelativeLayout rl_play = (RelativeLayout) holder.getView(R.id.rl_gv_common_item_play);
                        // Tapping the item that is already playing toggles pause and resume.
                        // Pausing closes the open span, and resuming opens a new one.
                        if (currentPlayView == rl_play) {
                            if (videoPlayer.isPlaying()) {
                                reportPlayDuration(playingBean);
                                videoPlayer.pause();
                                pause.setVisibility(View.VISIBLE);
                            } else {
                                playStartTime = System.currentTimeMillis() / 1000;
                                videoPlayer.start();
                                pause.setVisibility(View.GONE);
                            }
                        } else {
                            // A tap on another item first closes the span of the playing
                            // item. The new item is queued alone only when its pause icon is
                            // showing.
                            if (playingBean != null) {
                                reportPlayDuration(playingBean);
                            }
                            playStartTime = System.currentTimeMillis() / 1000;
                            if (pause.getVisibility() == View.VISIBLE) {
                                playPositions.clear();
                                playIndex = 0;
                                playPositions.add(position);
                                playVideo(-1);
                            }
                        }
                    } else {
                        // Nothing is bound yet: start a span and queue only the tapped item; -1
                        // tells playVideo to take the queue head and prepare it from the start.
                        playStartTime = System.currentTimeMillis() / 1000;
                        playPositions.clear();
                        playIndex = 0;
                        playPositions.add(position);
                        playVideo(-1);
                    }
                } else if (view.getId() == R.id.img_gv_common_item_quanping) {
                    /**
                     * 6.2 条目全屏
                     */
                    if (!BmNetWorkUtils.isConnected()) {
                        ToastUtils.show(getContext(), "网断了，请检查网络");
                        return;
                    }
                    // An unparsable width falls back to 1 and an unparsable height to 0 before
                    // they reach the detail screen.
                    int width = NumberUtils.toInt(currentBean.getWidth(), 1);
                    int height = NumberUtils.toInt(currentBean.getHeight(), 0);
                    VideoJumper.openVideoDetail(getActivity(), String.valueOf(currentBean.getId()), "1", currentBean.getVideo_url(), currentBean.getVideo_cover_img(), holder.getView(R.id.img_gv_common_item_video), width, height);
                } else if (view.getId() == R.id.ll_gv_common_item_app) {
                    /**
                     * 7.进游戏详情
                     */
                    TCAgent.onEvent(getActivity(), "我的短视频主页", "进游戏详情");
                    VideoJumper.jump(getActivity(), currentBean.getJump_rule(), String.valueOf(currentBean.getApp_id()));
                } else if (view.getId() == R.id.rl_gv_common_item_head) {
                    /**
                     * 8.玩家主页
                     */
                    Intent intent = new Intent(activity, PlayerHomeActivity.class);
                    intent.putExtra("userId", currentBean.getUser_id());
                    // jump_source 2 and this fragment's position field go to PlayerHomeActivity
                    // unchanged.
                    intent.putExtra("jump_source", 2);
                    intent.putExtra("position", FollowListFragment.this.position);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    public void loadData() {
        Map<String, String> map = CommonParams.getParams(getActivity());
        // page_start is the item offset, and page_max 10 matches the fewer-than-10 end-of-list
        // check in onFollowListLoaded.
        map.put("page_start", String.valueOf(pageStart));
        map.put("page_max", "10");
        if (BmNetWorkUtils.isNetworkAvailable()) {
            presenter.loadFollowList(map);
        } else {
            // With no network, the spinners are ended as failed. The full timeout view replaces
            // the list only on the first page; on later pages the loaded items stay and only the
            // toast shows.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            if (pageStart == 0) {
                EmptyViewHelper.showTimeout(loadService, "", R.drawable.gv_timeout_img, 0.8f, Color.parseColor("#000000"));
            }
            ToastUtils.show(getActivity(), "请检查网络");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops playback; showing the fragment again does not restart it.
        if (hidden) {
            stopPlayback();
        }
    }

    /**
     * Example: start 100, now 107, so 7 seconds are uploaded and the start is reset to 0. A span
     * shorter than a second gives 0, uploads nothing and leaves the span open, so a later report
     * measures from the same start.
     */
    private void reportPlayDuration(GVFollowBean bean) {
        if (playStartTime > 0) {
            long playEndTime = System.currentTimeMillis() / 1000;
            long duration = playEndTime - playStartTime;
            if (duration > 0) {
                presenter.uploadPlayDuration(bean.getId(), duration);
                playStartTime = 0;
            }
        }
    }

    /**
     * 关注列表
     */
    @Override
    public void onFollowListLoaded(List<GVFollowBean> list) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // null means the request failed. On the first page the current connectivity picks the
        // timeout or the failure view; on later pages the shown items are kept.
        if (list == null) {
            if (pageStart == 0) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    EmptyViewHelper.showTimeout(loadService, "", R.drawable.gv_timeout_img, 0.8f, Color.parseColor("#000000"));
                } else {
                    EmptyViewHelper.showLoadFailure(loadService, "", R.drawable.gv_load_failure, 0.8f, Color.parseColor("#000000"));
                }
            }
            return;
        }
        // An empty first page shows the empty view. An empty later page falls through: 0 is below
        // 10, so load-more is turned off and the end footer is added.
        if (list.size() == 0 && pageStart == 0) {
            EmptyViewHelper.showEmpty(loadService, "您还未添加关注哦~", R.drawable.gv_follow_empty, 0.8f, Color.parseColor("#000000"));
            return;
        }
        if (pageStart == 0) {
            followList.clear();
            // The old end footer is removed on a first-page load so that a refresh doesn't stack a
            // second one.
            adapter.removeAllFooterView();
        }
        // A short page is taken as the last one: 7 items turn load-more off and add the end
        // footer. Exactly 10 keeps load-more on, and the next request then returns fewer or none.
        if (list.size() < 10) {
            refreshLayout.setEnableLoadMore(false);
            View view = View.inflate(activity, R.layout.gv_load_over, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter.addFooterView(view);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // Clears any loading, empty or failure view that may still cover the list before the items
        // are added.
        loadService.showSuccess();
        followList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 点赞/取消点赞
     */
    @Override
    public void onLikeResult(GVDataObject object) {
        if (currentBean != null && object != null) {
            // currentBean is the item tapped last; its row is found again with indexOf, since the
            // list may have changed while the request was running.
            int position = adapter.getData().indexOf(currentBean);
            ToastUtils.show(getActivity(), object.getMsg());
            // State "0" means the server refused, so only its message is shown and the local like
            // state stays the same.
            if (object.getState().equals("0")) {
                return;
            }
            int oldLikeNum = currentBean.getLike_num();
            // Toggles locally: is_like "0" becomes "1" with the count going from 4 to 5, and any
            // other value becomes "0" with the count going down by one.
            if (currentBean.getIs_like().equals("0")) {
                oldLikeNum++;
                currentBean.setIs_like("1");
            } else {
                oldLikeNum--;
                currentBean.setIs_like("0");
            }
            currentBean.setLike_num(oldLikeNum);

            // Only the on-screen row is redrawn here; the bean already holds the new state for any
            // later rebind.
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            TextView praiseNum = holder.getView(R.id.tv_gv_common_item_praisenum);
            ImageView likeImage = holder.getView(R.id.img_gv_common_item_praisenum);
            if ("1".equals(currentBean.getIs_like())) {
                likeImage.setImageResource(R.drawable.ic_gv_like_yes);
            } else {
                likeImage.setImageResource(R.drawable.gv_follow_like);
            }
            praiseNum.setText(String.valueOf(currentBean.getLike_num()));
        } else {
            ToastUtils.show(getActivity(), "修改失败");
        }
    }


    @Override
    public void onReleasedListLoaded(List<GVReleasedBean> list) {

    }

    /**
     * 关注或取关动作
     */
    @Subscribe
    public void gzEvent(GVGzEvent event) {
        // Any follow or unfollow event reloads from the first page, so the list matches the new
        // follow set.
        pageStart = 0;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The offset is the number of items already loaded, for example 20, so the server returns
        // the items after those.
        pageStart = followList.size();
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageStart = 0;
        // This turns off the adapter's own load-more; paging here runs through refreshLayout's
        // footer.
        adapter.setEnableLoadMore(false);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pauses the player and detaches the listener so that its callbacks no longer reach this
        // fragment's holders once it is destroyed.
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.setPlayerListener(null);
        }
    }

    /**
     * Closes the open span for the playing item. It then pauses and fires onStopped so the cover and
     * pause icon come back.
     */
    public void stopPlayback() {
        // reportPlayDuration calls getId on the bean, so a span is closed only when a bean is
        // bound.
        if (playStartTime > 0 && playingBean != null) {
            reportPlayDuration(playingBean);
        }
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
            // onStopped is called by hand here; it restores the cover and pause icon and clears
            // currentPlayView.
            if (playerListener != null) {
                playerListener.onStopped();
            }
        }
    }

    private void initRefreshListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When the playing container is no longer fully inside the list vertically, the
                // span is closed and the player stops. videoPlayer is set by then, because
                // currentPlayView is only assigned in playVideo after the player is obtained.
                if (currentPlayView != null && !isViewInParent(currentPlayView, recyclerView)) {
                    reportPlayDuration(playingBean);
                    videoPlayer.stop();
                    if (playerListener != null) {
                        playerListener.onStopped();
                    }
                }
            }
        });
        if (refreshLayout != null) {
            refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    // Any drag of the header or footer closes the span and stops the player, so
                    // playback never runs while the list reloads under it.
                    if (newState.isDragging) {
                        if (playStartTime > 0 && playingBean != null) {
                            reportPlayDuration(playingBean);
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
                public void onFooterFinish(RefreshFooter footer, boolean success) {

                }

                @Override
                public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

                }

                @Override
                public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {

                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {

                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

                }

                @Override
                public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

                }

                @Override
                public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

                }

                @Override
                public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

                }

                @Override
                public void onHeaderFinish(RefreshHeader header, boolean success) {

                }

            });
        }
    }

    // 判断view是否完整显示在parent的竖直范围内
    private boolean isViewInParent(View view, View parent) {
        // Example: the parent's top is at 200 with height 1000 and the view's height is 300, so
        // the view's top must fall between 200 and 900.
        if (view != null && parent != null) {
            int[] loc1 = new int[2];
            view.getLocationOnScreen(loc1);
            int[] loc2 = new int[2];
            parent.getLocationOnScreen(loc2);

            if (loc1[1] >= loc2[1] && loc1[1] <= (loc2[1] + parent.getHeight() - view.getHeight())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the play queue from the children whose play view lies fully inside the list, in
     * child order, skipping duplicates and a position of -1; a child without that view gives null,
     * which counts as not visible.
     */
    private void collectVisiblePlayPositions() {
        if (!isRefreshIdle()) {
            return;
        }
        playIndex = 0;
        playPositions.clear();

        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            View child = recyclerView.getChildAt(i);

            View playView = child.findViewById(R.id.rl_gv_released_item_play);

            if (isViewInParent(playView, recyclerView)) {
                int position = recyclerView.getChildAdapterPosition(child);
                if (position >= 0 && !playPositions.contains(position)) {
                    playPositions.add(position);
                }
            }
        }
    }

    /**
     * Idle means none of the finishing, header, footer, opening or dragging flags is set; taps and
     * playback are blocked whenever one of them is.
     */
    private boolean isRefreshIdle() {
        boolean isFinishing = refreshLayout.getState().isFinishing;
        boolean isHeader = refreshLayout.getState().isHeader;
        boolean isFooter = refreshLayout.getState().isFooter;
        boolean isOpening = refreshLayout.getState().isOpening;//刷新或者加载过程中
        boolean isDragging = refreshLayout.getState().isDragging;//拖动过程中
        //如果正在刷新
        if ((isFinishing || isFooter || isHeader || isOpening || isDragging) || refreshLayout == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A videoIndex of 0 or more rebinds the already prepared player to that row without resetting
     * it. -1 stops the player, takes playPositions[playIndex], resets, sets the URL and prepares
     * from the start.
     */
    private void playVideo(int videoIndex) {

        if (!isRefreshIdle()) {
            return;
        }
        if (videoPlayer == null) {
            videoPlayer = VideoPlayer.getInstance();
        }
        boolean continuePlay = videoIndex >= 0;//是否是单个重头播放
        final int videoPosition;
        // With -1 and an empty queue there is nothing to play, so the current player state is left
        // alone.
        if (!continuePlay && (playPositions.size() == 0 || videoPlayer == null)) {
            return;
        }
        if (!continuePlay) {
            videoPlayer.stop();
        }

        if (!continuePlay) {
            // Wraps the queue: with the queue [4], completion moves playIndex to 1, which goes
            // back to 0, so the same item plays again.
            if (playIndex >= playPositions.size()) {
                playIndex = 0;
            }
            videoPosition = playPositions.get(playIndex);
        } else {
            videoPosition = videoIndex;
        }

        final BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(videoPosition);
        // A row that is off screen has no holder, so nothing is bound or started for it.
        if (holder == null) {
            return;
        }
        currentPlayView = holder.getView(R.id.rl_gv_common_item_play);
        playingBean = adapter.getData().get(videoPosition);
        if (continuePlay) {
            holder.getView(R.id.img_gv_common_item_pause).setVisibility(View.GONE);
            holder.getView(R.id.img_gv_common_item_cover).setVisibility(View.GONE);
        } else {
            //准备播放
            //先隐藏停止键
            holder.getView(R.id.img_gv_common_item_pause).setVisibility(View.GONE);
            // The cover stays up while the video prepares; onStarted hides it 300 ms after
            // playback begins.
            holder.getView(R.id.img_gv_common_item_cover).setVisibility(View.VISIBLE);
            videoPlayer.reset();
            String url = adapter.getData().get(videoPosition).getVideo_url();
            videoPlayer.setDataSource(url);
        }

        videoPlayer.setVolume(1.0f);
        //播放回调
        playerListener = new VideoPlayer.PlayerListener() {
            @Override
            public void onStarted() {
                holder.getView(R.id.img_gv_common_item_pause).setVisibility(View.GONE);

                holder.getView(R.id.img_gv_common_item_cover).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.getView(R.id.img_gv_common_item_cover).setVisibility(View.GONE);
                    }
                }, 300);
                // Stops again right away if playback began during a refresh, while hidden or not
                // resumed, or without setPlayState(1), so the player can't start at those times.
                if (!isRefreshIdle() || isHidden() || !isResumed() || playState != 1) {
                    stopPlayback();
                }
            }

            @Override
            public void onStopped() {
                holder.getView(R.id.img_gv_common_item_cover).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.getView(R.id.img_gv_common_item_cover).setVisibility(View.VISIBLE);
                    }
                }, 300);
                // The pause icon comes back at once and the cover after 300 ms. Clearing
                // currentPlayView tells the tap handler and the scroll listener that nothing is
                // bound.
                holder.getView(R.id.img_gv_common_item_pause).setVisibility(View.VISIBLE);
                currentPlayView = null;
            }

            @Override
            public void onProgress(long position) {

            }

            @Override
            public void onCompletion() {
                // Moves to the next queued position; playVideo wraps past the end, so a one-item
                // queue repeats.
                playIndex++;
                playVideo(-1);
            }

            @Override
            public void onRotation(int videoRotation) {
                holder.getView(R.id.img_gv_common_item_video).setRotation(videoRotation);
            }
        };
        videoPlayer.setPlayerListener(playerListener);
        PlayTextureView video = (PlayTextureView) holder.getView(R.id.img_gv_common_item_video);
        if (continuePlay) {
            // The resume path reuses the size the player already knows and only moves the output
            // to this texture view. The fresh path below hands over the surface and prepares, and
            // onStarted follows once playback begins.
            video.resetTextureView(videoPlayer.getVideoSize());
            videoPlayer.setTextureView(video);
            video.postInvalidate();
        } else {
            video.resetTextureView();
            videoPlayer.setTextureView(video);
            videoPlayer.setSurfaceTexture(video.getSurfaceTexture());
            videoPlayer.prepare();
        }
    }

    /**
     * On WiFi the item plays directly. On mobile data the dialog is shown unless
     * VideoFragment.allowMobileData is already true. That static flag is shared with
     * VideoFragment, so one approval covers both.
     */
    private void playVideoWithNetworkCheck(int videoPosition) {
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.show(getActivity(), "您暂无相关网络数据，请检测网络设置");
            return;
        }
        if (BmNetWorkUtils.isWifiConnected()) {
            playPositions.clear();
            playIndex = 0;
            playPositions.add(videoPosition);
            playVideo(-1);
        } else if (!VideoFragment.allowMobileData) {
            new WifiCheckDialog(getActivity(), new WifiCheckDialog.Callback() {
                @Override
                public void leftClick() {
                    // A refusal stores false, so the dialog asks again on the next mobile-data
                    // play.
                    VideoFragment.allowMobileData = false;
                }

                @Override
                public void rightClick() {
                    VideoFragment.allowMobileData = true;
                    playPositions.clear();
                    playIndex = 0;
                    playPositions.add(videoPosition);
                    playVideo(-1);
                }
            }).show();
        } else {
            playPositions.clear();
            playIndex = 0;
            playPositions.add(videoPosition);
            playVideo(-1);
        }
    }

    @Override
    public void onPause() {
        // Every pause of the fragment closes the span and stops playback; onResume here doesn't
        // restart it.
        stopPlayback();
        super.onPause();
    }

    @Override
    public int onAppAdded(Object obj) {
        AppInfo appInfo = ((AppInfo) obj);
        // Progress is pushed to the adapter only when a download task exists for the app or its
        // state is -1; otherwise the call just goes on to the base class.
        if (DownloadChecker.hasTask(appInfo.getAppid())) {
            adapter.updateDownloadProgress(appInfo);
        } else if (appInfo.getState() == -1) {
            adapter.updateDownloadProgress(appInfo);
        }
        return super.onAppAdded(obj);
    }

    public void refreshList() {
        // Skips the reload before the view exists (no adapter) or once the fragment is detached
        // (no activity).
        if (adapter != null && getActivity() != null) {
            pageStart = 0;
            loadData();
        }
    }

    public void setPlayState(int state) {
        // 1 is the only value that lets onStarted keep a video playing.
        playState = state;
    }

}
