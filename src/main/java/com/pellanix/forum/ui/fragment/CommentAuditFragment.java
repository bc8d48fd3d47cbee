/*
 * Shows a paged, pull-to-refresh list of audit entries for one forum, fetched through
 * AuditPresenter with the type string "3". The first ten entries are requested directly when the
 * view is created. Later pages come through the PagedAdapter load listener, which stores the
 * offset and callback and posts the request to the handler. The requestPending and queuedCount
 * fields keep one request outstanding: a load that arrives while one is pending stores its count,
 * and the response handlers send that queued request before they touch the list. Responses for an
 * offset below ten replace the list and later offsets append to it, and tapping an item opens the
 * comment detail screen for that entry's id.
 */
package com.pellanix.forum.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.AuditInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.CommentDetailActivity;
import com.pellanix.forum.ui.adapter.AuditAdapter;
import com.pellanix.forum.ui.presenter.impl.AuditPresenter;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.ui.base.PagedAdapter;
import com.pellanix.forum.ui.view.AuditView;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentAuditFragment extends BamenFragment implements AuditView {

    @BindView(R.id.swipe_refresh_Layout)
    PageSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_post)
    PageRecyclerView recyclerPost;
    @BindView(R.id.csv)
    ContentStatusView csv;
    @BindView(R.id.id_activity_offline)
    LinearLayout mLayoutOffLine;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout mLayoutLoadLose;
    @BindView(R.id.id_activity_emptyView)
    LinearLayout mEmptyView;

    /**
     * Read from the "forumId" argument, but newInstance puts an empty bundle, so this stays null
     * unless a caller adds that key; it is passed through to every audit request.
     */
    private String forumId;

    private AuditPresenter presenter;
    private AuditAdapter auditAdapter;
    private PagedAdapter<AuditInfo> pageAdapter;
    /**
     * Callback from the most recent load call; both response handlers report through it, so a
     * response is always applied to whichever load asked last.
     */
    private PagedAdapter.LoadCallback pageState;
    private Handler handler = new Handler();
    /**
     * Start index of the latest load; responses use it to choose between replacing and appending,
     * and a queued request is re-sent with it.
     */
    private int offset = 0;
    /**
     * True from the moment a request is sent through the load listener or the queue until
     * sendQueuedRequest runs on the response.
     */
    private boolean requestPending = false;
    /**
     * Count of a load that arrived while a request was pending; 0 means nothing is queued, and
     * only the newest waiting count is kept.
     */
    private int queuedCount = 0;
    private ArrayList<AuditInfo> firstPageData;
    private ArrayList<AuditInfo> morePageData;
    private LinearLayoutManager layoutManager;
    /**
     * Time of the last pull gesture, used to ignore pulls that come within 2050 ms of the previous
     * one.
     */
    private long lastRefreshTime;
    /**
     * Starts at 1 so the first loadData call sends the initial request; it is then incremented and
     * never reset here.
     */
    private int pageNumber = 1;
    private List<AuditInfo> auditList;
    /**
     * Gate for the load listener: while false, paging loads are dropped. A refresh or a successful
     * response sets it, and a failed response clears it.
     */
    public boolean loading = false;


    public static CommentAuditFragment newInstance() {
        Bundle args = new Bundle();
        CommentAuditFragment fragment = new CommentAuditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dz_fragment_audit;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) forumId = bundle.getString("forumId");
        loadData();
    }

    /**
     * The presenter must exist before initRecycler, because the audit adapter is built with it;
     * the first request asks for 10 entries from offset 0.
     */
    private void loadData() {
        if (pageNumber == 1) {
            presenter = new AuditPresenter(getActivity(), this);
            presenter.requestAuditList("3", 0, 10, forumId);
        }
        pageNumber++;
        initRecycler();

    }

    private void initRecycler() {
        // Spinner starts at 150 px and rests at 350 px, without scaling.
        swipeRefreshLayout.setProgressViewOffset(false, 150, 350);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerPost.setLayoutManager(layoutManager);
        auditAdapter = new AuditAdapter(getContext(), presenter, "3");
        // The paged wrapper sits around the audit adapter and asks for more data through the load
        // listener set below.
        pageAdapter = new PagedAdapter<>(auditAdapter, "");
        pageAdapter.setLoadListener(new PagedAdapter.LoadListener() {
            @Override
            public void load(final int start, final int count, PagedAdapter.LoadCallback loadCallback) {
                // Offset and callback are stored at once, but the request itself is sent later on
                // the handler, so a newer load can overwrite offset before the posted run
                // executes.
                pageState = loadCallback;
                offset = start;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // One request is in flight at a time; a later one waits for the earlier response.
                        if (loading) {
                            // Example: if load(10, 10) arrives while a request is pending,
                            // queuedCount becomes 10, and the next response sends a request for 10
                            // entries from the current offset instead of being applied.
                            if (requestPending) queuedCount = count;
                            else {
                                requestPending = true;
                                presenter.requestAuditList("3", offset, count, forumId);
                            }
                        }
                    }
                });
            }
        });

        recyclerPost.setAdapter(pageAdapter);

        initListeners();
    }

    private void initListeners() {
        // The click handler looks up the tapped position in this list to read the comment id.
        auditList = auditAdapter.getDataList();
        auditAdapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("b_comment_id", auditList.get(position).id);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: pulls at 0 ms and 1500 ms — the second only closes the spinner.
                // lastRefreshTime is updated on ignored pulls too, so rapid pulls keep extending
                // the window.
                boolean longTimeNoRefresh = System.currentTimeMillis() - lastRefreshTime >= 2050;
                if (longTimeNoRefresh) {
                    //下拉刷新
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Set before refreshData so the load listener's gate lets the refresh
                            // request through.
                            loading = true;
                            refreshData(pageAdapter);
                        }
                    });
                } else {
                    //停在关闭小圆圈的操作
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                }
                lastRefreshTime = System.currentTimeMillis();
            }
        });
        recyclerPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no children, firstChildTop is 0, which keeps pull-to-refresh enabled on an
                // empty list.
                int firstChildTop;
                if (recyclerView == null) firstChildTop = 0;
                else {
                    if (recyclerView.getChildCount() == 0) {
                        firstChildTop = 0;
                    } else {
                        View firstChild = recyclerView.getChildAt(0);
                        firstChildTop = firstChild.getTop();
                    }
                }
                //只有当第一个条目处于完全显示状态时，才让SwipeRefreshLayout有刷新的能力
                swipeRefreshLayout.setEnabled((firstChildTop >= 0));
            }
        });
    }


    @Override
    public void showError(MsgInfo msgInfo) {
        ToastUtils.showToast(getContext(), msgInfo.msg);
    }

    @Override
    public void onAuditLoaded(AuditBean auditBean) {
        // Opens the load gate so later paging loads can send requests.
        loading = true;
        // If a queued request was just sent, this response is dropped and the queued one's
        // response is applied instead.
        if (sendQueuedRequest()) return;
        // Example: offset 0 replaces the list through setData; offset 10 appends the new page
        // through addData.
        if (offset >= 0 && offset < 10) {
            firstPageData = auditBean.data;
            auditAdapter.setData(firstPageData);
            pageState.onSuccess();
        } else {
            morePageData = auditBean.data;
            auditAdapter.addData(morePageData);
            pageState.onSuccess();
        }
    }


    @Override
    public void onLoadFailed(int code) {
        // Closes the gate, so paging loads are ignored until a refresh or a successful response
        // opens it again.
        loading = false;
        if (sendQueuedRequest()) return;
        // Code 1001 empties the list and reports the empty state; 1002 reports failure; any other
        // code only clears the pending flag.
        if(code == 1001) {
            auditAdapter.getDataList().clear();
            pageState.onEmpty();
            pageAdapter.notifyDataSetChanged();
        }else
        if (code == 1002) {
            pageState.onFailure();
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always clears the pending flag; if a count was queued, it re-sends with that count from the
     * stored offset, resets the queue and returns true so the caller skips the current response.
     */
    private boolean sendQueuedRequest() {
        requestPending = false;
        if (queuedCount == 0) return false;
        requestPending = true;
        presenter.requestAuditList("3", offset, queuedCount, forumId);
        queuedCount = 0;
        return true;
    }

    @Override
    public void onMoreLoaded(AuditBean auditBean) {

    }

    @Override
    public void onNotice(String message) {

    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void hideStatus() {

    }

    /**
     * Calls the listener's load directly with offset 0 and count 10, passing a callback that
     * forwards each outcome to the paged adapter's state methods; the spinner is closed right
     * away, not when the response arrives.
     */
    private void refreshData(PagedAdapter pagedAdapter) {
        pagedAdapter.getLoadListener().load(0, 10, new PagedAdapter.LoadCallback() {
            @Override
            public void onSuccess() {
                pagedAdapter.loadSuccess();
                pagedAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure() {
                pagedAdapter.loadFailure();
            }

            @Override
            public void onEmpty() {
                pagedAdapter.loadEmpty();
            }

            @Override
            public void onComplete() {
                pagedAdapter.loadComplete();
            }
        });

        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter so later responses do not reach this destroyed
        // fragment.
        presenter.detachView();
    }
}
