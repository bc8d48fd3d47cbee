/*
 * Shows a paged list of audit entries for one forum, driven by AuditPresenter through the
 * AuditView callbacks. onViewCreated asks for the first list and builds the RecyclerView, where a
 * PagedAdapter wraps AuditAdapter and sends later page requests through loadMore and requestPage.
 * Only one list request is in flight at a time, and extra requests wait in queuedPage. Responses
 * arrive in showAuditList or onAuditError: they first send any queued page, and otherwise fill or
 * extend AuditAdapter and report to the stored LoadCallback. Pull-to-refresh is throttled and
 * reloads through the adapter's loader, while onResume and each audit message ask the presenter
 * for audit info again.
 */
package com.pellanix.forum.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.AuditInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.adapter.AuditAdapter;
import com.pellanix.forum.ui.base.PagedAdapter;
import com.pellanix.forum.ui.presenter.impl.AuditPresenter;
import com.pellanix.forum.ui.view.AuditView;
import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostAuditFragment extends BamenFragment implements AuditView {

    /**
     * Paging wrapper around auditAdapter that shows the loading, error, empty and no-more footer
     * states; its load listener calls loadMore.
     */
    private PagedAdapter<AuditInfo> wrapAdapter;
    private AuditPresenter presenter;
    private String forumId;
    private AuditAdapter auditAdapter;
    private List<AuditInfo> auditList;
    /**
     * newData and moreData keep the last list used to replace or to extend the adapter's data.
     */
    private ArrayList<AuditInfo> newData;
    private ArrayList<AuditInfo> moreData;
    private Handler handler = new Handler();
    /**
     * Time in milliseconds of the last pull-to-refresh gesture; onRefresh compares it with the
     * current time.
     */
    private long lastRefreshTime;
    /**
     * Callback from the most recent loadMore call; showAuditList and onAuditError report their
     * outcome to it.
     */
    private PagedAdapter.LoadCallback loadCallback;
    /**
     * offset is the last offset the pager passed in, and showAuditList uses it to choose between
     * replace and append; page counts requestData calls, so the presenter is created only on the
     * first call.
     */
    private int offset = 0, page = 1;
    /**
     * requestPending is true from sending a list request until its response arrives; queuedPage
     * holds the newest page asked for meanwhile, with 0 meaning none.
     */
    private boolean requestPending = false;
    private int queuedPage = 0;
    public boolean loading = false;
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
     * The bundle is empty, so forumId read in onViewCreated stays null unless the caller puts
     * "forumId" into the arguments.
     */
    public static PostAuditFragment newInstance() {
        Bundle args = new Bundle();
        PostAuditFragment fragment = new PostAuditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId(){
        return R.layout.dz_fragment_audit;
    }

    @Override
    public void onLoadStart(String message) {

    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            forumId = bundle.getString("forumId");
        }
        requestData();
    }

    private void requestData(){
        // The presenter must exist before initRecycler, because AuditAdapter receives it.
        if (page==1){
            presenter = new AuditPresenter(getActivity(),this);
            //加载第一页数据
            presenter.loadAuditList("1",0,10,forumId);
        }
        // Because page has moved past 1, a second call keeps the presenter and only rebuilds the
        // list.
        page++;
        initRecycler();

    }

    private void initRecycler() {
        // Spinner starts at 150 px and rests at 350 px from the top.
        swipeRefreshLayout.setProgressViewOffset(false, 1 * 150, 50 * 7);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light
                , android.R.color.holo_orange_light, android.R.color.holo_green_light);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerPost.setLayoutManager(layoutManager);
        auditAdapter = new AuditAdapter(getContext(),presenter,"1");
        wrapAdapter = new PagedAdapter<>(auditAdapter,"");
        wrapAdapter.setLoadListener((offset, page, callback) -> {
            loadMore(offset, page, callback);
        });
        recyclerPost.setAdapter(wrapAdapter);
        bindListeners();

    }


    /**
     * Saves the callback and offset for the response handlers, then posts the request to the
     * handler so it runs on a later loop pass instead of inside the adapter's load call.
     */
    private void loadMore(int offset, int page, PagedAdapter.LoadCallback callback) {
        loadCallback = callback;
        this.offset = offset;

        // Send request internal
        handler.post(() -> {
            requestPage(page);
        });
    }

    private void requestPage(int page) {
        // Pages are requested only while loading is true. refreshData and showAuditList set it and
        // onAuditError clears it, so after an error nothing more loads until a refresh.
        // One request is in flight at a time; a later one waits for the earlier response.
        if (loading){
            // Example: page 2 is in flight and pages 3 and then 4 are asked for; queuedPage ends
            // at 4, so page 3 is never sent.
            if (requestPending) queuedPage = page;
            else {
                requestPending = true;
                presenter.loadAuditList("1",offset,page,forumId);
            }
        }
    }

    private void bindListeners() {
        // auditList is read once here, and onItemClick indexes into it by adapter position.
        auditList = auditAdapter.getData();

        auditAdapter.setOnItemClickListener((view, position) -> {
            onItemClick(view, position);
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            onRefresh();
        });

        recyclerPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no children, top stays 0, so refresh stays enabled on an empty list; a
                // first child at top -12 disables it.
                int top=0;
                if(recyclerView!=null && recyclerView.getChildCount()!=0)
                    top = recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(top>=0);//top>=0 可以刷新，top<0 不可刷新
            }
        });
    }

    private void onItemClick(View view, int position){
        // Opens TopicActivity with the clicked entry's id under the "topicId" key.
        Intent intent = new Intent(getContext(),TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId",auditList.get(position).id);
        intent.putExtras(bundle);
        Activity activity = getActivity();
        activity.startActivity(intent);
    }

    private void onRefresh(){
        // Example: a pull 1500 ms after the previous one only hides the spinner, while one 2100 ms
        // later posts refreshData. The time is stored in both cases, so quick repeated pulls keep
        // pushing the next allowed refresh back.
        long current = System.currentTimeMillis() - lastRefreshTime;
        if(current >= 2050L) {
            handler.post(() -> refreshData());
        } else if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        lastRefreshTime = System.currentTimeMillis();
    }

    private void refreshData(){
        // Setting loading first lets the loader's page request pass the gate in requestPage.
        loading = true;
        presenter.loadAuditInfo(forumId);
        loadAdapterPage(wrapAdapter);

    }

    private void loadAdapterPage(PagedAdapter adapter) {
        // Asks the adapter's loader for offset 0 and 10, and maps each result to the matching
        // footer state.
        adapter.getLoader().load(0, 10, new PagedAdapter.LoadCallback() {
            @Override
            public void onSuccess() {
                adapter.finishLoad();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                adapter.showError();
            }

            @Override
            public void onEmpty() {
                adapter.showEmpty();
            }

            @Override
            public void onNoMore() {
                adapter.showNoMore();
            }
        });

        // The spinner is hidden as soon as the request is issued, not when its response comes
        // back.
        if(swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAuditMessage(MsgInfo msgInfo) {
        ToastUtils.show(getContext(),msgInfo.msg);
        // Audit info is fetched again after each message so the counts follow the change.
        presenter.loadAuditInfo(forumId);
    }

    @Override
    public void showAuditList(AuditBean data) {
        loading = true;
        // When a page is queued, this response's data is dropped and the queued page is requested
        // instead.
        if (sendQueuedRequest()) return;
        // An offset from 0 to 9 marks the first page and replaces the list; for example 0 replaces
        // and 10 appends, and a negative offset also appends.
        if (offset>=0&&offset<10){
            newData = data.data;
            auditAdapter.setData(newData);
            loadCallback.onSuccess();
        }else {
            moreData = data.data;
            auditAdapter.appendData(moreData);
            loadCallback.onSuccess();
        }

    }

    @Override
    public void onAuditError(int code) {
        loading = false;
        // A queued page is still sent here, even though loading has just been cleared.
        if (sendQueuedRequest()) return;
        // Code 1001 clears the data and shows the empty state, code 1002 shows the error state,
        // and any other code only frees the request slot.
        if (code==1001){
            auditAdapter.getData().clear();
            loadCallback.onEmpty();
            wrapAdapter.notifyDataSetChanged();
        }else if (code==1002){
            loadCallback.onError();
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private boolean sendQueuedRequest() {
        // The slot is freed first, so a caller with nothing queued can send the next request.
        requestPending = false;
        if (queuedPage == 0) return false;
        requestPending = true;
        // The queued page is sent with the offset from the latest loadMore call.
        presenter.loadAuditList("1",offset,queuedPage,forumId);
        queuedPage = 0;
        return true;
    }

    @Override
    public void postAuditEvent(AuditBean data) {
        // Republishes the data on the default EventBus for any subscribers elsewhere.
        EventBus.getDefault().post(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created in onViewCreated, which runs before the first onResume.
        presenter.loadAuditInfo(forumId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
