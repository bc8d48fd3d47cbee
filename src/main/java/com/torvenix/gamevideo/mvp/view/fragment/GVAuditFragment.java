/*
 * Shows a paged list of audit entries fetched through a presenter, with pull-to-refresh,
 * load-more, and placeholder pages for loading, empty, error and timeout. requestData sends the
 * current offset and a page size of 10. The presenter answers through showAudits, which either
 * replaces the list at offset 0 or appends to it. A release event with status 1 restarts from the
 * first page.
 */
package com.torvenix.gamevideo.mvp.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVAuditBean;
import com.torvenix.gamevideo.bean.ReleaseToMyBus;
import com.torvenix.gamevideo.mvp.presenter.GVAuditPresenter;
import com.torvenix.gamevideo.mvp.contract.GVAuditContract;
import com.torvenix.gamevideo.mvp.view.adapter.GVAuditRvAdapter;
import com.torvenix.gamevideo.mvp.view.fragment.base.BaseGameVideoFragment;
import com.torvenix.gamevideo.utils.CommonParams;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GVAuditFragment extends BaseGameVideoFragment implements GVAuditContract.AuditView, OnRefreshLoadMoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GVAuditRvAdapter adapter;
    private List<GVAuditBean> audits;
    private GVAuditBean currentAudit;
    private GVAuditContract.AuditPresenter presenter;
    private LoadService loadService;
    /**
     * Offset of the next request, counted in items rather than pages: 0 means the first page, and
     * load-more sets it to the number already shown.
     */
    private int pageStart = 0;
    private int pageSize = 10;
    
    @Override
    protected int getLayoutId(){
        return R.layout.fragment_audit;
    }

    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (RecyclerView) findView(R.id.rv_issue_audit);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_gv_issue_audit);
    }

    @Override
    protected void initData() {
        // Tapping a placeholder shows the loading state and retries the request at the current
        // offset.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                requestData();
            }
        });
        // The list must exist before the adapter is built over it, and showAudits later fills this
        // same list in place.
        resetAudits();
        adapter = new GVAuditRvAdapter(audits);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The presenter is created before the first requestData, which calls it.
        presenter = new GVAuditPresenter(this);
        requestData();
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void resetAudits(){
        audits = new ArrayList<>();
    }

    @Override
    public void showAudits(List<GVAuditBean> audits) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null list marks a failed request. Only the first page swaps in a placeholder; a failed
        // later page leaves the shown items in place.
        if(audits==null){
            if(pageStart==0){
                if(!BmNetWorkUtils.isNetworkAvailable()){
                    loadService.showCallback(TimeoutCallback.class);
                }else{
                    loadService.showCallback(ErrorCallback.class);
                }
            }
            return;
        }
        if(audits.size()==0&&pageStart==0){
            loadService.showCallback(EmptyCallback.class);
            return;
        }
        if(pageStart==0){
            this.audits.clear();
        }
        // A short page means there is nothing more to load: a page of 10 keeps load-more on, and a
        // following page of 4 turns it off with 14 shown.
        if(audits.size()<10){
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.setEnableLoadMore(true);
        }
        loadService.showSuccess();
        this.audits.addAll(audits);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout p0) {
        // After 10 items are shown, the next request asks for page_start 10.
        pageStart = audits.size();
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageStart = 0;
        requestData();

    }

    private void requestData() {
        Map<String, String> params = CommonParams.getParams(getActivity());
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", "10");
        if(BmNetWorkUtils.isNetworkAvailable()){
            presenter.loadAudits(params);
        }else{
            // Offline, the spinners stop with a failed refresh result, and only the first page
            // falls back to the timeout placeholder.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            if (pageStart == 0) {
                loadService.showCallback(TimeoutCallback.class);
            }
            ToastUtils.showToast(getActivity(), "");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRelease(ReleaseToMyBus event){
        // Status 1 refreshes from the first page; other statuses are ignored here.
        if(event.status==1) {
            pageStart = 0;
            requestData();
        }
    }

    @Override
    protected boolean shouldAttachToRoot() {
        return false;
    }
}
