/*
 * Shows one forum board as a paged list: a header row built from the board's info, followed by
 * pages of topic rows. A presenter fetches the data and reports back through the ForumTopicView
 * callbacks. showForumInfo fills page 1 with the header, showTopicList appends topic pages from
 * page 2 on, and showNoData or showError reveal the empty, permission, offline or load-failed
 * panel. PagingAdapter asks for pages through loadPage, and pageNum is shared state that each
 * request sets so its callback files the result under the right page. EventBus events and activity
 * results remove a topic or reload from the top, using jumpToPosition to bring a row to the top of
 * the screen.
 */
package com.pellanix.forum.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.ForumsInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.adapter.BoradDetailAdapter;
import com.pellanix.forum.ui.listener.ForumFilterListener;
import com.pellanix.forum.ui.presenter.impl.OnItemClickListener;
import com.pellanix.forum.ui.view.ForumTopicView;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.FooterStatusView;
import com.pellanix.forum.widget.recyclerview.paging.PagingAdapter;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WateringFragment extends Fragment implements ForumFilterListener, ForumTopicView {

    private View rootView;
    @BindView(R.id.swipeRefreshLayout)
    PageSwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.torvenix.forum.R.id.recyclerView)
    PageRecyclerView forum_recycle;
    @BindView(R.id.csv)
    ContentStatusView csv;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout loadlose;
    @BindView(R.id.id_activity_offline)
    LinearLayout offline;
    @BindView(R.id.id_activity_emptyView)
    LinearLayout emptyView;
    @BindView(R.id.view_default_page_permission)
    LinearLayout permission;
    private Unbinder unbinder;

    private String forumId;//板块ID

    private BoradDetailAdapter detailAdapter;

    private OnItemClickListener presenter;
    /**
     * Public and static, so every instance and any outside code share this style tag;
     * showTopicList stamps it on each topic row.
     */
    public static String modelStyle = "water";

    /**
     * Wraps detailAdapter and tracks per-page loading, failure and footer state; it calls loadPage
     * when it needs a page.
     */
    private PagingAdapter<ForumTempsInfo, BaseRecyclerViewHolder> statusAdapter;

    /**
     * Last list received; showError uses a non-null value to tell an already filled screen from an
     * empty one.
     */
    private TopicListInfo topicListInfo;

    private LinearLayoutManager layoutManager;

    /**
     * The board id travels in the arguments under "b_forum_id", so it survives fragment
     * recreation; onCreateView reads it back.
     */
    public static WateringFragment newInstance(String forumId) {
        WateringFragment allFragment = new WateringFragment();
        Bundle bundle = new Bundle();
        bundle.putString("b_forum_id", forumId);
        allFragment.setArguments(bundle);
        return allFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so the @Subscribe methods are only registered
        // while the view exists.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.dz_layout_watering, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        forumId = getArguments().getString("b_forum_id");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built here rather than in onCreateView because it needs forumId, and setupList hands it
        // to the adapter before the first load.
        presenter = new OnItemClickListener(forumId,"","", getContext(), this);
        setupList();
    }

    private static final int gap = 10; // 每页加载条数
    private int pageNum = 1; // 当前显示第几页
    private String sortType = "1"; // 排序方式
    private String filterValue = "0"; // 过滤类型
    private void setupList() {
        statusAdapter = new PagingAdapter<>();
        detailAdapter = new BoradDetailAdapter(getContext());
        detailAdapter.setSortOrder(forumId);
        detailAdapter.setAdapterParams(getContext(), "1", this, presenter);

        layoutManager = new LinearLayoutManager(getContext());
        forum_recycle.addOnScrollListener(new PageScrollListener());
        // detailAdapter must exist before setup, and statusAdapter is wired afterwards so its
        // loadPage callback can only fire once the list is ready.
        forum_recycle.setup(layoutManager, false, detailAdapter);

        statusAdapter.setup(detailAdapter, csv, swipeRefreshLayout, new FooterStatusView(getContext()),
                this::loadPage);
        // Page 1 is the board header; its showForumInfo callback starts the list.
        presenter.loadFirstPage();
        forum_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = layoutManager.getChildCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    /**
     * Maps a paging request to a presenter call: null or 1 reloads the header, and page n ≥ 2 asks
     * for topics from offset (n - 2) * gap, so page 2 starts at 0 and page 3 at 10. pageNum is set
     * first because the callbacks read it.
     */
    private void loadPage(Integer page) {
        if (page == null) {
            pageNum = 1;
            presenter.loadFirstPage();
        } else {
            pageNum = page;
            if (pageNum == 1) {
                presenter.loadFirstPage();
            } else {
                int start = (page - 2) * gap;
                presenter.loadTopicList(sortType,filterValue,start, gap, "");
            }
        }
    }

    // 完成目标位置不在屏幕内时的跳转，使其滚动到顶部
    class  PageScrollListener extends RecyclerView.OnScrollListener{
        /**
         * After scrollToItem scrolls to an item below the screen, that item lands at the bottom
         * edge. Once scrolling settles, this moves it up to the top by its child's top offset. The
         * child index is pendingPosition minus the first visible position, e.g. 25 - 20 = 5.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;

                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int targetPosition = pendingPosition - firstPosition;

                // The target may have left the attached children, or the view may be unbound, in
                // which case nothing is adjusted.
                if (targetPosition >= 0 && forum_recycle != null && targetPosition < forum_recycle.getChildCount()) {
                    View childView = forum_recycle.getChildAt(targetPosition);
                    int scrollDistance = childView.getTop();

                    forum_recycle.smoothScrollBy(0, scrollDistance);
                }
            }
        }



        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Fires on the layout pass right after scrollToPosition, so it usually takes the
            // pending jump first with an instant scrollBy. Both handlers clear the flag, so only
            // the first to run does the adjustment.
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;

                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int targetPosition = pendingPosition - firstPosition;

                if (targetPosition >= 0 && forum_recycle != null && targetPosition < forum_recycle.getChildCount()) {
                    View childView = forum_recycle.getChildAt(targetPosition);
                    int scrollDistance = childView.getTop();

                    forum_recycle.scrollBy(0, scrollDistance);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Sets the bound view fields to null, which is why the later callbacks null-check each
        // panel before touching it.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The three retry handlers hide their own panel and restart from the header page.
     */
    @OnClick(R.id.id_activity_offline)
    public void onRetryforOnffile() {
        if (offline != null) offline.setVisibility(View.GONE);
        presenter.loadFirstPage();
    }

    @OnClick(R.id.id_activity_loadlose)
    public void onRetryforLoadLose() {
        if (loadlose != null) loadlose.setVisibility(View.GONE);
        presenter.loadFirstPage();
    }

    @OnClick(R.id.id_activity_emptyView)
    public void onRetryforEmpty() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        presenter.loadFirstPage();
    }

    @Override
    public void showTopicList(TopicListInfo topicList) {
        if (permission != null) permission.setVisibility(View.GONE);
        topicListInfo = topicList;
        List<ForumTempsInfo> dataList = new ArrayList<>();

        for (int i = 0; i < topicList.size; i++) {
            ForumTempsInfo<TopicInfo> info = new ForumTempsInfo();
            info.setModelStyle(modelStyle);
            info.setModelTitle("listitem");
            info.setModelData(topicList.data.get(i));
            dataList.add(info);
        }

        // Page 2 is the first topic page, so only then is the total count passed to the header row
        // (position 0) and that row redrawn.
        if (pageNum == 2) {
            detailAdapter.setViewMode(topicList.total_size);
            detailAdapter.notifyItemChanged(0);
        }
        // Rows are filed under the page number set by the request that produced them.
        statusAdapter.appendPageData(pageNum, dataList);
    }

    @Override
    public void showMsgInfo(MsgInfo msgInfo) {

    }

    @Override
    public void showAudit(AuditBean auditBean) {

    }

    @Override
    public void showForumInfo(ForumsInfo forumsInfo) {
        ForumTempsInfo<ForumsInfo> info = new ForumTempsInfo();
        info.setModelStyle("water");
        info.setModelTitle("topinfo");
        info.setModelData(forumsInfo);
        List<ForumTempsInfo> dataList = new ArrayList<>();
        dataList.add(info);

        if (offline != null) offline.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (loadlose != null) loadlose.setVisibility(View.GONE);
        if (permission != null) permission.setVisibility(View.GONE);
        statusAdapter.replacePageData(pageNum, dataList);
        statusAdapter.setFooterHints(2,"数据加载中...", "正在获取下一页数据", "", "我也是有底线的");
    }

    @Override
    public void showNoData(String msg) {
        if (pageNum > 1) {
            statusAdapter.markPageFailed(pageNum);
            statusAdapter.setErrorMessage(msg);
            statusAdapter.finishLoading(pageNum);
        } else {
            if (TextUtils.equals("101", msg)) {
                if (permission != null) permission.setVisibility(View.VISIBLE);
            } else {
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            }
            statusAdapter.finishLoading(pageNum);
        }
    }

    @Override
    public void showError(String msg) {
        if (!BmNetWorkUtils.isNetworkAvailable()){
            if (topicListInfo != null && forumId != null) {
                ToastUtils.show(getContext(), "请检查网络连接，然后重试！");
            }else{
                if (offline != null) offline.setVisibility(View.VISIBLE);
            }

        }else{
            if (loadlose != null) loadlose.setVisibility(View.VISIBLE);
        }
        statusAdapter.finishLoading(pageNum);
    }

    @Override
    public void onStatisticsSuccess(String str) {
        System.out.println("板块页的视频点击的统计-成功了");
    }

    @Override
    public void onStatisticsFailure(String str) {
        System.out.println("板块页的视频点击的统计-失败了");
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCountType(String countTypeString) {

    }

    @Subscribe
    public void onDelMessage(ForumTempsInfo<TopicInfo> topicInfo) {
        List<ForumTempsInfo> dataList = detailAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            ForumTempsInfo<TopicInfo> info = dataList.get(i);
            Object obj = info.getModelData();
            if (obj instanceof TopicInfo) {
                TopicInfo topic = (TopicInfo) obj;
                if (topicInfo != null && topic.id.equals(topicInfo.getModelData().id)) {
                    dataList.remove(i);
                    break;
                }
            }
        }
        detailAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onRefreshList(MsgInfo msgInfo) {
        jumpToPosition(0);
        pageNum = 2;
        presenter.loadTopicList(sortType,filterValue,0, gap, "");
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onDelayElapsed((Long) result);
                    }

                    public void onDelayElapsed(Long delay) {
                        detailAdapter.notifyItemChanged(0);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1001:
                Bundle b = data.getBundleExtra("topicBud");
                ForumTempsInfo<TopicInfo> b_topic = (ForumTempsInfo<TopicInfo>) b.getSerializable("topic");
                List<ForumTempsInfo> dataList = detailAdapter.getDataList();
                if (dataList.contains(b_topic)) {
                    dataList.remove(b_topic);
                }
                detailAdapter.notifyDataSetChanged();
                break;
            case 1002:
                jumpToPosition(0);
                pageNum = 2;
                presenter.loadTopicList(sortType,filterValue,0, gap, "");
                detailAdapter.notifyItemChanged(0);
                break;
        }
    }

    @Override
    public void onFilterChanged(String sort, String filter, String extra) {
        sortType = sort;
        filterValue = filter;
        // 排序和筛选时从第2页开始往后查询，第1页用置顶表示
        pageNum = 2;
        int start = (pageNum - 2) * gap;
        presenter.loadTopicList(sortType,filterValue,start, gap, "");
    }

    // 上一次规定置顶的位置
    private int pendingPosition = 0;
    /**
     * Set by scrollToItem when the target is below the screen, and consumed by PageScrollListener.
     */
    private boolean pendingScroll = false;
    /**
     * Any running fling is stopped first so it cannot carry the list past the target.
     */
    public void jumpToPosition(int position) {
        pendingPosition = position;

        if (forum_recycle != null) {
            forum_recycle.stopScroll();
        }

        scrollToItem(position);
    }

    /**
     * There are three cases. At or above the first visible item, scrollToPosition puts the item at
     * the top. On screen, scrolling by its child's top moves it up, e.g. first visible 3 and
     * position 5 use child 2. Below the screen, scrollToPosition only brings it to the bottom, so
     * pendingScroll lets the listener finish the move.
     */
    private void scrollToItem(int position) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if (position <= firstVisibleItem) {
            if (forum_recycle != null) {
                forum_recycle.scrollToPosition(position);
            }
        } else if (position <= lastVisibleItem) {
            if (forum_recycle != null) {
                int top = forum_recycle.getChildAt(position - firstVisibleItem).getTop();
                forum_recycle.scrollBy(0, top);
            }
        } else {
            if (forum_recycle != null) {
                forum_recycle.scrollToPosition(position);
                pendingScroll = true;
            }
        }
    }

}
