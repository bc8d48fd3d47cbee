/*
 * Shows a paged list of the user's submissions and their audit status, fetched through
 * ToBePublishedPresenter and drawn by ToBePublishedAdapter. initData sets up the list,
 * pull-to-refresh and the adapter's load-more, registers a LoadSir status layer over the refresh
 * layout and sends the first request. Each request sends pageStart and pageMax as page_start and
 * page_max. The presenter answers through showData, which picks a status page or a list update
 * from whether data is null and whether pageStart is zero. Tapping an item whose audit state is
 * "3" opens VideoReleaseActivity.
 */
package com.torvenix.forum.user.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.user.mvp.contract.ToBePublishedContract;
import com.torvenix.forum.user.mvp.presenter.ToBePublishedPresenter;
import com.torvenix.forum.user.bean.ToBePulishedData;
import com.torvenix.forum.user.ui.adapter.ToBePublishedAdapter;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVAuditBean;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

public class ToBePublishedActivity extends BaseGameVideoActivity implements BaseQuickAdapter.OnItemClickListener, ToBePublishedContract.View, OnRefreshListener {

    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ToBePublishedAdapter adapter;
    private ToBePublishedContract.Presenter presenter;
    /**
     * Offset of the page being requested: refresh resets it to 0 and loadMore advances it by
     * pageMax, so showData treats 0 as the first page.
     */
    private int pageStart = 0;
    /**
     * Page size, and also the threshold in showData: a page shorter than this means there is no
     * more data.
     */
    private int pageMax = 10;
    /**
     * LoadSir service wrapping refreshLayout; it swaps in the loading, error, timeout, empty or
     * success view.
     */
    private LoadService loadService;
    /**
     * Set by showData when the last response was null; loadMore then requests the same offset
     * again instead of advancing.
     */
    private boolean loadFailed;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh always restarts from offset 0, so showData replaces the list instead of
        // appending to it.
        pageStart = 0;
        requestData();
    }

    private void initLoadSir(){
        // Must run after initViews has found refreshLayout; the retry callback shows the loading
        // view and requests again with the current pageStart.
        loadService = LoadSir.getDefault().register(refreshLayout, this::onReloadClick);
    }


    private void onReloadClick(View view){
        loadService.showCallback(LoadingCallback.class);
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gv_published_activity;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findView(R.id.img_gameVideo_back);
        refreshLayout  = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        backButton.setOnClickListener(this::onBackClick);
    }


    private void onBackClick(View view) {
        finish();
    }
    @Override
    protected void initData() {
        adapter = new ToBePublishedAdapter(null);
        presenter = new ToBePublishedPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
        // SmartRefreshLayout only handles pull-to-refresh; paging is driven by the adapter's own
        // load-more listener set below.
        refreshLayout.setEnableLoadMore(false);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);
        // loadService is null until initLoadSir runs, so it has to come before the first
        // showCallback and requestData.
        initLoadSir();
        loadService.showCallback(LoadingCallback.class);
        requestData();
    }

    public void loadMore() {
        // Example: offsets 0 and 10 load, then 20 fails; loadFailed stays true, so the next call
        // requests 20 again rather than 30.
        if(!loadFailed){
            pageStart += pageMax;
        }
        requestData();
    }

    public void requestData() {
        // The shared public params are fetched fresh for each request, and only the two paging
        // keys are added.
        Map<String, String> params = CommonParams.getPublicParams(this);
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(pageMax));
        presenter.loadData(params);
    }

    @Override
    public void showData(List<ToBePulishedData> data) {
        // The refresh spinner and the load-more footer are both stopped first, whichever of them
        // started this request.
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        if (data == null) {
            loadFailed = true;
            // A failed first page replaces the whole screen: the timeout view if the network is
            // unavailable, the error view otherwise. A failed later page only marks the footer as
            // failed so the user can retry.
            if (pageStart == 0) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            }else{
                adapter.loadMoreFail();
            }
        } else {
            loadFailed = false;
            if (pageStart == 0) {
                if (data.size() == 0) {
                    EmptyViewHelper.showEmptyView(loadService,"",R.drawable.no_data_page);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(data);
                }
            } else {
                // An empty later page adds nothing, but the end-of-list handling below still runs.
                if (data.size() == 0) {
                } else {
                    adapter.addData(data);
                }
            }
        }
        if (data != null) {
            // A short page means the end was reached: with fewer than 6 items in total, passing
            // true hides the end footer, and otherwise the footer is shown. A full page makes
            // load-more start when 6 items remain before the end.
            if (data.size() < pageMax) {
                if(adapter.getData().size()<6){
                    adapter.loadMoreEnd(true);
                }else{
                    adapter.loadMoreEnd(false);
                }
            } else if (data.size() == pageMax){
                adapter.setPreLoadNumber(6);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ToBePulishedData pulishedData = (ToBePulishedData) adapter.getData().get(position);
        // Only state "3" items open the editor. VideoReleaseActivity gets the GVAuditBean under
        // "object" and 2 under "video_release". target_id is parsed with 0 as the fallback, and
        // the eighth argument is an empty string.
        if ("3".equals(pulishedData.getAudit_state())) {
            Intent intent = new Intent(this, VideoReleaseActivity.class);
            GVAuditBean bean = new GVAuditBean(pulishedData.getForum_id(),
                    pulishedData.getForum_name(),
                    NumberUtils.parseInt(pulishedData.getTarget_id(), 0),
                    pulishedData.getVideo_data().getImg_url(),
                    pulishedData.getVideo_data().getVideo_url(),
                    pulishedData.getTitle(),
                    pulishedData.getCreate_time(),
                    "",
                    pulishedData.getAudit_state(),
                    pulishedData.getAudit_explain());
            intent.putExtra("object", bean);
            intent.putExtra("video_release", 2);
            startActivity(intent);
        }
    }
}
