/*
 * Paged list of cash-flow entries with pull-to-refresh, load-more at the end of the list, and a
 * placeholder layer for the loading, empty, error and timeout states. Every request goes through
 * loadFirstPage or loadNextPage. Each one signs a pageNum and a pageSize=10 pair and asks the
 * presenter. The presenter answers through showFlowingList, which reads pageNum to decide whether
 * to replace or append rows. The shared loadFailed flag makes a failed next page retry the same
 * page number. Tapping an entry opens BmBeanDetailsActivity with that entry as a Serializable
 * extra.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.RevenueExpenditureContract;
import com.torvenix.pellanix.mvp.presenter.RevenueExpenditurePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.RevenueExpenditureAdapter;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.basecommonres.helper.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.Map;

public class RevenueExpenditureActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener,RevenueExpenditureContract.View, OnRefreshListener {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView; //列表
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private RevenueExpenditureContract.Presenter presenter;
    private RevenueExpenditureAdapter adapter;
    /**
     * LoadSir service that lays placeholder states over refreshLayout and switches back to the
     * real content with showSuccess.
     */
    private LoadService loadService; //缺省页面
    /**
     * Set by showFlowingList whenever a response has no content list, and cleared by any response
     * that has one; loadNextPage reads it to decide whether to advance pageNum.
     */
    private boolean loadFailed;
    /**
     * One-based index of the latest request; showFlowingList treats page 1 as a full reload.
     */
    private int pageNum = 1;


    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_revenueexpenditure;
    }

    @Override
    public void initView() {
        initActionBar();
        presenter = new RevenueExpenditurePresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no rows; showFlowingList fills it.
        adapter = new RevenueExpenditureAdapter(null);
        recyclerView.setAdapter(adapter);
        initLoadService();
        // The loading placeholder goes up before the first request so that the first result can
        // replace it.
        loadService.showCallback(LoadingCallback.class);
        loadFirstPage();

        // The refresh layout's own load-more is off, so paging at the bottom comes only from the
        // adapter's load-more listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
    }

    private void initLoadService() {
        // Registers refreshLayout as the area covered by placeholders; a tap on a placeholder
        // calls onReload.
        loadService = LoadSir.getDefault().register(refreshLayout, this::onReload);
    }

    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resetting to 1 makes showFlowingList replace the list instead of appending to it.
        pageNum = 1;
        Map<String, String> map = SignUtils.signParams(this, UserManager.getUser(), "pageNum=" + pageNum, "pageSize=10");
        presenter.getFlowingList(map);
    }

    private void initActionBar() {
        actionBar.setMiddleTitle(R.string.expenditure_details_title, "");
        actionBar.setActionBarBackgroundColor("");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void showBillList(ModelPageInfo<BillBean> billBeanModelPageInfo) {

    }

    @Override
    public void showFlowingList(ModelPageInfo<FlowingInfo> flowingInfo) {
        // Both spinners are stopped first, so every response, good or bad, ends any refresh or
        // load-more in progress.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        if (flowingInfo != null && flowingInfo.getContent() != null) {
            loadFailed = false;
            if (pageNum == 1) {
                if (flowingInfo.getContent().size() == 0) {
                    EmptyViewHelper.showEmptyView(loadService, "",com.torvenix.forum.R.drawable.no_data_page);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(flowingInfo.getContent());
                }
            } else {
                // An empty later page adds nothing; the end-of-list check below still runs for it.
                if (flowingInfo.getContent().size() != 0) {
                    adapter.addData(flowingInfo.getContent());
                }
            }
        } else {
            loadFailed = true;
            if (pageNum == 1) {
                // If the first page fails, the timeout placeholder is shown when offline and the
                // error placeholder otherwise; a later page that fails only marks load-more failed
                // and keeps the rows already shown.
                if (!BmNetWorkUtils.isNetworkConnected()){
                    loadService.showCallback(TimeoutCallback.class);
                }else{
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                adapter.loadMoreFail();
            }
        }
        if (flowingInfo != null && flowingInfo.getContent() != null) {
            // Fewer than 10 rows means the last page. With fewer than 6 rows in total,
            // loadMoreEnd(true) hides the end footer; one page of 4 rows hides it, while 10 plus 4
            // rows shows it. A full page of 10 sets load-more to start when 6 items remain.
            if (flowingInfo.getContent().size() < 10) {
                if (adapter.getData().size() < 6) {
                    adapter.loadMoreEnd(true);
                }else{
                    adapter.loadMoreEnd(false);
                }
            } else if (flowingInfo.getContent().size() == 10) {
                adapter.setPreLoadNumber(6);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadFirstPage();
    }

    public void loadNextPage() {
        // After a failure pageNum is not advanced, so the retry asks for the same page; if page 3
        // fails, the next call requests page 3 again, not page 4.
        if (!loadFailed) {
            pageNum++;
        }
        Map<String, String> map = SignUtils.signParams(this, UserManager.getUser(), "pageNum=" + pageNum, "pageSize=10");
        presenter.getFlowingList(map);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this,BmBeanDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires each adapter item to be Serializable; this.adapter is the same adapter
        // the listener was set on, so position indexes its list.
        bundle.putSerializable("flowing",(Serializable) this.adapter.getData().get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
