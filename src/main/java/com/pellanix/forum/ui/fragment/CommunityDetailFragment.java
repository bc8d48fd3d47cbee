/*
 * Shows one forum's board list in a pull-to-refresh list loaded through CommunityPresenter.
 * initView binds the views, reads the forum id and sets up the adapter. The first load runs in
 * onLazyLoad with the spinner shown, and later loads come from pull-to-refresh or from taps on the
 * offline, load-failure and empty panels, each of which hides itself first. The presenter answers
 * through onBoardLoaded, showEmpty or onLoadError, which stop the spinner and choose which of the
 * three status panels is visible.
 */
package com.pellanix.forum.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.BoradBean;
import com.pellanix.forum.ui.adapter.BoradAdapter;
import com.pellanix.forum.ui.presenter.impl.CommunityPresenter;
import com.pellanix.forum.ui.view.CommunityView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.tendcloud.tenddata.TCAgent;

@Route(path = "/ui/CommunityDetailFragment")
public class CommunityDetailFragment extends BaseStateBarLazyFragment implements CommunityView {
    private Unbinder unbinder;
    @BindView(R.id.forum_recycle)
    PageRecyclerView forum_recycle;
    @BindView(R.id.swipeRefreshLayout)
    PageSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.id_activity_offline)
    LinearLayout offline;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout loadlose;
    @BindView(R.id.id_activity_emptyView)
    LinearLayout emptyView;
    @BindView(R.id.view_default_page_permission)
    LinearLayout permission;

    private View rootView;
    private String forumId;
    private CommunityPresenter presenter;
    private BoradAdapter adapter;
    /**
     * Last loaded board data; once it is set, a later error while offline only shows a toast
     * instead of the offline panel.
     */
    private BoradBean boardData;//专区列表数据


    /**
     * The forum id is stored under "b_forum_id", which initView reads back.
     */
    public static CommunityDetailFragment newInstance(String forumId) {
        CommunityDetailFragment communityDetailFragment = new CommunityDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("b_forum_id", forumId);
        communityDetailFragment.setArguments(bundle);
        return communityDetailFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dz_layout_communitydetail;
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        unbinder = ButterKnife.bind(this, rootView);
        // Assumes the fragment was made through newInstance; without arguments, getArguments()
        // returns null and this line throws.
        forumId = getArguments().getString("b_forum_id");
        initViews();
    }

    private void initViews() {
        presenter = new CommunityPresenter(getContext(), this);
        adapter = new BoradAdapter(getContext());
        forum_recycle.setup(new LinearLayoutManager(getContext()), true, adapter);
        if (swipeRefreshLayout != null) {
            // Each pull-to-refresh gesture reloads the boards through refreshData.
            swipeRefreshLayout.setListener(this::refreshData);
        }
    }

    //刷新数据
    private void refreshData() {
        if (presenter != null) presenter.loadBoards();
    }

    /**
     * 首次加载的时候触发了
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (swipeRefreshLayout != null) {
            // The spinner is shown here and turned off by whichever response method the presenter
            // calls.
            swipeRefreshLayout.setRefreshingState(true);//转圈
        }
        if (presenter != null) presenter.loadBoards();
    }

    @Override
    protected void onVisibleChanged(boolean isFirstVisible) {
        super.onVisibleChanged(isFirstVisible);
        // The analytics event is sent only the first time the fragment becomes visible.
        if (isFirstVisible)
            TCAgent.onEvent(getContext(), "\u793e\u533a\u9875\u9762\u70b9\u51fb", "\u7248\u5757");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null, which is why the response methods check
        // each view for null.
        unbinder.unbind();
    }

    @Override
    public void onNotice(String message) {

    }

    /**
     * 点击离线重刷
     */
    @OnClick(R.id.id_activity_offline)
    public void onRetryforOnffile() {
        // The panel is hidden before reloading; the response methods show it again if the load
        // fails.
        if (offline != null) offline.setVisibility(View.GONE);
        presenter.loadBoards();
    }

    /**
     * 点击加载失败重刷
     */
    @OnClick(R.id.id_activity_loadlose)
    public void onRetryforLoadLose() {
        if (loadlose != null) loadlose.setVisibility(View.GONE);
        presenter.loadBoards();
    }

    /**
     * 点击加载为空重刷
     */
    @OnClick(R.id.id_activity_emptyView)
    public void onRetryforEmpty() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        presenter.loadBoards();
    }

    @Override
    public void onBoardLoaded(BoradBean boradBean) {
        // Kept so onLoadError can tell whether data was already shown.
        boardData = boradBean;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshingState(false);//转圈
        }
        //设置数据
        adapter.getDataList().clear();
        // The list is cleared and refilled from show_modelData_list, so each load replaces the
        // previous boards instead of adding to them.
        adapter.getDataList().addAll(boradBean.show_modelData_list);
        adapter.notifyDataSetChanged();

        hideStatus();
    }

    /**
     * 加载成功的时候触发
     */
    @Override
    public void hideStatus() {
        // Hides all three status panels so that only the list stays visible.
        if (offline != null) offline.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (loadlose != null) loadlose.setVisibility(View.GONE);
    }

    /**
     * 加载为空的时候的显示
     */
    @Override
    public void showEmpty() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshingState(false);//转圈
        }
        if (offline != null) offline.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
        if (loadlose != null) loadlose.setVisibility(View.GONE);
    }

    /**
     * 加载错误
     */
    @Override
    public void onLoadError(String errorid) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshingState(false);//转圈
        }

        // The connection state decides which panel to show: the offline panel when there is no
        // network, the load-failure panel when the network is up.
        boolean connected = BmNetWorkUtils.isNetworkConnected();//判断是否连接网络
        if (!connected) {
            // A toast is shown only when both board data and a forum id exist; otherwise the
            // full-screen offline panel appears.
            if (boardData != null && forumId != null) {//已有数据时只提示检查网络
                ToastUtils.showToast(getContext(), "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff0c\u7136\u540e\u91cd\u8bd5\uff01");
            } else {
                if (offline != null) offline.setVisibility(View.VISIBLE);//没网络弹出离线界面
                if (emptyView != null) emptyView.setVisibility(View.GONE);
                if (loadlose != null) loadlose.setVisibility(View.GONE);
            }
        } else {
            if (offline != null) offline.setVisibility(View.GONE);
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            if (loadlose != null) loadlose.setVisibility(View.VISIBLE);//有网络弹出加载失败界面
        }
    }

}
