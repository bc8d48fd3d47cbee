/*
 * Shows the signed-in user's bills as a paged list, ten per request, with pull-to-refresh,
 * load-more paging and a date-range filter. loadBills sends the current page and dates to the
 * presenter, and the presenter answers through showBills. showBills chooses between full-screen
 * status views (loading, timeout, error, empty) and updating the adapter, then sets up paging for
 * the next page. pageNum, the date pair and isLastPageEmpty are shared by the refresh, date-filter
 * and load-more paths. EventBus registration in initData is paired with unregistration in
 * onDestroy, and tapping a row opens BillDetailsActivity with that bill's fields as extras.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.AccountUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ParamsUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.DateBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.BillContract;
import com.torvenix.pellanix.mvp.presenter.BillPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MyBillAdapter;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.pellanix.widget.DateSelectionPopup;
import com.torvenix.basecommonres.utils.LoadSirUtils;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的账单页面
 */
public class MyBillActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener, BillContract.BillView, OnRefreshListener {
    
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.linear_date_selection)
    LinearLayout mLinearDateSelection;
    @BindView(R.id.bill_select_time)
    TextView mBillSelectTime;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Both start empty and are sent as they are until a DateBean event sets them; refresh and
     * paging keep whatever range was last chosen.
     */
    private String startDate = "", endDate = "";
    /**
     * One-based page index; showBills compares it with 1 to decide between replacing the list or
     * appending to it, so every restart path must set it back to 1.
     */
    private int pageNum = 1;
    private MyBillAdapter adapter;
    private BillContract.Presenter presenter;
    private LoadService loadService;
    /**
     * Set by showBills: true when the response or its content is null, false otherwise;
     * loadNextPage reads it to retry the same page instead of advancing.
     */
    private boolean isLastPageEmpty;//记录上一次加载是否失败
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_mybill;
    }
    
    private void initLoadService() {
        // The status views replace the refresh layout's area; the reload callback runs when a
        // status view is tapped and re-requests the current pageNum.
        loadService = LoadSir.getDefault().register(refreshLayout, this::onReload);
    }
    
    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        loadBills();
    }
    
    @Override
    public void initData() {
        // Registered before any DateBean can arrive; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new BillPresenter(this);
        initActionBar();
        // Starts with no data; items arrive only through setNewData and addData in showBills,
        // which onItemClick indexes into.
        adapter = new MyBillAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The LoadService must exist before the first loadBills, because showBills calls
        // showCallback or showSuccess on it.
        initLoadService();
        loadService.showCallback(LoadingCallback.class);
        loadBills();
        // Pull-up loading in the refresh layout is turned off so paging comes only from the
        // adapter's load-more listener set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
    }
    
    private void initActionBar() {
        actionBar.setMiddleTitle(R.string.my_bill, "");
        actionBar.setActionBarBackgroundColor("");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }
    
    private void onBackClick(View v) {
        finish();
    }
    
    /**
     * 加载账单数据
     */
    public void loadBills() {
        // Page size 10 here is the same 10 that showBills compares against to decide whether more
        // pages exist; with page 3 and no range the parameters carry "pageNum=3", "pageSize=10",
        // "startDate=", "endDate=".
        Map<String, String> map = ParamsUtils.buildParams(this, AccountUtils.getToken(), "pageNum="+pageNum, "pageSize=10", "startDate="+startDate, "endDate="+endDate);
        presenter.getBills(map);
    }
    
    /* 时间选择 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTime(DateBean dateBean) {
        // A new range restarts at page 1, so the reply replaces the adapter's data instead of
        // appending to it.
        startDate = dateBean.starttime;
        endDate = dateBean.endtime;
        pageNum = 1;
        loadBills();
    }
    
    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        // Example: a request for page 2 returns null content, so isLastPageEmpty becomes true and
        // pageNum stays 2; the next load-more asks for page 2 again instead of skipping to 3.
        if (!isLastPageEmpty) {
            pageNum++;
        }
        loadBills();
    }
    
    /* 点击事件 */
    @OnClick({R.id.linear_date_selection})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_date_selection: {//时间选择
                DateSelectionPopup popupWindow = new DateSelectionPopup(this, mBillSelectTime);
                popupWindow.setTitle("");
                popupWindow.show();
                break;
            }
        }
    }
    
    @Override
    public void showBills(ModelPageInfo<BillBean> billBeanModelPageInfo) {
        // Both spinners are stopped first, whatever the outcome, so a failed request never leaves
        // refresh or load-more running.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        if (billBeanModelPageInfo == null || billBeanModelPageInfo.getContent() == null) {
            isLastPageEmpty = true;
            // A failed first page replaces the screen with a timeout view when there is no network
            // or an error view otherwise; a failed later page only marks load-more as failed and
            // keeps the rows already shown.
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                adapter.loadMoreFail();
            }
        } else {
            isLastPageEmpty = false;
            if (pageNum == 1) {
                // An empty first page shows the empty view and does not call setNewData.
                if (billBeanModelPageInfo.getContent().size() == 0) {
                    LoadSirUtils.showEmpty(loadService, "", com.torvenix.forum.R.drawable.no_data_page);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(billBeanModelPageInfo.getContent());
                }
            } else {
                // A later page with zero items adds nothing.
                if (billBeanModelPageInfo.getContent().size() != 0) {
                    adapter.addData(billBeanModelPageInfo.getContent());
                }
            }
        }
        //判断是否还有下一页的数据
        if (billBeanModelPageInfo != null && billBeanModelPageInfo.getContent() != null) {
            // Example: a page returns 7 items and the adapter now holds 17, so loadMoreEnd(false)
            // runs; a first page of 4 leaves 4 items and takes loadMoreEnd(true). A full page of
            // 10 keeps load-more open.
            if (billBeanModelPageInfo.getContent().size()<10) {//当返回的数据小于分页条数
                if (adapter.getData().size() < 6) {//数据不足6条时隐藏"没有更多数据"
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreEnd(false);
                }
            } else if (billBeanModelPageInfo.getContent().size() == 10) {
                adapter.setPreLoadNumber(6);//距离底部6条数据时预加载下一页
            }
        }
    }
    
    @Override
    public void showFlowingInfo(ModelPageInfo<FlowingInfo> flowingInfoPageInfo) {
    
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further DateBean events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from page 1 and keeps the current date range.
        pageNum = 1;
        loadBills();
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        /* 账单详情 */
        Intent intent = new Intent(MyBillActivity.this, BillDetailsActivity.class);
        // The adapter parameter shadows the field, so this.adapter is used; position indexes the
        // same list that setNewData and addData fill. payProcess is converted with String.valueOf
        // before it is put in the intent.
        intent.putExtra("transname", this.adapter.getData().get(position).getTransName());
        intent.putExtra("createtime", this.adapter.getData().get(position).getCreateTime());
        intent.putExtra("orderno", this.adapter.getData().get(position).getOrderNo());
        intent.putExtra("transamountstr", this.adapter.getData().get(position).getTransAmountStr());
        intent.putExtra("bmbamountstr", this.adapter.getData().get(position).getBmbAmountStr());
        intent.putExtra("bmbcardamountstr", this.adapter.getData().get(position).getBmbCardAmountStr());
        intent.putExtra("voucheramountstr", this.adapter.getData().get(position).getVoucherAmountStr());
        intent.putExtra("combination", this.adapter.getData().get(position).getCombination());
        intent.putExtra("payprocess", String.valueOf(this.adapter.getData().get(position).getPayProcess()));
        startActivity(intent);
    }
    
}
