/*
 * Shows a paged, pull-to-refresh list of topics and opens a topic's detail screen on tap. initView
 * sets up the action bar and then the list: it creates the presenter, wraps the refresh layout in
 * a LoadSir status view and requests page 1. The presenter answers through showTopics, which reads
 * only the first template of the response, replaces or appends data depending on pageNum, and
 * switches between loading, error, timeout, empty and content views.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.TopicDetailsEntity;
import com.torvenix.pellanix.data.appdetails.TopicEntity;
import com.torvenix.pellanix.mvp.contract.SpecialTopicContract;
import com.torvenix.pellanix.mvp.presenter.SpecialTopicPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AllTopicsAdapter;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * 全部专题列表页面
 */
public class AllTopicsActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener, SpecialTopicContract.TopicsView, OnRefreshListener {

    /**
     * AllTopicsActivity_ViewBinding assigns these fields directly, so they cannot be private.
     */
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Read from the intent by initActionBar before initRecyclerView hands it to the adapter, and
     * reused as the analytics event id on item clicks.
     */
    String title;
    private SpecialTopicContract.TopicsPresenter presenter;
    private AllTopicsAdapter adapter;
    /**
     * 1-based page last requested; showTopics uses it to tell a first load (replace data) from a
     * later page (append).
     */
    private int pageNum = 1;
    /**
     * -1 means no data set filter, so the parameter is left out of requests.
     */
    private int dataSetId = -1;
    private LoadService loadService;

    @Override
    public int getLayoutId() {
        return R.layout.all_topics_activity;
    }

    private void registerLoadSir() {
        // The reload listener reads loadService only when a status view is tapped, after this
        // assignment has finished; it shows the loading view and restarts from page 1.
        loadService = LoadSir.getDefault().register(refreshLayout, (Callback.OnReloadListener) v -> {
            loadService.showCallback(LoadingCallback.class);
            loadFirstPage();
        });
    }

    @Override
    public void initView() {
        initActionBar();
        initRecyclerView();
    }

    private void initActionBar() {
        // A null or empty extra falls back to the all-topics string for the displayed title, but
        // the field keeps the raw value.
        title = getIntent().getStringExtra("title");
        //标题栏
        actionBar.setMiddleTitle(TextUtils.isEmpty(title) ? this.getResources().getString(R.string.all_topics) : title, "");
        actionBar.setActionBarBackgroundColor("");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void initRecyclerView() {
        // The presenter must exist before loadFirstPage at the end of this method sends the first
        // request.
        presenter = new SpecialTopicPresenter(this);
        //创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AllTopicsAdapter(null);
        adapter.setTitle(title);
        recyclerView.setAdapter(adapter);
        registerLoadSir();
        loadService.showCallback(LoadingCallback.class);
        // Paging comes from the adapter's load-more listener; the refresh layout only handles
        // pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setOnItemClickListener(this);
        // Parsed before loadFirstPage so the first request carries the filter; a missing or
        // non-numeric extra gives -1.
        dataSetId = NumberUtils.parseInt(getIntent().getStringExtra("dataSetId"), -1);
        loadFirstPage();
    }

    @Override
    public void showTopics(TopicEntity topics) {
        refreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        if (topics == null || topics.getTemplates() == null || topics.getTemplates().size() == 0) {
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                // Undoes the increment from loadNextPage so the next load-more asks for the same
                // page again.
                pageNum--;
                adapter.loadMoreFail();
            }
        } else {
            if (pageNum == 1) {
                // Only the first template's data is shown; a successful page 1 with no items shows
                // the empty view instead of the list.
                if (topics.getTemplates().get(0).getData() == null || topics.getTemplates().get(0).getData().size() == 0) {
                    EmptyViewHelper.showEmptyView(loadService, "", com.torvenix.forum.R.drawable.no_data_page);
                } else {
                    loadService.showSuccess();
                    adapter.setNewData(topics.getTemplates().get(0).getData());
                }
            } else if (topics.getTemplates() != null && topics.getTemplates().size() != 0) {
                adapter.addData(topics.getTemplates().get(0).getData());
            }
        }
        // Runs after the new items were added, so adapter.getData() already counts them.
        if (topics != null && topics.getTemplates() != null && topics.getTemplates().size() != 0 && topics.getTemplates().get(0).getData() != null ) {
            // A page under 10 items is taken as the last. Example: page 1 returns 4 items and the
            // adapter holds 4 (under 6), so loadMoreEnd(true) hides the end footer; page 2 returns
            // 7 after 10, the adapter holds 17, so the footer stays.
            if (topics.getTemplates().get(0).getData().size() < 10) {
                if (adapter.getData().size() < 6) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreEnd(false);
                }
            } else {
                // This tests the number of templates, not items; the preload threshold of 6 is set
                // only when exactly 10 templates arrive.
                if (topics.getTemplates().size() == 10) {
                    adapter.setPreLoadNumber(6);
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1, so showTopics replaces the list rather than
        // appending.
        loadFirstPage();
    }

    private void loadNextPage() {
        pageNum++;
        Map<String, Object> params = RequestParamsUtils.getBaseParams(this);
        params.put("pageNum", pageNum);
        if (dataSetId != -1) {
            params.put("dataSetId", dataSetId);
        }
        presenter.loadTopics("special-topic", params);
    }

    private void loadFirstPage() {
        pageNum = 1;
        Map<String, Object> params = RequestParamsUtils.getBaseParams(this);
        params.put("pageNum", pageNum);
        if (dataSetId != -1) {
            params.put("dataSetId", dataSetId);
        }
        presenter.loadTopics("special-topic", params);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are cast to TopicDetailsEntity; a non-numeric dataId is sent as 0 and the id as a
        // string.
        TopicDetailsEntity data = (TopicDetailsEntity) adapter.getData().get(position);
        // title + "" turns a null title into the text "null" for the event id.
        TCAgent.onEvent(this, title + "", data.getName());
        Intent intent = new Intent(this, ThematicDetailsActivity.class);
        intent.putExtra("jump_common_list_detaid", NumberUtils.parseInt(data.getDataId(), 0));
        intent.putExtra("jump_common_list_filter", data.getFilter());
        intent.putExtra("specialId", String.valueOf(data.getId()));
        intent.putExtra("title", data.getName());
        intent.putExtra("tdCodeName", data.getDescribe());
        intent.putExtra("imageurl", data.getBackgroundUrl());
        startActivity(intent);
    }

}
