/*
 * Shows a paged list of replies for one board, fetched through AuditPresenter with the type "2".
 * onViewCreated reads forumId from the arguments, and loadData sends the first request for offset
 * 0 and size 10 before building the RecyclerView. PagedAdapter then asks for more pages through a
 * load listener that stores the callback and offset in fields. Responses come back through the
 * AuditView methods, which use those fields to replace or append data and to report the state. The
 * flags loadingMore and requestPending plus queuedSize let one listener-driven request run at a
 * time, and a pull-to-refresh resends offset 0 through the same listener.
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

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 回复审核
 */

public class ReplyAuditFragment extends BamenFragment implements AuditView {

    @BindView(R.id.swipe_refresh_Layout)
    PageSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_post)
    PageRecyclerView recyclerPost;
    @BindView(R.id.id_activity_offline)
    LinearLayout mLayoutOffLine;
    @BindView(R.id.id_activity_loadlose)
    LinearLayout mLayoutLoadLose;
    @BindView(R.id.id_activity_emptyView)
    LinearLayout mEmptyView;
    @BindView(R.id.csv)
    ContentStatusView csv;

    /**
     * Holds the time of the last pull gesture, whether or not it was accepted, and onRefresh
     * compares the next pull against it.
     */
    private long lastRefreshTime;
    private List<AuditInfo> currentList;
    private String forumId;
    private AuditAdapter auditAdapter;
    private PagedAdapter<AuditInfo> loadMoreAdapter;
    private AuditPresenter presenter;
    private LinearLayoutManager layoutManager;
    private ArrayList<AuditInfo> auditList;
    private ArrayList<AuditInfo> moreAuditList;
    private Handler handler = new Handler();
    /**
     * Offset of the page last requested by the load listener; onAuditLoaded uses it to choose
     * between replacing and appending, and sendQueuedRequest resends with it.
     */
    private int pageOffset = 0;
    private int requestCount = 1;
    /**
     * Gate for listener-driven loads: it starts false, becomes true on a successful response or a
     * started refresh, and becomes false on an error; while it is false, page requests from the
     * adapter are dropped.
     */
    public boolean loadingMore = false;
    /**
     * True while a listener-driven request is waiting for its response.
     */
    private boolean requestPending = false;
    /**
     * Page size of a request that arrived while another one was pending; 0 means none is queued,
     * and a newer request overwrites an older one.
     */
    private int queuedSize = 0;
    private PagedAdapter.LoadCallback loadCallback;

    /**
     * The bundle starts empty; the host puts the board's "forumId" in it.
     */
    public static ReplyAuditFragment newInstance() {
        Bundle args = new Bundle();
        ReplyAuditFragment fragment = new ReplyAuditFragment();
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
        Bundle args = getArguments();
        if (args != null) {
            forumId = args.getString("forumId");
        }
        loadData();
    }

    private void loadData() {
        // requestCount starts at 1, so only the first call creates the presenter and fetches
        // offset 0, size 10; later calls only rebuild the list.
        if (requestCount == 1) {
            presenter = new AuditPresenter(getActivity(), this);
            presenter.getAuditList("2", 0, 10, forumId);
        }
        requestCount++;
        initRecyclerView();
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setProgressViewOffset(false, 150, 350);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerPost.setLayoutManager(layoutManager);
        auditAdapter = new AuditAdapter(getContext(), presenter, "2");
        // PagedAdapter wraps AuditAdapter and asks for further pages through the listener below,
        // passing a callback that onAuditLoaded and onLoadError later report to.
        loadMoreAdapter = new PagedAdapter<>(auditAdapter, "");
        loadMoreAdapter.setLoadListener(new PagedAdapter.LoadListener() {
            @Override
            public void load(int offset, final int pageSize, PagedAdapter.LoadCallback callback) {
                // The callback and the offset are kept in fields because the response arrives
                // through the AuditView methods, not as a return value of this call.
                loadCallback = callback;
                pageOffset = offset;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // One request is in flight at a time; a later one waits for the earlier
                        // response.
                        if (loadingMore) {
                            // Example: a request for offset 10 is in flight when the adapter asks
                            // for offset 20 with size 10. queuedSize becomes 10 and pageOffset is
                            // already 20, so the offset-10 response is dropped and offset 20 is
                            // fetched.
                            if (requestPending) queuedSize = pageSize;
                            else {
                                requestPending = true;
                                presenter.getAuditList("2", pageOffset, pageSize, forumId);
                            }
                        }
                    }
                });

            }
        });
        recyclerPost.setAdapter(loadMoreAdapter);
        initListeners();
    }

    private void initListeners() {
        currentList = auditAdapter.getData();
        auditAdapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
            //跳转评论详情
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                // Takes the id at the clicked position from the adapter's data list captured at
                // the start of initListeners.
                bundle.putString("b_comment_id", currentList.get(position).id);
                bundle.putString("forumId", forumId);
                bundle.putBoolean("jumpState", true);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls less than 2050 ms apart are rejected, and the time is reset even on a
                // rejected pull. With pulls at 0, 1500 and 3000 ms, only the first runs, because
                // 3000 − 1500 = 1500.
                if (System.currentTimeMillis() - lastRefreshTime < 2050) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // loadingMore is set before startRefresh so that the load posted by
                            // the listener gets past its gate.
                            loadingMore = true;
                            presenter.reload(forumId);
                            startRefresh(loadMoreAdapter);
                        }
                    });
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

                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Swipe-to-refresh is enabled only when the list has no children or the first
                // visible child's top is not above the list's top, so a scroll gesture in mid-list
                // is not taken as a pull.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

    }


    @Override
    public void showMessageAndReload(MsgInfo msgInfo) {
        ToastUtils.show(getContext(), msgInfo.msg);
        // After the server's message is shown, the same board is reloaded.
        presenter.reload(forumId);
    }


    @Override
    public void onAuditLoaded(AuditBean auditBean) {
        loadingMore = true;
        // If another request was queued while this one was pending, this response is dropped and
        // the queued one is sent instead.
        if (sendQueuedRequest()) return;
        // Offsets 0–9 count as the first page and replace the data; any larger offset appends, so
        // offset 10 adds the second page below the first.
        if (pageOffset >= 0 && pageOffset < 10) {
            auditList = auditBean.data;
            auditAdapter.setData(auditList);
            loadCallback.onLoadSuccess();
        } else {
            moreAuditList = auditBean.data;
            auditAdapter.addData(moreAuditList);
            loadCallback.onLoadSuccess();
        }
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onErrorShown(String message) {

    }

    @Override
    public void onLoadError(int code) {
        // An error closes the load gate until the next success or refresh.
        loadingMore = false;
        if (sendQueuedRequest()) return;
        // Code 1001 empties the list and shows the empty state, 1002 shows the failed state, and
        // any other code changes nothing further.
        if (code == 1001) {
            auditAdapter.getData().clear();
            loadCallback.onLoadEmpty();
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            if (code == 1002) {
                loadCallback.onLoadFailed();
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHintShown(String msg) {
    }

    private boolean sendQueuedRequest() {
        // Runs first in both response handlers so the pending flag is cleared. It returns true
        // only when a queued size was sent, and queuedSize is 0 again afterwards.
        requestPending = false;
        if (queuedSize == 0) return false;
        requestPending = true;
        presenter.getAuditList("2", pageOffset, queuedSize, forumId);
        queuedSize = 0;
        return true;
    }

    @Override
    public void postAuditEvent(AuditBean auditBean) {
        EventBus.getDefault().post(auditBean);
    }

    private void startRefresh(final PagedAdapter adapter) {
        // Drives the same load listener used for paging, with offset 0, size 10 and a callback
        // that sets the adapter state directly; this callback replaces the stored loadCallback.
        adapter.getLoadListener().load(0, 10, new PagedAdapter.LoadCallback() {
            @Override
            public void onLoadSuccess() {
                adapter.setLoadSuccess();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed() {
                adapter.setLoadFailed();
            }

            @Override
            public void onLoadEmpty() {
                adapter.setLoadEmpty();
            }

            @Override
            public void onLoadEnd() {
                adapter.setLoadEnd();
            }
        });

        // The spinner stops as soon as the request is posted, not when its response arrives.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }
}
