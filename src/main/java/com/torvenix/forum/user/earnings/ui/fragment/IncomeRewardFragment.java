/*
 * Shows the user's reward income as a paged list, ten items per request, with pull-to-refresh,
 * load-more paging and tap-through navigation. initView builds the presenter, the list and the
 * refresh listener, sends the first request, and then registers the item-click listener.
 * reloadData and loadMore move the shared pageStart offset before requestData sends it to the
 * presenter. The view callbacks fill the adapter or swap in loading, failure and no-data
 * placeholders. Among the reward callbacks, onRewardPageLoaded is the one that fills this list,
 * while onRewardLoaded, onEarningsLoaded and onVideoEarningsLoaded are empty. The loadMoreFailed
 * flag makes the load-more after a failure repeat the same offset.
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
import com.torvenix.forum.find.ui.activity.VideoDetailsActivity;
import com.torvenix.forum.user.earnings.mvp.contract.EarningsContract;
import com.torvenix.forum.user.earnings.bean.EarningsData;
import com.torvenix.forum.user.earnings.bean.RewardData;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;
import com.torvenix.forum.user.earnings.mvp.model.EarningsModel;
import com.torvenix.forum.user.earnings.mvp.presenter.EarningsPresenter;
import com.torvenix.forum.user.earnings.ui.adapter.IncomeRewardAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 简述 :打赏收入实现
 */
public class IncomeRewardFragment extends BaseStateBarLazyFragment implements EarningsContract.EarningsView{

    /**
     * Created in initView; callbacks that can arrive at any time check it for null first.
     */
    private BaseQuickAdapter adapter;
    private RecyclerView recyclerView;
    private EarningsContract.EarningsPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set on each child click, whichever child view was tapped.
     */
    private RewardData.RewardBean selectedReward;//选中的条目
    private static final int pageSize = 10;//每页数据条数
    private boolean loadMoreFailed; //"加载更多"失败，使之点击后重新加载数据
    private int pageStart = 0;  // 页面开始=(pageNum - 1) * pageSize

    /**
     * Casts to EarningsPresenter, so any other type throws ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((EarningsContract.EarningsPresenter) presenter);
    }

    public static IncomeRewardFragment newInstance() {

        // No arguments are stored; the bundle stays empty.
        Bundle args = new Bundle();

        IncomeRewardFragment fragment = new IncomeRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward_income;
    }

    @Override
    protected void initView(View view) {
        // Built first because requestData, called further down in this method, uses it.
        presenter = new EarningsPresenter(this, new EarningsModel());
        recyclerView = view.findViewById(R.id.rv_reward_income);
        refreshLayout = view.findViewById(R.id.srl_reward_income);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts without data; onRewardPageLoaded supplies the rows.
        adapter = new IncomeRewardAdapter(getActivity(), R.layout.item_reward_income, null);
        // Attached to recyclerView, so reaching the list end triggers loadMore.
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
        // Sends the first page at pageStart 0. The click listener below is registered right after,
        // in the same call.
        requestData();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                // Reads the tapped row from the adapter's current data by position.
                selectedReward = (RewardData.RewardBean) IncomeRewardFragment.this.adapter.getData().get(pos);
                // Only the income body view navigates; other child views only update
                // selectedReward.
                if (view.getId() == R.id.layout_income_body){
                    // 3、4、5 打开视频详情，0 打开话题，1、2 打开评论详情
                    if(selectedReward.getState().equals("3") || selectedReward.getState().equals("4") || selectedReward.getState().equals("5")){
                        // State strings "3" to "5" open video details by explicit Intent. "0" and
                        // "1"/"2" go through ARouter with "topicId" or "b_comment_id"; any other
                        // state does nothing.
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
    }

    /**
     * 重新加载，重置状态
     */
    private void reloadData() {

        // Replaces the rows with the loading view first, so old income items are not shown during
        // the reload.
        showLoading();
        // Restarts paging at offset 0.
        pageStart = 0;
        // 重新加载时禁止加载更多
        adapter.setEnableLoadMore(false);
        // Requests the first page again through the shared path.
        requestData();
    }

    /**
     * 加载更多
     **/
    private void loadMore() {

        // 未加载失败前递增加载下一页
        if (!loadMoreFailed) {
            // Moves one page forward, e.g. 10 becomes 20. After a failed load-more the offset
            // stays put, so the same page is asked for again.
            pageStart = pageStart + pageSize;
        }
        // Load-more stays switched on while the page is requested.
        adapter.setEnableLoadMore(true);
        requestData();
    }

    private void requestData() {
        // Rebuilt on every call, so the current pageStart is always the one sent.
        Map<String, String> data = new HashMap<>();
        data.put("token", UserManager.getInstance().token);
        // The platform id is the constant "1".
        data.put("platform_id", String.valueOf(1));
        data.put("statistics_no", DeviceUtils.getStatisticsNo(getContext()));
        // For example, the second page sends page_start "10" with page_max "10".
        data.put("page_start", String.valueOf(pageStart));
        data.put("page_max", String.valueOf(pageSize));
        // Requests the income list; the expenses page sends identical parameters to
        // requestExpensesReward.
        presenter.requestIncomeReward(data);
    }

    public void attachPresenter(EarningsContract.EarningsPresenter presenter) {
    }



    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Ties subscriptions to ON_DESTROY of this fragment, so late results are dropped after the
        // fragment is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 显示正在加载页面
     */
    @Override
    public void showLoading() {
        // Before initView there is no list and no parent to inflate into, so nothing is shown.
        if (recyclerView != null) {
            // The parent is used for layout params only. showPlaceholder clears the list and sets
            // the loading view as the adapter's empty view.
            showPlaceholder(getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false));
        }
    }

    /**
     * 信息请求失败页面
     */
    @Override
    public void showError() {
        // Ends the refresh animation as failed.
        refreshLayout.finishRefresh(false);

        // Online failures keep a list that still holds items. Otherwise the retry page appears.
        if (ContextUtils.isNetworkConnected(getActivity()) && adapter != null && !adapter.getData().isEmpty()) {

            return;

        } else if (recyclerView != null) {
            // Builds the failure page and shows it through showPlaceholder, which empties the
            // list.
            View view = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            showPlaceholder(view);

            // The retry text restarts from page one through reloadData.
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

        if (adapter != null) {
            // The clear is followed by a notify, so the rows vanish and the empty view appears.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
            // Load-more is re-enabled once the placeholder is in place.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onEarningsLoaded(EarningsData earningsData) {

    }

    @Override
    public void onRewardPageLoaded(boolean isRefresh, RewardData rewardData) {

        // A successful page clears the retry flag, so the next loadMore moves forward.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);

        if (adapter == null) {
            return;
        }

        // On refresh the list is replaced; otherwise a non-empty page is appended, and an empty
        // one leaves the list as is.
        if (isRefresh) {
            adapter.setNewData(rewardData.getData());
        } else {
            if (rewardData.getData() != null && rewardData.getData().size() > 0) {
                adapter.addData(rewardData.getData());
            }
        }

        // A null data list counts as zero.
        int allCount = rewardData.getData() == null ? 0 : rewardData.getData().size();

        // Fewer than pageSize items end paging, e.g. 4 items call loadMoreEnd(isRefresh), hiding
        // the end footer on a refresh. A full page of 10 calls loadMoreComplete and waits for the
        // next scroll.
        if ((isRefresh && allCount < pageSize) || allCount < pageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onRewardLoaded(boolean isRefresh, RewardData rewardData) {
    }

    @Override
    public void onVideoEarningsLoaded(boolean isRefresh, VideoEarningsEntity videoEarningsEntity) {

    }

    @Override
    public void onLoadMoreFailed() {
        // Keeps the failed offset for the retry and marks the footer as failed.
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreEnd() {
        // The end of data resets the flag and stops the refresh as successful.
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showEmpty() {
        // Ends the refresh as successful, then clears the rows and shows the no-data view.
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
