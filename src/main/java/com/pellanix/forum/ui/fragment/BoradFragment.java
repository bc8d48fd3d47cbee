/*
 * Lists a forum board's topics ten at a time in a RecyclerView, with a header toolbar for the
 * image display mode and the sort order. Paging is driven by PagingAdapter: its callback turns a
 * page number into an offset and calls loadTopics, whose response is wrapped item by item and then
 * appended to that page or marked as failed or ended. Filter and sort changes, display mode taps
 * and refreshList all request offset 0 as page 1. Video watch time is tracked through
 * currentVideoTopic and reported when a playing row scrolls away, the fragment's visibility
 * changes or it pauses.
 */
package com.pellanix.forum.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.BoradDetailActivity;
import com.pellanix.forum.ui.listener.ForumFilterListener;
import com.pellanix.forum.ui.listener.RefreshableFragment;
import com.pellanix.forum.ui.adapter.BoradDetailAdapter;
import com.pellanix.forum.ui.presenter.impl.OnItemClickListener;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.FooterStatusView;
import com.pellanix.forum.widget.recyclerview.paging.PageLoadCallback;
import com.pellanix.forum.widget.recyclerview.paging.PagingAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.utils.CommonParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BoradFragment extends BaseStateBarLazyFragment implements ForumFilterListener, RefreshableFragment {
    private String forumId;
    private String forumName;
    /**
     * Search, sort and class values sent with every topic request; empty strings unless changed.
     */
    private String searchKeyword = "";
    private String filterSort = "";
    private String classId = "";
    private boolean isGame;
    private PagingAdapter<ForumTempsInfo, BaseRecyclerViewHolder> pagingAdapter;
    private LinearLayoutManager layoutManager;
    private BoradDetailAdapter adapter;
    private TextView displayModeText;
    private TextView sortText;
    /**
     * Page that the next response is filed under; the callbacks in loadTopics read it when the
     * reply arrives, not when the request was made.
     */
    private int page = 1;
    private LinearLayout splitLayout;
    /**
     * Offset of the last later page requested, computed as (page - 1) * 10.
     */
    private int offset = 0;
    /**
     * Topic whose video is playing, set by onVideoPlay and cleared once its watch time is
     * reported.
     */
    private TopicInfo currentVideoTopic;
    private int scrollTarget = 0;

    ContentStatusView statusView;
    private RecyclerView recyclerView;
    private boolean pendingScroll = false;
    private OnItemClickListener topicHandler;

    public int getPage() {
        return page;
    }

    public BoradDetailAdapter getAdapter() {
        return adapter;
    }

    public PagingAdapter<ForumTempsInfo, BaseRecyclerViewHolder> getPagingAdapter() {
        return pagingAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_borad;

    }

    @Override
    protected void initView(View view) {
        // With no arguments, forumId and forumName stay null and classId stays empty.
        if (getArguments() != null) {
            forumId = getArguments().getString("forumId");
            forumName = getArguments().getString("forumName");
            isGame = getArguments().getBoolean("isGame");
            classId = getArguments().getString("classId");
        }

        pagingAdapter = new PagingAdapter<>();
        statusView = (ContentStatusView) view.findViewById(R.id.csv);
        // Has to run before setup, because it creates adapter, which the paging adapter wraps, and
        // recyclerView, which is used below.
        setupRecyclerView(view);
        // 分页回调：value为空或为1时从第一页重新加载
        pagingAdapter.setup(adapter, statusView, null, new FooterStatusView(getContext()), new PageLoadCallback() {
            @Override
            public void loadPage(Object value) {
                // Example: value 3 gives offset (3 - 1) * 10 = 20 and keeps the rows already
                // shown; null or 1 clears the rows and requests offset 0.
                if (value == null) {
                    adapter.getDataList().clear();
                    page = 1;
                    loadTopics(0);
                } else {
                    page = (int) value;
                    switch (page) {
                        case 1:
                            adapter.getDataList().clear();
                            loadTopics(0);
                            break;
                        default:
                            offset = (page - 1) * 10;
                            loadTopics(offset);
                            break;
                    }
                }
            }
        });
        pagingAdapter.setFooterHints(1, "",
                "正在获取下一页数据", "", "我也是有底线的");
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                //还原播放器
                VideoView videoView = (VideoView) view.findViewById(R.id.dk_player);
                if (videoView != null && !videoView.isFullScreen()) {
                    if (videoView.isPlaying()){
                        if (currentVideoTopic !=null &&currentVideoTopic.isVideoPlaying){
                            reportVideoWatch(currentVideoTopic);
                            currentVideoTopic = null;
                        }
                    }
                    videoView.release();
                }
            }

        });
    }


    /**
     * 初始化论坛列表
     */
    private void setupRecyclerView(View view) {
        adapter = new BoradDetailAdapter(getContext());
        adapter.setSortOrder(forumId);
        adapter.setFilterType(forumName);
        adapter.setAdapterParams(getContext(), "2", this, this.topicHandler);
        adapter.setVideoListener(this);
        layoutManager = new LinearLayoutManager(getContext());

        // 添加列表头部工具栏
        final View headDataView = View.inflate(getContext(), com.torvenix.forum.R.layout.dz_layout_borad_tool, null);
        displayModeText = (TextView) headDataView.findViewById(com.torvenix.forum.R.id.tv_display_mode);
        sortText = (TextView) headDataView.findViewById(com.torvenix.forum.R.id.reverse_order);
        splitLayout = (LinearLayout) headDataView.findViewById(com.torvenix.forum.R.id.split_linear);

        // throttleFirst ignores further taps for one second after each accepted tap.
        RxView.clicks(splitLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe((Object o) -> BoradFragment.this.onReverseOrderClick(o));
        RxView.clicks(displayModeText).throttleFirst(1, TimeUnit.SECONDS).subscribe((Object o) -> BoradFragment.this.onDisplayModeClick(o));

        // A stored -1 counts as no saved choice. The adapter's static flags then choose a default:
        // mode 2 for an empty forumId and mode 1 otherwise, whenever image loading or the matching
        // second flag is off; with both flags on, viewMode keeps its current static value.
        int viewType = PreferenceUtils.getInt("BoardDisplayType");
        if (viewType == -1) { //第一次使用
            if ("".equals(forumId)) {
                if (!BoradDetailAdapter.isImageLoadEnabled) {
                    BoradDetailAdapter.viewMode = 2;
                    BoradDetailAdapter.isUpvoteEnabled = true;
                }
                if (!BoradDetailAdapter.isUpvoteEnabled) {
                    BoradDetailAdapter.viewMode = 2;
                    BoradDetailAdapter.isUpvoteEnabled = true;
                }
            } else {
                if (!BoradDetailAdapter.isImageLoadEnabled) {
                    BoradDetailAdapter.viewMode = 1;
                    BoradDetailAdapter.isVideoAutoPlay = true;
                }
                if (!BoradDetailAdapter.isVideoAutoPlay) {
                    BoradDetailAdapter.viewMode = 1;
                    BoradDetailAdapter.isVideoAutoPlay = true;
                }
            }
        } else {
            BoradDetailAdapter.viewMode = viewType;
        }

        if (BoradDetailAdapter.viewMode == 1) {
            displayModeText.setText("");
        } else {
            displayModeText.setText("");
        }

        // The toolbar header is added before the adapter is attached to the list.
        adapter.addHeaderView(new BaseRecyclerViewHolder(headDataView));
        recyclerView = (RecyclerView) view.findViewById(com.torvenix.forum.R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null); //删除条目时不刷新


    }


    /**
     * 排序
     */
    private void onReverseOrderClick(Object object) throws Exception {
        showSortPopup(this.sortText);

    }



    /**
     * 列表风格  图文风格
     */
    private void onDisplayModeClick(Object object) throws Exception {
        //1：大图模式 2：小图模式 viewMode
        if (adapter.getViewMode() == 1) {
            displayModeText.setText("");
            // The bounds have to be set for setCompoundDrawables to draw the icon.
            Drawable drawable = getResources().getDrawable(com.torvenix.forum.R.mipmap.small_pic_display);  //小图模式
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            displayModeText.setCompoundDrawables(drawable, null, null, null);
            adapter.setViewMode(2);
        } else {
            displayModeText.setText("");
            Drawable drawable = getResources().getDrawable(com.torvenix.forum.R.mipmap.big_pic_display);  //大图模式
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            displayModeText.setCompoundDrawables(drawable, null, null, null);
            adapter.setViewMode(1);
        }
        // Setting this flag lets onPause save the chosen mode; the list then reloads from offset 0
        // without clearing its rows here.
        BoradDetailAdapter.isImageLoadEnabled = true;
        page = 1;
        loadTopics(0);
    }

    /**
     * 话题刷新
     */
    public void refreshList() {
        // Does nothing until initView has created the adapter.
        if (adapter != null && adapter.getDataList() != null) {
            adapter.getDataList().clear();
            page = 1;
            loadTopics(0);
        }
    }

    /**
     * 排序弹框
     */
    @SuppressLint("CheckResult")
    private PopupWindow showSortPopup(View parentView) {
        // 初始化控件
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.dz_popwindow_sort, null, false);
        // Focusable is turned on further down, which lets the content view receive the back key
        // handled here.
        PopupWindow popUpWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 返回键关闭弹框
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popUpWindow.isShowing()) {
                        popUpWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            }
            return false;
        });

        TextView replyTime = (TextView) view.findViewById(R.id.reply);
        // The one option offers whichever order the toolbar is not showing; any other toolbar
        // label leaves the option's layout text.
        if (sortText.getText().equals("回复时间排序")) {
            replyTime.setText("发帖时间排序");

        } else if (sortText.getText().equals("发帖时间排序")) {
            replyTime.setText("回复时间排序");
        }
        // Three-second throttle. Choosing an order clears the search keyword and reloads page 1
        // with the current filter.
        RxView.clicks(replyTime).throttleFirst(3, TimeUnit.SECONDS).subscribe((Object o) ->{
            popUpWindow.dismiss();
            if (replyTime.getText().equals("回复时间排序")) {
                sortText.setText("回复时间排序");
                searchKeyword = "";
                onFilterChanged(searchKeyword, filterSort, "回复时间排序");
            } else if (replyTime.getText().equals("发帖时间排序")) {
                sortText.setText("发帖时间排序");
                searchKeyword = "";
                onFilterChanged(searchKeyword, filterSort, "发帖时间排序");
            }

        } );

        // 设置弹框出现的屏幕背景
        popUpWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置点击外面消失
        popUpWindow.setOutsideTouchable(true);
        // 设置是否能点击弹框里面
        popUpWindow.setTouchable(true);
        // 设置焦点为可点击
        popUpWindow.setFocusable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popUpWindow.setTouchInterceptor((v, event) -> false);
        // 在parentView的下方显示
        popUpWindow.showAsDropDown(parentView, 0, 0);
        return popUpWindow;
    }

    /**
     * 设置监听
     *
     * @param topicHandler 监听
     */
    public void setTopicHandler(OnItemClickListener topicHandler) {
        this.topicHandler = topicHandler;
    }

    /**
     * 滚动到指定位置
     *
     * @param count 目标位置
     */
    public void scrollToPosition(int count) {
        // Stops a fling first so it cannot carry the list past the target.
        scrollTarget = count;
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        scrollToItem(scrollTarget);
    }

    private void scrollToItem(int count) {
        // Needs initView to have run, since layoutManager is created there. Example: with rows 4
        // to 9 visible, target 6 scrolls by the top of child 6 - 4 = 2, bringing row 6 to the top.
        // Targets 2 and 15 use scrollToPosition, which for 15 only brings the row into view, so
        // pendingScroll is set.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (count <= firstItem && recyclerView != null) {//当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(count);
        } else if (count <= lastItem && recyclerView != null) {//当要置顶的项已经在屏幕上显示时
            int movePosition = count - firstItem;//RecyclerView不是动态的已显示布局 会动态的回收显示布局
            View move = recyclerView.getChildAt(movePosition);
            int top = move.getTop();
            recyclerView.scrollBy(0, top);
        } else if (recyclerView != null) {//当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(count);
            pendingScroll = true;
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        // Any visibility change ends tracking: a tracked topic is reported, then every player is
        // released through the shared manager.
        if (currentVideoTopic != null) {
            reportVideoWatch(currentVideoTopic);
        }
        currentVideoTopic = null;
        VideoViewManager.instance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentVideoTopic != null) {
            reportVideoWatch(currentVideoTopic);
        }
        currentVideoTopic = null;
        VideoViewManager.instance().release();
        // The display mode is only saved once image loading has been turned on, for example by a
        // mode tap.
        if (BoradDetailAdapter.isImageLoadEnabled) {
            PreferenceUtils.putInt("BoardDisplayType", BoradDetailAdapter.viewMode);
        }
    }

    private void reportVideoWatch(TopicInfo topic) {
        if (topic == null) return;
        // Watch time in whole seconds since videoStartTime, which has to be in epoch seconds; zero
        // or negative durations are not sent. Example: start 1000 and now 1045 gives 45.
        long second = System.currentTimeMillis() / 1000 - topic.videoStartTime;
        if (second > 0) {
            Map<String, String> reportVideo = CommonParams.build(getContext());
            reportVideo.put("relationId", String.valueOf(topic.id));
            reportVideo.put("relationType", "2");
            reportVideo.put("playPositionType", "0");
            reportVideo.put("videoSecondWatched", String.valueOf(second));
            topicHandler.reportVideo(reportVideo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFilterChanged(String user, String filter, String property) {
        this.searchKeyword = user;
        this.filterSort = filter;
        page = 1;
        // Always offset 0, because page has just been reset to 1; existing rows are not cleared
        // before the reply.
        loadTopics((page - 1) * 10);
    }

    @Override
    public void onVideoPlay(TopicInfo topic) {
        currentVideoTopic = topic;
    }

    /*
     * 获取版块下话题数据
     */

    public void loadTopics(final int osset) {

        final String sort = filterSort;
        final String moduleId = forumId;
        String game = this.isGame ? "1" : "";
        // Dots are removed from the device id before it is sent.
        String deviceId = DeviceUtils.getDeviceId(getContext()).replace(".", "");
        // Requests 10 topics, matching the offset arithmetic in the paging callback.
        ForumApi.getTopicList(searchKeyword, sort, moduleId, game, osset, 10, classId, deviceId, getContext(), new ApiCallback<TopicListInfo>() {
            @Override
            public void onSuccess(TopicListInfo data) {
                if (getActivity() != null && getActivity() instanceof BoradDetailActivity) {
                    ((BoradDetailActivity) (getActivity())).hideLoading();
                }
                // Wraps the first data.size topics, so size must not exceed the length of
                // data.data. A failed state or empty body marks page 1 as failed, while on a later
                // page it shows the end footer.
                if (data != null && data.state.equals("1") && data.data != null) {
                    List<ForumTempsInfo> topicInfos = new ArrayList<>();
                    for (int i = 0; i < data.size; i++) {
                        ForumTempsInfo<TopicInfo> topicInfoForumTempsInfo = new ForumTempsInfo<>();
                        topicInfoForumTempsInfo.setModelTitle("listitem");
                        topicInfoForumTempsInfo.setModelData(data.data.get(i));
                        topicInfos.add(topicInfoForumTempsInfo);
                    }
                    pagingAdapter.appendPageData(page, topicInfos);
                } else {
                    if (page == 1) {//首页刷新
                        pagingAdapter.markPageFailed(page);
                        pagingAdapter.finishLoading(page);
                    } else {
                        pagingAdapter.showLoadEnd(page, "", "我也是有底线的");

                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (getActivity() != null && getActivity() instanceof BoradDetailActivity) {
                    ((BoradDetailActivity) (getActivity())).hideLoading();
                }
                // A network failure marks the current page as failed, whatever its number.
                pagingAdapter.markPageFailed(page);
                pagingAdapter.finishLoading(page);
            }
        });
    }
}
