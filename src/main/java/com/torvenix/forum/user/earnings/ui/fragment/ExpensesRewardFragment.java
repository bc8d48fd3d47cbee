/*
 * Shows the user's reward expenses as a paged list, ten items per request, with pull-to-refresh,
 * load-more paging and tap-through navigation. initView builds the presenter, the list and its
 * listeners, then sends the first request. reloadData, loadMore and requestData move the shared
 * pageStart offset and send it to the presenter, while the view callbacks fill the adapter or swap
 * in loading, failure and no-data placeholders. The loadMoreFailed flag links onLoadMoreFailed to
 * the next loadMore, so a failed page is asked for again rather than skipped. Among the reward
 * callbacks, onRewardLoaded is the one that fills the list here.
 */
package com.torvenix.forum.user.earnings.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.helper.ContextUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.PresenterBinder;
import com.torvenix.forum.find.ui.activity.VideoDetailsActivity;
import com.torvenix.forum.user.earnings.mvp.contract.EarningsContract;
import com.torvenix.forum.user.earnings.bean.EarningsData;
import com.torvenix.forum.user.earnings.bean.RewardData;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;
import com.torvenix.forum.user.earnings.mvp.model.EarningsModel;
import com.torvenix.forum.user.earnings.mvp.presenter.EarningsPresenter;
import com.torvenix.forum.user.earnings.ui.adapter.ExpensesRewardAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 简述 :打赏支出实现
 */
public class ExpensesRewardFragment extends BaseStateBarLazyFragment implements EarningsContract.EarningsView {

    /**
     * Raw BaseQuickAdapter created in initView; the callbacks check it for null because they may
     * run when it does not yet exist.
     */
    private BaseQuickAdapter adapter;
    private RecyclerView recyclerView;
    private EarningsContract.EarningsPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Overwritten on every child click, before the code checks which view was tapped.
     */
    private RewardData.RewardBean selectedReward;//选中的条目
    private static final int pageSize = 10;//每页数据条数
    private boolean loadMoreFailed; //"加载更多"失败，使之点击后重新加载数据
    private int pageStart = 0;  // 页面开始=(pageNum - 1) * pageSize

    /**
     * Casts to EarningsPresenter, so any other type throws ClassCastException. A call after
     * initView replaces the presenter built there.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((EarningsContract.EarningsPresenter) presenter);
    }

    public static ExpensesRewardFragment newInstance() {

        // The argument bundle stays empty; the fragment reads no arguments.
        Bundle args = new Bundle();

        ExpensesRewardFragment fragment = new ExpensesRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward_expenses;
    }

    @Override
    protected void initView(View view) {
        // Must exist before the requestData call at the end of this method, which sends the first
        // page through it.
        presenter = new EarningsPresenter(this, new EarningsModel());
        recyclerView = view.findViewById(R.id.rv_reward_expenses);
        refreshLayout = view.findViewById(R.id.srl_reward_expenses);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with a null data list; rows arrive only through onRewardLoaded.
        adapter = new ExpensesRewardAdapter(getActivity(), R.layout.item_reward_expenses, null);
        // Bound to recyclerView, so scrolling to the end calls loadMore, which advances pageStart
        // unless the last page failed.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                // pos indexes the adapter's current data, so the item read is the row that was
                // tapped.
                selectedReward = (RewardData.RewardBean) ExpensesRewardFragment.this.adapter.getData().get(pos);
                // Only taps on the item body navigate. A state string other than "0" to "5" falls
                // through every branch and does nothing.
                if (view.getId() == R.id.layout_expenses_body){
                    // 3、4、5 打开视频详情，0 打开话题，1、2 打开评论详情
                    if(selectedReward.getState().equals("3") || selectedReward.getState().equals("4") || selectedReward.getState().equals("5")){
                        // Video details open through an explicit Intent with "video_id". Topics
                        // and comment details open through ARouter paths with "topicId" and
                        // "b_comment_id" bundles.
                        Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
                        intent.putExtra("video_id", selectedReward.getTarget_id());
                        startActivity(intent);
                    }else if (selectedReward.getState().equals("0")){
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", selectedReward.getTarget_id());
                        ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
                    }else if (selectedReward.getState().equals("1") || selectedReward.getState().equals("2")){
                        Bundle bundle = new Bundle();
                        bundle.putString("b_comment_id",selectedReward.getTarget_id());
                        ARouter.getInstance().build("/ui/CommentDetailActivity").with(bundle).navigation();
                    }
                }
            }
        });
        // First request, at pageStart 0, sent once the adapter and listeners are in place.
        requestData();
    }

    /**
     * 重新加载，重置状态
     */
    private void reloadData() {

        // Clears the rows and shows the loading view before the request, so stale items do not
        // stay on screen.
        showLoading();
        // Back to the first page, e.g. a list scrolled to pageStart 30 asks for offset 0 again.
        pageStart = 0;
        // 重新加载时禁止加载更多
        adapter.setEnableLoadMore(false);
        // Sends the first page again through the same path as the initial load.
        requestData();
    }

    /**
     * 加载更多
     **/
    private void loadMore() {

        // 未加载失败前递增加载下一页
        if (!loadMoreFailed) {
            // Advances by one page: 0, then 10, then 20. If the request at 20 failed, the flag
            // keeps pageStart at 20, so the retry asks for the same page.
            pageStart = pageStart + pageSize;
        }
        // Keeps the load-more footer active while the next page is requested.
        adapter.setEnableLoadMore(true);
        requestData();
    }

    private void requestData() {
        // A fresh parameter map is built for every request, so each one carries the current
        // pageStart.
        Map<String, String> data = new HashMap<>();
        data.put("token", UserManager.getInstance().token);
        // Platform id is sent as the fixed string "1".
        data.put("platform_id", String.valueOf(1));
        data.put("statistics_no", DeviceUtils.getStatisticsNo(getContext()));
        // Offset and page size go as strings, e.g. the third page sends page_start "20" and
        // page_max "10".
        data.put("page_start", String.valueOf(pageStart));
        data.put("page_max", String.valueOf(pageSize));
        // Asks for the expenses list. The sibling income page sends the same parameters to
        // requestIncomeReward.
        presenter.requestExpensesReward(data);
    }

    public void attachPresenter(EarningsContract.EarningsPresenter presenter) {
        // Stores whatever PresenterBinder.bind returns for the given presenter.
        this.presenter = PresenterBinder.bind(presenter);
    }



    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions converted with this are disposed when the fragment reaches ON_DESTROY, so
        // results do not reach a destroyed view.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 显示正在加载页面
     */
    @Override
    public void showLoading() {
        // recyclerView is null before initView, and then nothing is shown.
        if (recyclerView != null) {
            // The parent is passed only so the view gets layout params; it is not attached here.
            // showPlaceholder wipes the list before showing it.
            showPlaceholder(getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false));
        }
    }

    /**
     * 信息请求失败页面
     */
    @Override
    public void showError() {
        // Ends the pull-to-refresh animation as failed, whatever happens below.
        refreshLayout.finishRefresh(false);

        // With a network connection a list that still holds items is left as it is. Otherwise the
        // failure page with its retry button appears.
        if (ContextUtils.isNetworkConnected(getActivity()) && adapter != null && !adapter.getData().isEmpty()) {

            return;

        } else if (recyclerView != null) {
            // The failure page replaces the list contents through showPlaceholder.
            View view = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(view);

            // The retry text calls reloadData, which restarts from pageStart 0.
            TextView tv = view.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reloadData();
                }
            });
        }
    }

    private void showPlaceholder(View emptyView) {

        // Without an adapter there is nothing to clear, so the call does nothing.
        if (adapter != null) {
            // The data is cleared and then notified, so old rows disappear and the empty view,
            // which shows only while the data is empty, becomes visible.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
            // Load-more is switched back on after the placeholder is set.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onEarningsLoaded(EarningsData earningsData) {

    }

    @Override
    public void onRewardPageLoaded(boolean isRefresh, RewardData rewardData) {

    }

    @Override
    public void onRewardLoaded(boolean isRefresh, RewardData rewardData) {
        // Cleared on success, so the next loadMore advances pageStart again.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);

        if (adapter == null) {
            return;
        }

        // A refresh replaces the whole list with this page. A later page is appended only when it
        // holds at least one item.
        if (isRefresh) {
            adapter.setNewData(rewardData.getData());
        } else {
            if (rewardData.getData() != null && rewardData.getData().size() > 0) {
                adapter.addData(rewardData.getData());
            }
        }

        // A null list counts as zero items.
        int allCount = rewardData.getData() == null ? 0 : rewardData.getData().size();

        // A page shorter than pageSize ends paging, e.g. 7 items call loadMoreEnd(isRefresh),
        // which hides the end footer on a refresh. A full 10 calls loadMoreComplete, so the next
        // scroll asks for the following page; if exactly 10 items exist in all, that request
        // brings 0 and ends there.
        if ((isRefresh && allCount < pageSize) || allCount < pageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onVideoEarningsLoaded(boolean isRefresh, VideoEarningsEntity videoEarningsEntity) {

    }

    @Override
    public void onLoadMoreFailed() {
        // Leaves pageStart unchanged, so the next loadMore repeats the failed offset.
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreEnd() {
        // Paging finished normally, so the next loadMore advances as usual.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showEmpty() {
        // Clears the retry flag and ends the refresh as successful before the no-data view
        // replaces the list.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        //  初始化布局
        View emptyView = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);

        if (adapter != null) {
            adapter.getData().clear();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(true);
        }
    }

}
