/*
 * Shows the user's short video earnings in a paged list. initView builds the presenter and adapter
 * and asks for the first page. Scrolling to the end asks for the next page, and pulling down
 * starts again from offset 0. Each request sends the token, the device number and pageStart. The
 * presenter answers with onVideoEarningsLoaded, showEmpty, showError, onLoadMoreEnd or
 * onLoadMoreFailed.
 */
package com.torvenix.forum.user.earnings.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;
import com.torvenix.forum.user.earnings.mvp.contract.EarningsContract;
import com.torvenix.forum.user.earnings.mvp.model.EarningsModel;
import com.torvenix.forum.user.earnings.mvp.presenter.EarningsPresenter;
import com.torvenix.forum.user.earnings.ui.adapter.VideoEarningsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 简述 :短视频收益: the user's short video earnings, ten at a time, pulled down to reload.
 */
public class VideoEarningsFragment extends BaseStateBarLazyFragment implements EarningsContract.EarningsView {

    /**
     * Rows per page, sent as page_max; it is also the step by which pageStart advances.
     */
    private static final int pageSize = 10;
    private VideoEarningsAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EarningsContract.EarningsPresenter presenter;
    /**
     * Set when a later page fails, so the next load more asks for the same offset again. A loaded
     * page, an empty page or an error page clears it.
     */
    private boolean loadMoreFailed;
    /**
     * Item offset of the page last requested; the presenter treats 0 as the first page.
     */
    private int pageStart = 0;

    public static VideoEarningsFragment newInstance() {
        VideoEarningsFragment fragment = new VideoEarningsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_earnings;
    }

    @Override
    protected void initView(View view) {
        presenter = new EarningsPresenter(this, new EarningsModel());
        recyclerView = view.findViewById(R.id.rv_video_earnings);
        refreshLayout = view.findViewById(R.id.srl_video_earnings);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoEarningsAdapter(getActivity(), R.layout.item_video_earnings, null);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);
        // Going back to offset 0 makes the presenter treat the answer as a first page, so the rows
        // are replaced.
        refreshLayout.setOnRefreshListener(layout -> {
            pageStart = 0;
            requestData();
        });
        requestData();
    }

    /**
     * Example: after pages at 0 and 10, a failed page at 20 sets the flag, so the next call asks
     * for 20 again. Once that page loads, the next step goes on to 30.
     */
    private void loadMore() {
        if (!loadMoreFailed) {
            pageStart = pageStart + pageSize;
        }
        requestData();
    }

    private void requestData() {
        Map<String, String> data = new HashMap<>();
        data.put("token", UserManager.getInstance().token);
        data.put("platform_id", String.valueOf(1));
        data.put("statistics_no", DeviceUtils.getStatisticsNo(getContext()));
        data.put("page_start", String.valueOf(pageStart));
        data.put("page_max", String.valueOf(pageSize));
        presenter.requestVideoEarnings(data);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onVideoEarningsLoaded(boolean isRefresh, VideoEarningsEntity entity) {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (isRefresh) {
            adapter.setNewData(entity.getData());
        } else {
            adapter.addData(entity.getData());
        }
        // A page shorter than pageSize is the last one; 7 rows, for example, ends loading more.
        // After a first page, loadMoreEnd(true) hides the end footer.
        if (entity.getData().size() < pageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showEmpty() {
        showPage(R.layout.view_default_page_no_data);
    }

    @Override
    public void showError() {
        showPage(R.layout.view_default_page_load_failure);
    }

    private void showPage(int layout) {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(false);
        // Clears the rows in place, since the adapter shows the empty view only when it has no
        // data.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(getLayoutInflater().inflate(layout, (ViewGroup) recyclerView.getParent(), false));
    }

    @Override
    public void onLoadMoreFailed() {
        loadMoreFailed = true;
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreEnd() {
        adapter.loadMoreEnd();
    }
}
