/*
 * Shows one user's replies as a paged list, filtered by the list type passed in at creation, with
 * pull-to-refresh and scroll-triggered loading. `refreshData` and `loadMoreData` set the paging
 * offset `pageStart` and call `requestData`, which sends the parameters to the presenter. The
 * presenter answers through the `ReplyContract.View` callbacks, which fill the adapter, swap in
 * loading, empty or error placeholders, and end the refresh animation. The `loadFailed` flag links
 * the two paths: after a failed page, the next load-more asks for the same offset again instead of
 * skipping ahead. Tapping a row opens the video or the forum topic it belongs to.
 */
package com.torvenix.forum.user.reply.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torvenix.basecommonres.base.BaseStateBarLazyFragment;
import com.torvenix.forum.R;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.forum.utils.PresenterBinder;
import com.torvenix.forum.user.reply.mvp.ReplyContract;
import com.torvenix.forum.user.reply.mvp.ReplyModel;
import com.torvenix.forum.user.reply.mvp.ReplyPresenter;
import com.torvenix.forum.user.reply.bean.ReplyBean;
import com.torvenix.forum.user.reply.ui.adapter.ReplyAdapter;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.gamevideo.mvp.view.activity.VideoFromCommentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;

public class ForumUserReplyPostFragment extends BaseStateBarLazyFragment implements ReplyContract.View {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    private static final String ARG_TITLE = "title";
    private static final String ARG_TYPE = "type";
    private String title;
    private String type;
    private ReplyContract.Presenter presenter;
    /**
     * The item most recently tapped; set on every child click before branching on the view id.
     */
    private ReplyBean selectedReply;
    private static final int PAGE_SIZE = 10;
    /**
     * Set by `onLoadMoreError` and cleared by every successful, empty or ended response;
     * `loadMoreData` reads it to decide whether to advance the offset.
     */
    private boolean loadFailed;   //加载失败


    /**
     * Offset of the first item in the next request; it is 0 on refresh and grows by `PAGE_SIZE`
     * per successful page.
     */
    private int pageStart = 0;

    public static ForumUserReplyPostFragment newInstance(String title, String type) {
        ForumUserReplyPostFragment fragment = new ForumUserReplyPostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_user_reply_post;
    }

    @Override
    public void setPresenter(ReplyContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    public void attachPresenter(ReplyContract.Presenter presenter) {
        // Stores the presenter after passing it through `PresenterBinder.bind`.
        this.presenter = PresenterBinder.bind(presenter);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Subscriptions converted with this end when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }


    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // `recyclerView` must be assigned before `initAdapter`, which passes it to the load-more
        // listener. The presenter is created first because the adapter constructor receives it.
        recyclerView = view.findViewById(R.id.rlv_fragment_reply_post);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        presenter = new ReplyPresenter(this, new ReplyModel());
        initAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    private void initAdapter() {
        adapter = new ReplyAdapter(getActivity(), R.layout.layout_item_forum_user_comment, null, presenter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the outer adapter field. Only the row container acts: state
                // "1" opens the video screen with the target id, and state "2" routes to the topic
                // screen with `topicId`. Other states do nothing.
                selectedReply = (ReplyBean) ForumUserReplyPostFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.cl_user_comment) {
                    if (TextUtils.equals("1", selectedReply.getState())) {
                        Intent intent = new Intent(getContext(), VideoFromCommentActivity.class);
                        intent.putExtra("id", String.valueOf(selectedReply.getTarget_id()));
                        intent.putExtra("at", true);
                        intent.putExtra("pullUpComment", false);
                        startActivity(intent);
                    } else if (TextUtils.equals("2", selectedReply.getState())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", selectedReply.getTarget_id());
                        ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
                    }
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first data load is deferred to the base class's lazy-load hook, not run in
        // `initView`.
        refreshData();
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);

    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The loading placeholder is shown through `showEmptyView`, which also clears the current
        // rows. Load-more is then disabled so scrolling cannot fire a page request while the
        // refresh is running.
        showLoading();
        pageStart = 0;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        requestData();
    }

    /**
     * 加载数据
     */
    private void loadMoreData() {
        // After a failed page the offset is not advanced, so the same page is requested again. For
        // example, if a load at offset 20 fails, the next load-more still asks for 20; after it
        // succeeds, the following one asks for 30.
        if (!loadFailed)
            pageStart += PAGE_SIZE;
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        requestData();
    }


    private void requestData() {
        Map<String, String> params = CommonParams.getParams(getContext());
        // A missing type falls back to "0". `page_max` is always `PAGE_SIZE`.
        params.put("list_state", type == null ? "0" : type);
        params.put("page_start", String.valueOf(pageStart));
        params.put("page_max", String.valueOf(PAGE_SIZE));
        // The host activity must be a `ForumUserActivity`, or this cast throws. A non-empty id
        // from it selects whose replies are listed; otherwise the logged-in user's id is sent.
        String userId = ((ForumUserActivity) getActivity()).getByUserId();

        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        } else {
            params.put("user_id", String.valueOf(UserManager.getInstance().userId));
        }

        if (presenter != null)
            presenter.requestReplyList(params);
    }

    @Override
    public void showLoading() {
        if (recyclerView == null)
            return;
        // Inflated against the list's parent so the placeholder gets layout params, but it is not
        // attached there; the adapter hosts it as its empty view.
        View emptyView = getLayoutInflater().inflate(R.layout.view_default_page_loading, (ViewGroup) recyclerView.getParent(), false);
        showEmptyView(emptyView);
    }


    @Override
    public void showError() {
        refreshLayout.finishRefresh(false);
        // The refresh animation is stopped before the activity check, so it ends even when no
        // placeholder is shown.
        if (!ContextUtils.isDestroyed(getActivity())) {

            if (recyclerView == null)
                return;
            View emptyView;
            // Picks the network-error page when no network is available, otherwise the generic
            // failure page. Both layouts must contain the retry `TextView`, or `reloadView` is
            // null and setting the listener throws.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                emptyView = getLayoutInflater().inflate(R.layout.view_default_page_net_work_error, (ViewGroup) recyclerView.getParent(), false);
            } else {
                emptyView = getLayoutInflater().inflate(R.layout.view_default_page_load_failure, (ViewGroup) recyclerView.getParent(), false);
            }
            showEmptyView(emptyView);
            TextView reloadView = emptyView.findViewById(R.id.id_tv_defaultPage_loadFailure_reTry);
            reloadView.setOnClickListener(this::onRetryClick);
        }
    }

    private void onRetryClick(View view) {
        // A retry always restarts from offset 0.
        refreshData();
    }

    @Override
    public void showEmpty() {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (recyclerView == null)
            return;
        View emptyView = getLayoutInflater().inflate(R.layout.view_default_page_no_data, (ViewGroup) recyclerView.getParent(), false);
        showEmptyView(emptyView);
    }

    /**
     * Clears the current rows before setting the placeholder as the adapter's empty view, so the
     * placeholder is visible instead of stale data.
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
    public void showData(boolean isRefresh, List<ReplyBean> replyBeans) {
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter == null)
            return;
        if (isRefresh) {
            // A refresh replaces all rows; a load-more appends, and only when the page is
            // non-empty.
            adapter.setNewData(replyBeans);
        } else {
            if (replyBeans != null && replyBeans.size() > 0) {
                adapter.addData(replyBeans);
            }
        }
        int size = replyBeans != null ? replyBeans.size() : 0;
        // Only a refresh shorter than `PAGE_SIZE` ends paging. For example, a refresh with 7 items
        // calls `loadMoreEnd(true)`, while one with 10 calls `loadMoreComplete` so scrolling can
        // ask for offset 10. A short load-more page still completes normally; the end of paging
        // then comes from `onLoadMoreEnd`.
        if (isRefresh && size < PAGE_SIZE)
            adapter.loadMoreEnd(isRefresh);
        else
            adapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreError() {
        // Setting the flag makes the next `loadMoreData` retry the same offset; `loadMoreFail`
        // switches the footer to its failed state.
        loadFailed = true;
        refreshLayout.finishRefresh(false);
        if (adapter != null)
            adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreEnd() {
        // Clears the failure flag and tells the adapter no further pages exist, so load-more stops
        // firing.
        loadFailed = false;
        refreshLayout.finishRefresh(true);
        if (adapter != null)
            adapter.loadMoreEnd();
    }


}
