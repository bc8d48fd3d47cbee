/*
 * Shows an app's comments as a paged list under a header that holds the rating summary and three
 * sort tabs. initView reads appId, creates the presenter and adapter, and adds the header;
 * lazyLoad shows a loading placeholder and calls loadData, which requests one comment page and the
 * score. Results come back through showCommentList and showCommentScore, and the empty, failure
 * and network states are drawn through setEmptyLayout. pageNum, sortType and loadFailed are shared
 * state: tabs and retries restart from page 1 through refreshData, while loadNextPage advances the
 * page only if the last load did not fail. EventBus events either patch one row in place or
 * trigger a full refresh.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.data.comment.CommentScore;
import com.torvenix.pellanix.data.eventbus.RefreshCommentEvent;
import com.torvenix.pellanix.data.eventbus.ReplySuccessEvent;
import com.torvenix.pellanix.mvp.contract.CommentContract;
import com.torvenix.pellanix.mvp.presenter.CommentPresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentReportActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommentAdapter;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.forum.utils.CheckUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, as the listener for the three sort tabs, and as the row and
 * child-click listener for its adapter.
 */
public class CommentFragment extends BaseLazyFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, CommentContract.CommentView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView defaultTab;
    private TextView newestTab;
    private TextView hottestTab;

    //  评论得分
    private View scoreView;
    //  综合评分
    private TextView mAllStar;
    //综合评论以及文字
    private TextView mBoard;
    private TextView mBoardContent;
    //  评分段
    private LinearLayout commentLayout;
    //  1星
    private LinearLayout oneStar;
    //  2星
    private LinearLayout twoStar;
    //  3星
    private LinearLayout threeStar;
    //  4星
    private LinearLayout fourStar;
    //  5星
    private LinearLayout fiveStar;
    //  评分展示【整个模块】
    private LinearLayout scoreLayout;
    //  页面按照星级所有信息
    private LinearLayout progressLayout;
    //  暂无评分
    private TextView noScore;

    /**
     * Taken from the arguments, with -1 when the key is missing; it stays 0 when there are no
     * arguments. It is sent as "id" in both requests.
     */
    private int appId;
    /**
     * Set by onLoadMoreFail and cleared when a list, the no-data view or the end of the list
     * arrives; while it is true, loadNextPage asks for the same page again.
     */
    private boolean loadFailed;

    private AppCommentAdapter adapter;
    /**
     * initView creates it, but setPresenter and bindPresenter can replace it later.
     */
    private CommentContract.CommentPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        // Casts the object to the comment presenter type and routes it through bindPresenter,
        // which passes it through CheckUtils.checkNotNull.
        bindPresenter((CommentContract.CommentPresenter) presenter);
    }

    /**
     * appId is the only argument; initView reads it back under the same key.
     */
    public static CommentFragment newInstance(int appId) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("appId", appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_fragment;
    }

    @Override
    protected void initView(View view) {
        // Registers only once, because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        if (!ObjectUtils.isEmpty(getArguments())) {
            appId = getArguments().getInt("appId", -1);
        }
        presenter = new CommentPresenterImpl(getContext(), this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter receives the presenter as well as the data, so rows can issue requests of
        // their own.
        adapter = new AppCommentAdapter(null, presenter);
        // Load-more fires when six items are left before the end of the list, rather than at the
        // very last row.
        adapter.setPreLoadNumber(6);
        recyclerView.setAdapter(adapter);
        // The refresh layout's own pull-to-refresh and load-more are turned off; paging runs
        // through the adapter's load-more listener instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        // With the header in place, every adapter position is one greater than its data index,
        // which refreshAdapter allows for.
        adapter.addHeaderView(createHeaderView());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Caches every header view that showCommentScore and onClick use, so this must run before
     * either of them. The header is inflated against the RecyclerView's parent without being
     * attached.
     */
    private View createHeaderView() {
        //评分headerview
        View headerView = getLayoutInflater().inflate(R.layout.commentheaderview, (ViewGroup) recyclerView.getParent(), false);
        scoreView = headerView.findViewById(R.id.comment_score);
        mAllStar = headerView.findViewById(R.id.comment_allstar);
        mBoard= headerView.findViewById(R.id.comment_board);
        mBoardContent = headerView.findViewById(R.id.comment_board_content);
        commentLayout = headerView.findViewById(R.id.linear_comment);
        oneStar = headerView.findViewById(R.id.comment_one);
        twoStar = headerView.findViewById(R.id.comment_two);
        threeStar = headerView.findViewById(R.id.comment_three);
        fourStar = headerView.findViewById(R.id.comment_four);
        fiveStar = headerView.findViewById(R.id.comment_five);
        defaultTab = headerView.findViewById(R.id.tv_default);
        newestTab = headerView.findViewById(R.id.tv_newest);
        hottestTab = headerView.findViewById(R.id.tv_hottest);
        scoreLayout = headerView.findViewById(R.id.linear_score);
        progressLayout = headerView.findViewById(R.id.linear_progress);
        noScore = headerView.findViewById(R.id.tv_no_score);

        defaultTab.setOnClickListener(this);
        newestTab.setOnClickListener(this);
        hottestTab.setOnClickListener(this);
        return headerView;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The placeholder comes first, then both requests; the list or a state view replaces it
        // when the results arrive.
        showLoadingView();
        loadData();
    }
    /**
     * 加载评价最新数据
     */
    public void refreshData() {
        // Restarts paging at page 1 and keeps the current sortType.
        pageNum = 1;
        loadData();
    }

    /**
     * pageNum counts from 1. pageSize also marks the last page in showCommentList, and sortType is
     * 1, 2 or 3 as set by the tabs.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int sortType = 1;

    private void loadNextPage() {
        // After a failed load the page number stays the same, so the retry asks for the same page.
        // For example, page 2 fails, loadFailed becomes true, and the next call requests page 2
        // again.
        if (!loadFailed) {
            pageNum++;
        }
        if (null != adapter) {
            adapter.setEnableLoadMore(true);
        }
        loadData();
    }

    public void loadData() {
        // Every call sends two requests: the comment page, with sort and paging, and the score,
        // with only the app id. The score is therefore fetched again with each page.
        Map<String, Object> params = RequestParamsUtils.getPublicParams(getContext());
        params.put("sortType", sortType);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("id", appId);
        presenter.getCommentList(params);

        Map<String, Object> params2 = RequestParamsUtils.getPublicParams(getContext());
        params2.put("id", appId);
        presenter.getCommentScore(params2);

    }


    /**
     * 设置1、加载View
     */
    @Override
    public void showLoadingView() {
        if (recyclerView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View mLoadingView = inflater.inflate(com.torvenix.gamevideo.R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false);
            setEmptyLayout(mLoadingView);
        }
    }

    /**
     * 设置2、加载失败的View
     */
    @Override
    public void showLoadFailureView(String response) {
        // Nothing is drawn once the activity is invalid; response is not used here.
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View mLoadFailureView = inflater.inflate(com.torvenix.gamevideo.R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            setEmptyLayout(mLoadFailureView);
            ((TextView) mLoadFailureView.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry)).setOnClickListener(this::onRetryClick);
        }
    }


    /**
     * Retry shows the loading view and restarts from page 1 with the current sort.
     */
    private void onRetryClick(View v) {
        showLoadingView();
        refreshData();
    }

    /**
     * 设置3、空数据的View
     */
    @Override
    public void showNoDataView() {

        // loadFailed is cleared before the activity check, so the flag resets even when the view
        // itself is not updated.
        loadFailed = false;
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (recyclerView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Uses the empty-comment layout from the forum module instead of the generic no-data
            // page.
            View mNoDataView = inflater.inflate(com.torvenix.forum.R.layout.view_default_page_empty_comment, (ViewGroup) recyclerView.getParent(), false);
            setEmptyLayout(mNoDataView);
        }

    }

    /**
     * 设置4、网络异常提示View
     */
    @Override
    public void showNetworkErrorView() {
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (recyclerView != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View mNetErrView = inflater.inflate(com.torvenix.gamevideo.R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
            setEmptyLayout(mNetErrView);
            ((TextView) mNetErrView.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry)).setOnClickListener(this::onNetworkRetryClick);
        }
    }

    private void onNetworkRetryClick(View v) {
        showLoadingView();
        refreshData();
    }

    @Override
    public void onLoadMoreFail() {
        // Marks the failure so the next loadNextPage retries the same page, and lets the adapter
        // show its failed-load state.
        loadFailed = true;
        if (null != adapter) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreEnd() {
        // Clears the failure flag and tells the adapter there are no more pages.
        loadFailed = false;
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    private void setEmptyLayout(View view) {
        // Clearing the data and notifying the adapter is what makes the empty view show in place
        // of the rows.
        if (null != adapter) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(view);
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * 评分层
     * @param commentScore 综合评分
     */
    @Override
    public void showCommentScore(CommentScore commentScore) {
        // A non-empty score fills in the average and the five star rows and then shows the header
        // sections; an empty score hides the score view and the comment layout.
        if (!ObjectUtils.isEmpty(commentScore)) {
            mAllStar.setText(commentScore.getAverageScore());
            // Each row gets its label "1" to "5" and the matching index 1 to 5, which chooses its
            // progress drawable.
            bindStarRatio(oneStar, commentScore.getOneStarRatio(), "1", 1);
            bindStarRatio(twoStar, commentScore.getTwoStarRatio(), "2", 2);
            bindStarRatio(threeStar, commentScore.getThreeStarRatio(), "3", 3);
            bindStarRatio(fourStar, commentScore.getFourStarRatio(), "4", 4);
            bindStarRatio(fiveStar, commentScore.getFiveStarRatio(), "5", 5);
            // With fewer than 5 comments the average and the bars are hidden and the no-score text
            // is shown; otherwise they are shown again. The bars are still bound above.
            if (commentScore.getCommentCount() < 5) {
                scoreLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                noScore.setVisibility(View.VISIBLE);
            } else {
                scoreLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                noScore.setVisibility(View.GONE);
            }
            scoreView.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);

        } else {
            scoreView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A ratio such as "40%" has its "%" removed and becomes progress 40; an empty ratio gives 0.
     * The ratio must be a whole number, because Integer.parseInt reads it. The percent label shows
     * the raw ratio string.
     */
    private void bindStarRatio(LinearLayout starLayout, String starRatio, String score, int progressState) {
        ProgressBar progress = starLayout.findViewById(R.id.comment_progress);
        TextView starScore = starLayout.findViewById(R.id.comment_score);
        starScore.setText(score);
        if (!TextUtils.isEmpty(starRatio)) {
            progress.setProgress(Integer.parseInt(starRatio.replace("%", "")));
        }else{
            progress.setProgress(0);
        }
        setProgressStyle(progress, progressState);
        TextView starPercent = starLayout.findViewById(R.id.comment_percent);
        starPercent.setText(starRatio);
    }
    // 设置progress的属性
    public void setProgressStyle(ProgressBar progress, int progressState) {
        // progressState must be between 1 and 5 and picks drawable progressState - 1, so 3 uses
        // bm_progress_drawable_three; 0 or less clears the drawable. Resources are read only while
        // the fragment is added.
        if (progressState > 0) {
            int[] progressDrawables = {R.drawable.bm_progress_drawable, R.drawable.bm_progress_drawable_two, R.drawable.bm_progress_drawable_three, R.drawable.bm_progress_drawable_four, R.drawable.bm_progress_drawable_five};
            if (isAdded()) {
                progress.setProgressDrawable(getResources().getDrawable(progressDrawables[progressState - 1]));
            }
        }else {
            progress.setProgressDrawable(null);
        }
    }
    /**
     * 评论
     */
    @Override
    public void showCommentList(boolean isRefresh, List<CommentListInfo> commentListInfoList) {
        // A refresh replaces the data and a later page appends it only when it is non-empty. A
        // refresh with fewer than pageSize items ends load-more (7 < 10 means no next page); every
        // other case marks the load as complete.
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }
        if (isRefresh) {
            adapter.setNewData(commentListInfoList);
        } else {
            if (commentListInfoList.size() > 0) {
                adapter.addData(commentListInfoList);
            }
        }
        // A null list counts as zero items.
        int count = commentListInfoList != null ? commentListInfoList.size() : 0;
        if (isRefresh && count < pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }
    public void bindPresenter(CommentContract.CommentPresenter commentPresenter) {
        this.presenter = CheckUtils.checkNotNull(commentPresenter);
    }
    /**
     * 让 AutoDispose 在 ON_DESTROY 时结束订阅
     *
     * @param <T> 订阅者类型
     * @return 返回 AutoDisposeConverter，表示是事件订阅者
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions are disposed on ON_DESTROY, so results that arrive after destruction are
        // not delivered to this view.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the data index here, so the header does not shift it.
        CommentListInfo commentItemBean = (CommentListInfo) adapter.getData().get(position);
        if (!ObjectUtils.isEmpty(commentItemBean)) {
            openCommentDetail(commentItemBean, position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //回复，查看所有评论，举报
        CommentListInfo commentItemBean = (CommentListInfo) adapter.getData().get(position);
        // The reply icon and "view all" both open the detail screen; the report button opens
        // CommentReportActivity with the comment id.
        if (view.getId() == R.id.comment_item_reply_img || view.getId() == R.id.tv_view_all_comments) {
            if (!ObjectUtils.isEmpty(commentItemBean)) {
                openCommentDetail(commentItemBean, position);
            }
        } else if (view.getId() == R.id.comment_item_report) {//举报
            startActivity(new Intent(getActivity(), CommentReportActivity.class).putExtra("commentId",commentItemBean.getId()));
        }
    }
    /**
     * 打开评论详情，查看更多评论/回复
     */
    private void openCommentDetail(CommentListInfo commentItemBean, int position) {
        // The extras carry the app id as a string, the comment id, the row's data index and the
        // praise and Biu flags. rewardPoints is 0 when the comment has no reward.
        Intent intent = new Intent(getContext(), CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", String.valueOf(commentItemBean.getTargetId()));
        bundle.putInt("commentId", commentItemBean.getId());
        bundle.putInt("position", position);
        bundle.putInt("isPraise", commentItemBean.getPraise());
        bundle.putInt("whetherBiu", commentItemBean.getWhetherBiu());
        bundle.putInt("rewardPoints", ObjectUtils.isEmpty(commentItemBean.getCommentReward()) ? 0 : commentItemBean.getCommentReward().getAmount());
        bundle.putBoolean("isThematic",false);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * 刷新评论
     */
    @Subscribe(sticky = true)
    public void refreshAdapter(RefreshCommentEvent refreshCommentEvent) {
        //因为是粘性事件所以使用完之后需要删除
        EventBus.getDefault().removeStickyEvent(refreshCommentEvent);
        // The event patches the row at its data index. addCommentSize is added to the reply count
        // (3 plus 2 gives 5), and isHostStar adds 1 to the praise count and sets praise to 1;
        // otherwise praise is left unchanged.
        if (adapter == null) {
            return;
        }
        if (refreshCommentEvent.addCommentSize != 0) {
            adapter.getData().get(refreshCommentEvent.position).getCommentCount()
                    .setReplyCount(adapter.getData().get(refreshCommentEvent.position).getCommentCount().getReplyCount() + refreshCommentEvent.addCommentSize);
        }
        adapter.getData().get(refreshCommentEvent.position).getCommentCount()
                .setPraiseCount(adapter.getData().get(refreshCommentEvent.position).getCommentCount().getPraiseCount()
                        + (refreshCommentEvent.isHostStar ? 1 : 0));

        adapter.getData().get(refreshCommentEvent.position)
                .setPraise(refreshCommentEvent.isHostStar ? 1 : adapter.getData().get(refreshCommentEvent.position).getPraise());
        // One is added because the header occupies adapter position 0.
        adapter.notifyItemChanged(refreshCommentEvent.position + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, matching the guarded registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself, greys out the other two, sets sortType to 1, 2 or 3, and
        // reloads from page 1.
        switch (v.getId()) {
            // 默认排序
            case R.id.tv_default:
                defaultTab.setTextColor(getResources().getColor(com.torvenix.gamevideo.R.color.bm_theme_color));
                newestTab.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
                hottestTab.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
                sortType = 1;
                refreshData();
                break;
            // 最新回复
            case R.id.tv_newest:
                defaultTab.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
                newestTab.setTextColor(getResources().getColor(com.torvenix.gamevideo.R.color.bm_theme_color));
                hottestTab.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
                sortType = 2;
                refreshData();
                break;
            //最热回复
            case R.id.tv_hottest:
                defaultTab.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
                newestTab.setTextColor(getResources().getColor(com.torvenix.basecommonres.R.color.color_909090));
                hottestTab.setTextColor(getResources().getColor(com.torvenix.gamevideo.R.color.bm_theme_color));
                sortType = 3;
                refreshData();
                break;
        }
    }

    @Subscribe
    public void onEvent(ReplySuccessEvent replySuccessEvent) {
        // A successful reply reloads the list and score from page 1 with the current sort.
        refreshData();
    }
}
