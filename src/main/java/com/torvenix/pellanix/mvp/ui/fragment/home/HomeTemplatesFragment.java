/*
 * Runs a home tab page of templates. The page first shows the templates the start screen cached
 * and then asks the presenter for the page's templates one page at a time. The presenter answers
 * through the HomeContract2.View callbacks: setHomeData, noHomeMoreData, homeDataLoadFailed,
 * showErrorView and showNoDataView. The page number and the failure flag are shared by the load
 * paths and these callbacks. Subclasses give only the cached list and the key, which is both the
 * disk cache key and the "pageCode" sent to the server.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.home.BmHomeActivityInfo;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.task.TaskReceiveInfo;
import com.torvenix.pellanix.data.model.task.UserSignInfo;
import com.torvenix.pellanix.mvp.bean.HomeMultipleItem;
import com.torvenix.pellanix.mvp.contract.HomeContract2;
import com.torvenix.pellanix.mvp.presenter.HomePresenter2;
import com.torvenix.pellanix.mvp.ui.adapter.home.HomeMultipleItemRvAdapter;
import com.torvenix.pellanix.mvp.ui.view.CustomLoadMoreView;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

/**
 * A home tab page of templates, the recommend page's way in its plainest form: the templates the
 * start screen read from the disk cache first, then the page's templates from the server, page by
 * page; the first page is kept in the cache for the next start. The cache key also names the page
 * to the server ("pageCode").
 */
abstract class HomeTemplatesFragment extends BaseStateBarLazyFragment implements HomeContract2.View {

    /**
     * The pull-to-refresh wrapper; each answer callback finishes its refresh, as a success or a
     * failure.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Protected so subclasses can reach bound rows, as the boutique page does for its banner in
     * row 0.
     */
    protected HomeMultipleItemRvAdapter adapter;
    private HomeContract2.Presenter presenter;
    /**
     * The 1-based page sent as "pageNum": reload sets it to 1, and a load-more moves it on.
     */
    private int templatePage = 1;
    /**
     * Set when a page fails and cleared on success or reload, so a load-more after a failure asks
     * for the same page again.
     */
    private boolean templateLoadFailed;

    /** The page's templates that the start screen read from the disk cache, or null. */
    protected abstract List<BmHomeNewTemplates> cachedTemplates();

    /** The page's disk cache key. */
    protected abstract String cacheKey();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_templates;
    }

    @Override
    protected void initView(View rootView) {
        presenter = new HomePresenter2(getActivity(), this);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(layout -> reload());
        adapter = new HomeMultipleItemRvAdapter(200, null);
        adapter.setOnLoadMoreListener(this::requestNextTemplatePage, recyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setAdapter(adapter);
        // Cached templates show at once; without them the loading view fills the list until the
        // first answer arrives.
        if (cachedTemplates() != null) {
            adapter.setNewData(HomeMultipleItem.fromTemplates(getContext(), cachedTemplates()));
        } else {
            showLoadingView();
        }
    }

    @Override
    protected void onLazyLoad() {
        // The lazy hook starts the first request by reloading from page 1.
        reload();
    }

    private void reload() {
        templatePage = 1;
        templateLoadFailed = false;
        // Turns off load-more while the first page is on its way, so the list's bottom cannot
        // start a second request at the same time.
        adapter.setEnableLoadMore(false);
        loadHomeData();
    }

    private void requestNextTemplatePage() {
        // A failed page is asked for again.
        if (!templateLoadFailed) {
            // For example, page 2 fails and the flag is set, so the next load-more asks for page 2
            // again instead of page 3.
            templatePage++;
        }
        adapter.setEnableLoadMore(true);
        loadHomeData();
    }

    private void loadHomeData() {
        // Adds the page number and the page code to the shared request params; the collection
        // page, for example, sends pageCode "homeCollectionData".
        Map<String, Object> params = RequestParamsUtils.getPublicParams(getActivity());
        params.put("pageNum", templatePage);
        params.put("pageCode", cacheKey());
        presenter.getHomeData(params);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Binds the presenter's subscriptions to this fragment, so they are disposed when it
        // reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void setHomeData(boolean isRefresh, int totalPage, List<BmHomeNewTemplates> data) {
        templateLoadFailed = false;
        refreshLayout.finishRefresh(true);
        // On a refresh the answer replaces the list and is written to the disk cache under
        // cacheKey(), so the next start can show it. Later pages are only appended, so the cache
        // holds just the first page.
        if (isRefresh) {
            if (getActivity() != null) {
                // Skipped when the fragment is no longer attached, because the cache needs the
                // Application.
                presenter.saveHomeCache(getActivity().getApplication(), cacheKey(), data);
            }
            adapter.setNewData(HomeMultipleItem.fromTemplates(getContext(), data));
        } else {
            adapter.addData(HomeMultipleItem.fromTemplates(getContext(), data));
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void noHomeMoreData() {
        refreshLayout.finishRefresh(true);
        // Shows the list's end, so no further pages are requested.
        adapter.loadMoreEnd();
    }

    @Override
    public void homeDataLoadFailed() {
        templateLoadFailed = true;
        refreshLayout.finishRefresh(false);
        // Shows the load-more failure footer; the flag set above makes the retry ask for the same
        // page.
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadingView() {
        showEmptyView(R.layout.view_default_home_page_loading);
    }

    /** The first page failed: the cached templates stay, else the failure page offers a retry. */
    @Override
    public void showErrorView(String error) {
        refreshLayout.finishRefresh(false);
        // Puts the cached templates back, since a loading view shown earlier had cleared the list.
        if (cachedTemplates() != null) {
            adapter.setNewData(HomeMultipleItem.fromTemplates(getContext(), cachedTemplates()));
        } else {
            showEmptyView(com.torvenix.gamevideo.R.layout.view_default_page_load_failure)
                    .findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry)
                    .setOnClickListener(v -> {
                        // A retry shows the loading view again and starts over from page 1.
                        showLoadingView();
                        reload();
                    });
        }
    }

    @Override
    public void showNoDataView() {
        refreshLayout.finishRefresh(true);
        showEmptyView(com.torvenix.gamevideo.R.layout.view_default_page_no_data);
    }

    private View showEmptyView(int layoutId) {
        // Inflated against the list's parent for layout params, but not attached, because the
        // adapter owns the empty view.
        View view = getLayoutInflater().inflate(layoutId, (ViewGroup) recyclerView.getParent(), false);
        // The data is cleared and the adapter told, so the adapter shows the empty view instead of
        // stale rows.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(view);
        return view;
    }

    // The recommend page's app lists, category modules, sign-in and activity are not on this page.

    @Override
    public void setAppListData(List<AppInfoEntity> apps) {
    }

    @Override
    public void noAppStoreData() {
    }

    @Override
    public void appDataLoadFailed() {
    }

    @Override
    public void setCategoryData(int position, Object pageNum, Object pageSize, Object dataId, DataObject<List<AppInfoEntity>> apps) {
    }

    @Override
    public void setUserSignInfo(UserSignInfo info) {
    }

    @Override
    public void setTaskReceiveInfo(TaskReceiveInfo info) {
    }

    @Override
    public void setHomeActivityInfo(BmHomeActivityInfo activityInfo) {
    }
}
