/*
 * Shows one topic's app list as a paged RecyclerView and keeps each row's download state current.
 * onViewCreated reads the topic id from the arguments, builds the adapter and sends the first page
 * request. requestData passes dataId, pageNum and a page size of 10 to the presenter. The View2
 * callbacks then fill the list, append a page, or swap the list for a loading, error or empty
 * page. pageNum and loadMoreFailed are shared between those callbacks and the load-more path, so a
 * failed page is requested again instead of skipped. Download events arrive through EventBus and
 * go through a Handler before they touch matching rows.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppDetailContract;
import com.torvenix.pellanix.mvp.presenter.AppDetailPresenter;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommonAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.forum.utils.PresenterBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThematicGameFragment extends BamenFragment implements AppDetailContract.View2 {

    /**
     * Page to request next; it starts at 1, refresh resets it to 1, and only onLoadMore advances
     * it.
     */
    private int pageNum = 1;
    private int dataId;

    /**
     * Created in the constructor with the constructing thread's Looper, so events posted on any
     * thread are replayed through handleMessage on that thread before the adapter is touched.
     */
    private Handler handler;
    public AppCommonAdapter adapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private AppDetailContract.Presenter presenter;
    /**
     * Message codes that map the three download event types onto adapter updates in handleMessage.
     */
    private static final int MSG_ADD = 1;
    private static final int MSG_UPDATE = 2;
    private static final int MSG_REMOVE = 3;
    //加载更多是否失败
    private boolean loadMoreFailed;

    public ThematicGameFragment() {
        handler = new Handler(message -> handleMessage(message));
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((AppDetailContract.Presenter) presenter);
    }

    /**
     * The topic id travels in the arguments Bundle, and onViewCreated reads it back under the same
     * key.
     */
    public static ThematicGameFragment newInstance(int dataId) {
        ThematicGameFragment fragment = new ThematicGameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dataId", dataId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DownloadManager.getInstance().init(getContext());
        // The view can be created again while the fragment instance lives on and stays registered
        // until onDestroy, so the check avoids a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        dataId = getArguments().getInt("dataId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AppCommonAdapter(new ArrayList<AppInfoEntity>());
        adapter.setPageName("专题详情");
        adapter.setPreLoadNumber(6);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is off. Paging is driven only by the adapter's load-more listener set in
        // onClick, which fires once the list scrolls within 6 items of its end.
        mRefreshLayout.setEnableRefresh(false);
        presenter = new AppDetailPresenter(this);
        // The loading page stands in for the empty list until the first result arrives.
        showLoading();
        requestData();
        onClick();
    }

    private void onClick() {
        mRefreshLayout.setEnableLoadMore(false);
        // The adapter's load-more callback calls onLoadMore, which fetches the next page.
        adapter.setOnLoadMoreListener(() -> onLoadMore(), mRecyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * Rows without an app are ignored; otherwise the app's jump URL is opened with its id, as a
     * string, as the only extra argument.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppInfoEntity app = (AppInfoEntity) adapter.getData().get(position);
        if (app.getApp() != null) {
            JumpUtils.jump(getContext(), app.getApp().getJumpUrl(), new String[]{String.valueOf(app.getApp().getId())});
        }
    }

    /**
     * Restarts from page 1; loadMoreFailed is not cleared here but by whichever callback handles
     * the result.
     */
    public void refresh() {
        pageNum = 1;
        requestData();
    }

    private void onLoadMore() {
        // After a failure the number is kept so the same page is asked for again: if page 3
        // failed, pageNum stays 3 and the retry requests page 3; after a success it would become
        // 4.
        if (!loadMoreFailed) {
            pageNum++;
        }

        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    /**
     * dataId and pageNum are read at call time, so refresh and onLoadMore must set pageNum before
     * calling this.
     */
    public void requestData() {
        Map<String, Object> params = RequestParamsUtils.getPublicParams(getContext());
        params.put("dataId", dataId);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        presenter.loadAppList(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.thematic_game_fragment;
    }

    @Override
    public void showLoading() {
        // Bound views are null before the view exists and after unbind, so the page swap is
        // skipped then.
        if (mRecyclerView != null) {
            View view = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_loading,
                    (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(view);
        }
    }

    @Override
    public void showError(String data) {
        if (mRecyclerView != null) {
            View view = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_load_failure,
                    (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(view);
            TextView textView = view.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
            // Retry shows the loading page again and restarts from page 1.
            textView.setOnClickListener(v -> onRetryLoad(v));
        }
    }

    private void onRetryLoad(View view) {
        showLoading();
        refresh();
    }

    @Override
    public void showNoData() {
        // An empty result ends any failed-load state, so a later load-more advances the page
        // number.
        loadMoreFailed = false;
        if (mRecyclerView != null) {
            View view = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_no_data,
                    (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(view);
        }
    }

    @Override
    public void showNetworkError() {
        if (mRecyclerView != null) {
            View view = getLayoutInflater().inflate(com.torvenix.gamevideo.R.layout.view_default_page_net_work_error,
                    (ViewGroup) mRecyclerView.getParent(), false);
            showEmptyView(view);
            TextView textView = view.findViewById(com.torvenix.gamevideo.R.id.id_tv_defaultPage_loadFailure_reTry);
            textView.setOnClickListener(v -> onNetworkRetry(v));
        }
    }

    private void onNetworkRetry(View view) {
        showLoading();
        refresh();
    }

    @Override
    public void onLoadMoreFailed() {
        // Records the failure so the next onLoadMore repeats the same page, and has the adapter
        // show its failure footer.
        loadMoreFailed = true;
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreEnd() {
        loadMoreFailed = false;
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }


    /**
     * 展示空白页面
     */
    private void showEmptyView(View view) {
        // Clearing the rows lets the adapter show the given view in their place; load-more is
        // switched back on so paging can resume once data is loaded again.
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(view);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showAppList(boolean isRefresh, List<AppInfoEntity> data) {
        // A delivered page clears any failure, so the next load-more moves on to a new page
        // number.
        loadMoreFailed = false;
        mRefreshLayout.finishRefresh(true);
        if (adapter == null)
            return;

        // A refresh replaces all rows, a later page is appended, and an empty later page leaves
        // the list untouched.
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (data.size() > 0) {
                adapter.addData(data);
            }
        }

        // Ends the adapter's loading state so the next load-more can trigger.
        adapter.loadMoreComplete();
    }

    public void bindPresenter(AppDetailContract.Presenter presenter) {
        this.presenter = PresenterBinder.bind(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Streams bound with this converter are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops queued event messages so none reaches the adapter after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs on the handler's thread; a null payload or an unknown code does nothing.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD:
                if (msg.obj != null) {
                    addApp(msg.obj);
                }
                break;
            case MSG_UPDATE:
                if (msg.obj != null) {
                    updateApp(msg.obj);
                }
                break;
            case MSG_REMOVE:
                if (msg.obj != null) {
                    removeApp(msg.obj);
                }
                break;
        }
        return false;
    }

    @Subscribe
    public void onEvent(AppDownloadEvent2 event) {
        // EventBus may deliver this on the posting thread, so the payload is handed to the handler
        // rather than applied to the adapter here.
        Object data = event.data;
        Message msg = new Message();
        msg.what = MSG_ADD;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(AppStatusEvent event) {
        Message msg = new Message();
        msg.what = MSG_UPDATE;
        msg.obj = event.data;
        handler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        Message msg = new Message();
        msg.what = MSG_REMOVE;
        msg.obj = event.data;
        handler.sendMessage(msg);
    }

    public int addApp(Object data) {
        // The payload must be an AppInfo; any other type throws ClassCastException here.
        AppInfo appInfo = (AppInfo) data;
        adapter.refreshAppItem(appInfo);
        return 0;
    }

    public void updateApp(Object data) {
        AppInfo appInfo = (AppInfo) data;
        adapter.updateAppItem(appInfo);
    }

    /**
     * Applies the payload with the same adapter update call that updateApp uses.
     */
    public void removeApp(Object data) {
        AppInfo appInfo = (AppInfo) data;
        adapter.updateAppItem(appInfo);
    }
}
