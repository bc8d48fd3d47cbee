/*
 * Shows paged search results for users and lets each row follow or unfollow that user. A sticky
 * KeyWordEvent sets the keyword and restarts from page 1. The presenter's answer comes back
 * through showData, showNoData, showError, showLoadMoreError or showLoadMoreEnd, which update the
 * adapter and the pull-to-refresh indicator. Paging sends page numbers (1, 2, 3…) rather than item
 * offsets. A follow tap sends a flag chosen from the row's current follow state. onFollowResult
 * reads that same, still unchanged state to tell which action succeeded, then updates the button
 * and the stored state.
 */
package com.torvenix.forum.find.search.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellanix.basecommonlib.helper.ActivityHelper;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.utils.ForumConstants;
import com.torvenix.forum.utils.PresenterBinder;
import com.torvenix.forum.find.search.mvp.contract.SearchUserContract;
import com.torvenix.forum.find.search.mvp.model.SearchUserModel;
import com.torvenix.forum.find.search.mvp.presenter.SearchUserPresenter;
import com.torvenix.forum.find.search.bean.KeyWordEvent;
import com.torvenix.forum.find.search.bean.SearchUserBean;
import com.torvenix.forum.find.search.ui.adapter.SearchUserAdapter;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchUserFragment extends BaseStateBarLazyFragment implements SearchUserContract.View2 {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchUserContract.Presenter presenter;
    private SearchUserAdapter adapter;

    /**
     * Page number, not an offset: 1 after a refresh, then 2, 3… as load-more succeeds; sent as
     * page_start.
     */
    private int currentPage = 1;
    private String keyWord;
    /**
     * Set when a load-more fails so the next load-more repeats the same page number; cleared by
     * any successful, empty or ended response.
     */
    private boolean loadMoreFailed;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((SearchUserContract.Presenter)presenter);
    }

    public static SearchUserFragment newInstance(){
        return new SearchUserFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_user_fragment;
    }

    public void bindPresenter(SearchUserContract.Presenter presenter) {
        this.presenter = PresenterBinder.checkNotNull(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void initView(View view) {
        // Any sticky KeyWordEvent is delivered during register, before the views, presenter and
        // adapter below are set; refresh and requestData null-check or create them for that case.
        // The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rlv_fragment_search_user);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must come before initAdapter, which hands the presenter to the adapter.
        presenter = new SearchUserPresenter(this,new SearchUserModel());
        initAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                refresh();
            }
        });

    }

    private void initAdapter() {
        adapter = new SearchUserAdapter(getActivity(), R.layout.search_user_item,null,presenter);
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(baseQuickAdapter, view, i));
    }

    private void onLoadMore() {
        loadNextPage();
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The item is taken by adapter position; tapping the row opens the user's page only when
        // the item has a user id.
        SearchUserBean item = adapter.getData().get(position);
        int viewId = view.getId();
        if (viewId == R.id.ll_root_container) {
            //进入用户个人主页
            if (item.getUser_id() != null) {
                startActivity(new Intent(getContext(), ForumUserActivity.class)
                        .putExtra("byUserId", item.getUser_id()));
            }
        } else if (viewId == R.id.btn_follow) {
            //点击关注或取消关注
            //关注状态（0未关注、1已关注、2相互关注）
            Map<String, String> params = CommonParams.create(getActivity());
            // Flag 1 follows a user in state "0", and flag 2 unfollows one in state "1" or "2".
            // Any other state sends the request without a flag.
            params.put("by_user_id", item.getUser_id());

            //关注用户
            if ("0".equals(item.getFollow_state())) {
                params.put("flag", "1"); //"flag":1 代表关注该用户，2 代表取消关注该用户
                //取消关注
            } else if ("1".equals(item.getFollow_state()) || "2".equals(item.getFollow_state())) {
                params.put("flag", "2");
            }
            // The position travels with the request so onFollowResult can update the same row and
            // item.
            presenter.follow(params,position);
        }

    }

    /**
     * Sticky, so the latest keyword is received even when posted before this fragment registered;
     * each keyword restarts from page 1.
     */
    @Subscribe(sticky = true)
    public void getKeyWord(KeyWordEvent event){
        keyWord = event.keyWord;
        refresh();
    }


    /**
     * 列表刷新
     */
    private void refresh() {
        showLoading();
        // Load-more is off while the first page loads so the end of the list cannot fire a second
        // request.
        currentPage = 1;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        requestData();
    }

    /**
     * 列表加载更多
     */
    private void loadNextPage() {
        // After a failed load-more the page number stays: page 2 fails, and the next load-more
        // asks for page 2 again.
        if (!loadMoreFailed) {
            currentPage++;
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }

    /**
     * 获取数据
     */
    private void requestData(){
        Map<String, String> params = CommonParams.create(getContext());
        params.put("page_start", String.valueOf(currentPage));
        params.put("page_max", String.valueOf(PAGE_SIZE));
        // The keyword is sent as search_content; a null keyword is put into the map as is.
        params.put("search_content", keyWord);
        // Created on demand because a sticky keyword can arrive during register in initView,
        // before initView assigns the presenter.
        if(presenter == null){
            presenter = new SearchUserPresenter(this,new SearchUserModel());
        }
        presenter.searchUsers(params);
    }




    /**
     * 当Fragment显示或者隐藏可见状态改变触发
     */
    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
    }

    @Override
    public void showLoading() {
        if (recyclerView != null) {
            View view = getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(view);
        }
    }

    @Override
    public void showError(String errorMsg) {
        refreshLayout.finishRefresh(false);
        // The refresh indicator is ended first; nothing is inflated or toasted once the activity
        // is destroyed.
        if (ActivityHelper.isDestroyed(getActivity())) return;
        if (recyclerView != null) {
            View view;
            //搜索内容长度不符合要求时显示无数据页面
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("搜索内容不能小于2个字符或者大于15个字符")) {
                //弹出Toast提示
                ToastUtils.showHint(getActivity(), errorMsg);
                //加载无数据页面
                view = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            } else {
                // Offline errors show the network page, and others show a toast and the failure
                // page; both must hold the retry text view, whose click runs refresh. A
                // search-length message instead shows a hint and the no-data page with no retry.
                if( !BmNetWorkUtils.isNetworkAvailable()){
                    view = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
                } else {
                    //使用Toast提示
                    ToastUtils.show(getActivity(), errorMsg);
                    view = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
                }
                //加载失败 - 重新加载
                ((TextView) view.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry)).setOnClickListener(
                        v -> onRetryClick(v)
                );
            }
            showEmptyView(view);
        }

    }
    private void onRetryClick(View v) {
        refresh();
    }

    @Override
    public void showNoData() {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (recyclerView != null) {
            View view = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
            showEmptyView(view);
        }


    }

    /**
     * Clears the rows so the adapter shows the empty view, and turns load-more back on for the
     * next list.
     */
    private void showEmptyView(View emptyView) {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(true);
        }

    }

    @Override
    public void showData(boolean isRefresh, List<SearchUserBean> bean) {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null) {
            return;
        }
        if(isRefresh){
            adapter.setNewData(bean);
        } else {
            if(bean.size() > 0) {
                adapter.addData(bean);
            }
        }
        int size = bean != null ? bean.size() : 0;
        // Only a refresh page is checked: 4 users under a page size of 10 end load-more at once,
        // while ending after a later page comes through showLoadMoreEnd.
        if(isRefresh && size < PAGE_SIZE){
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoadMoreError() {
        loadMoreFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null) {
            adapter.loadMoreFail();
        }

    }

    @Override
    public void showLoadMoreEnd() {
        loadMoreFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onFollowResult(GVDataObject bean, int position) {
        // holder is null when the row is off screen; then only the stored follow state changes and
        // no button is touched.
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        SearchUserBean itemData = adapter.getData().get(position);
        Button tvFollow = holder == null ? null : holder.getView(R.id.btn_follow);


        // A failed or null response leaves the row unchanged. The item's follow state is not
        // changed between the tap and this answer, so "0" here means a follow just succeeded and
        // "1" or "2" means an unfollow did.
        if (bean != null && TextUtils.equals(ForumConstants.STATE_SUCCESS, bean.getState())) {
            //关注成功
            if ("0".equals(itemData.getFollow_state())) {
                ToastUtils.show(getActivity(), "关注成功");
                if (tvFollow != null) tvFollow.setBackground(getResources().getDrawable(R.drawable.follow_btn_gray_bg));
                // The response data gives the new relation: 1 sets state "1" with "已关注", and 2
                // sets "2" with "相互关注". Any other value still shows the toast and the gray
                // background but leaves the state at "0".
                if (NumberUtils.parseInt(String.valueOf(bean.getData()), 0) == 1) {
                    if (tvFollow != null) tvFollow.setText("已关注");
                    itemData.setFollow_state("1");
                } else if (NumberUtils.parseInt(String.valueOf(bean.getData()), 0) == 2) {
                    if (tvFollow != null) tvFollow.setText("相互关注");
                    itemData.setFollow_state("2");
                }
            } else if ("1".equals(itemData.getFollow_state()) || "2".equals(itemData.getFollow_state())) {
                //取消关注成功
                ToastUtils.show(getActivity(), "取消关注");
                if (tvFollow != null) {
                    tvFollow.setBackground(getResources().getDrawable(R.drawable.follow_btn_bg));
                    tvFollow.setText("+ 关注");
                }
                itemData.setFollow_state("0");
            }
        }
    }
}
