/*
 * Shows a paged, pull-to-refresh list of H5 game home content. initView wires up the refresh
 * layout and a load-more adapter, shows a loading placeholder and requests page 1. Refresh and the
 * retry buttons start again at page 1, while reaching the list's end requests the next page. The
 * presenter answers through the view callbacks, which either change the list data or swap in a
 * placeholder or load-more footer state. The fields page and loadMoreFailed together decide which
 * page requestPage asks for.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.mvp.contract.H5GameHomeContract;
import com.torvenix.pellanix.mvp.bean.HomeMultipleItem;
import com.torvenix.pellanix.mvp.presenter.H5GameHomePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;
import com.torvenix.pellanix.mvp.ui.adapter.home.HomeMultipleItemRvAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

public class H5GameHomePageActivity extends BamenActivity implements H5GameHomeContract.H5GameHomeView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Page number sent as pageNum. loadFirstPage resets it to 1 and loadNextPage advances it.
     */
    private int page=1;
    private HomeMultipleItemRvAdapter adapter;
    private H5GameHomeContract.Presenter presenter;

    /**
     * Set only by showLoadMoreFailed; loadFirstPage and every other result callback clear it.
     * While it is set, loadNextPage asks for the same page again. For example, if page 3 fails,
     * the next load-more requests page 3 again, and after that succeeds the following one asks for
     * page 4.
     */
    private boolean loadMoreFailed;
    @Override
    public void initView() {
        initTitleBar();
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        initAdapter();
        presenter = new H5GameHomePresenter(this,this);
        // The placeholder clears the list before the first request goes out.
        showLoading();
        loadFirstPage();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage();
    }

    private void initTitleBar(){
        TextView tvTitle = findViewById(com.torvenix.forum.R.id.tv_title);
        // If the intent has no extras or no non-empty title, the title text is blanked.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            String title = getIntent().getExtras().getString("title");
            if(!TextUtils.isEmpty(title)){
                tvTitle.setText(title);
            }else {
                tvTitle.setText("");
            }
        }else {
            tvTitle.setText("");
        }
        findViewById(com.torvenix.forum.R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_search).setOnClickListener(this::onSearchClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        Intent intent = new Intent(this, BmSearchActivity.class);
        intent.putExtra("search_h5_game", true);
        startActivity(intent);
    }

    private void initAdapter(){
        adapter = new HomeMultipleItemRvAdapter(400, null);
        // Binding load-more to the recycler view makes reaching the end call loadNextPage.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Load-more is turned off while page 1 loads, so the footer cannot request further pages at
     * the same time.
     */
    private void loadFirstPage(){
        page = 1;
        loadMoreFailed = false;
        if(adapter!=null){
            adapter.setEnableLoadMore(false);
        }
        requestPage();
    }

    private void loadNextPage(){
        if(!loadMoreFailed){
            page++;
        }
        if(adapter!=null){
            adapter.setEnableLoadMore(true);
        }
        requestPage();
    }

    /**
     * Rebuilds the presenter if it is missing, then sends the public parameters from SignUtils
     * plus terminal and the current page.
     */
    private void requestPage(){
        if(presenter==null){
            presenter = new H5GameHomePresenter(H5GameHomePageActivity.this,H5GameHomePageActivity.this);
        }
        Map<String,Object> params = SignUtils.getPublicParams(H5GameHomePageActivity.this);
        params.put("terminal", "");
        params.put("pageNum", page);
        presenter.loadHomeData(params);
    }

    /**
     * When getCache is true, the list is replaced with the converted templates. Otherwise
     * non-empty templates are appended, and an empty list adds nothing. currentPage is not read
     * here. Either way, loadMoreComplete puts the footer back to its idle state.
     */
    @Override
    public void showHomeData(boolean getCache, int currentPage, List<BmHomeNewTemplates> templates) {
        loadMoreFailed = false;
        if(refreshLayout!=null){
            refreshLayout.finishRefresh(true);
        }
        if(adapter != null){
            if(getCache) {
                List<HomeMultipleItem> homeMultipleItems = HomeMultipleItem.fromTemplates(this, templates);
                adapter.setNewData(homeMultipleItems);
            }else {
                if (templates.size() > 0) {
                    List<HomeMultipleItem> homeMultipleItems = HomeMultipleItem.fromTemplates(this, templates);
                    adapter.addData(homeMultipleItems);
                }
            }
            adapter.loadMoreComplete();//加载完成
        }
    }

    /**
     * Inflates the placeholder with the recycler view's parent for layout params but does not
     * attach it; setEmptyView places it.
     */
    @Override
    public void showLoading() {
        if (recyclerView != null) {
            View emptyView = getLayoutInflater().inflate(R.layout.view_default_home_page_loading, (ViewGroup) recyclerView.getParent(), false);
            setEmptyView(emptyView);
        }
    }

    /**
     * Ends the refresh as failed, then stops if the activity is no longer usable. Without a
     * network connection it shows the network-error page. Otherwise it shows msg as a toast and
     * then the generic failure page. Both pages' retry buttons show loading and reload page 1.
     */
    @Override
    public void showLoadFailure(String msg) {
        if(refreshLayout!=null){
            refreshLayout.finishRefresh(false);
        }

        if (ContextUtils.isInvalid(this)) {
            return;
        }

        if (recyclerView != null) {
            View emptyView;
            if (!BmNetWorkUtils.isNetworkConnected()) {
                emptyView = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
                TextView reTryTv = emptyView.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
                if (reTryTv != null) {
                    reTryTv.setOnClickListener(this::onNetErrorRetry);
                }
            } else {
                ToastUtils.show(this, msg);
                emptyView = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
                TextView reTryTv = emptyView.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
                if (reTryTv != null) {
                    reTryTv.setOnClickListener(this::onLoadFailureRetry);
                }
            }
            setEmptyView(emptyView);
        }
    }

    private void onNetErrorRetry(View v) {
        showLoading();
        loadFirstPage();
    }

    private void onLoadFailureRetry(View v) {
        showLoading();
        loadFirstPage();
    }

    /**
     * Marks the refresh as successful, because an empty result is a valid answer, and shows the
     * no-data page.
     */
    @Override
    public void showEmpty() {
        loadMoreFailed = false;
        if(refreshLayout!=null){
            refreshLayout.finishRefresh(true);
        }

        if (recyclerView != null) {
            final View noDataView = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            setEmptyView(noDataView);
        }
    }

    /**
     * Keeps the items already shown and marks the footer as failed. The flag makes the next
     * load-more ask for the same page again.
     */
    @Override
    public void showLoadMoreFailed() {
        loadMoreFailed = true;
        if(refreshLayout!=null){
            refreshLayout.finishRefresh(false);
        }
        if(adapter!=null){
            adapter.loadMoreFail();
        }
    }

    /**
     * Tells the adapter there are no more pages, so the footer shows its end state.
     */
    @Override
    public void showLoadMoreEnd() {
        loadMoreFailed = false;
        if(refreshLayout!=null){
            refreshLayout.finishRefresh(true);
        }
        if(adapter!=null){
            adapter.loadMoreEnd();//加载完到最底部
        }
    }

    /**
     * 设置自定义空页面
     */
    private void setEmptyView(View emptyView) {
        // Clears the adapter's data list in place and notifies the change, so the empty view
        // becomes visible; load-more is then turned back on.
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(true);
        }
    }
    /**
     * Streams converted with this are disposed when the activity reaches ON_DESTROY.
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_h5;
    }
}
