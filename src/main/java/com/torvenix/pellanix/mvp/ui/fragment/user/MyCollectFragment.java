/*
 * Shows pages of the user's apps: favourites when built with collect true, played apps otherwise.
 * onViewCreated wires pull-to-refresh to page 1 and load-more to the next page, and both go
 * through load. The answer callback uses the shared pageNum to decide whether to replace or append
 * the rows, and whether the list has ended. A tap on a row opens the app through JumpUtils.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreTopicService;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommonAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.util.RequestParamsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The user's favourite apps (collect) or the apps they played: pages of apps that open their detail. */
public class MyCollectFragment extends BamenFragment {

    /**
     * Sent as pageSize; any answer shorter than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout refreshLayout;
    private AppCommonAdapter adapter;
    /**
     * Picks the request "type": "collect" when true, "played" when false.
     */
    private boolean collect;
    /**
     * Moved before each request and rolled back on a failure, so it always names the page last
     * asked for.
     */
    private int pageNum = 1;

    /**
     * The choice goes into the arguments under "collect", which onViewCreated reads.
     */
    public static MyCollectFragment newInstance(boolean collect) {
        MyCollectFragment fragment = new MyCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("collect", collect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.storeshare_list_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        collect = getArguments().getBoolean("collect");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AppCommonAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            AppInfoEntity app = adapter.getData().get(position);
            // Rows without an app do nothing. Otherwise the app's jump URL opens, with its id
            // passed as a one-string array.
            if (app.getApp() != null) {
                JumpUtils.jump(getContext(), app.getApp().getJumpUrl(), new String[]{String.valueOf(app.getApp().getId())});
            }
        });
        refreshLayout.setOnRefreshListener(layout -> {
            pageNum = 1;
            load();
        });
        adapter.setOnLoadMoreListener(() -> {
            // Moved on before the request; onFailure undoes it.
            pageNum++;
            load();
        }, recyclerView);
        load();
    }

    private void load() {
        Map<String, Object> params = RequestParamsUtils.getCommonParams(getContext());
        params.put("type", collect ? "collect" : "played");
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        StoreTopicService.get().myApps(params).enqueue(new StoreCallback<List<AppInfoEntity>>() {
            @Override
            protected void onSuccess(List<AppInfoEntity> content) {
                if (adapter == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                // Page 1 replaces the rows, whether from the first load or a refresh; later pages
                // are appended.
                if (pageNum == 1) {
                    adapter.setNewData(content);
                } else {
                    adapter.addData(content);
                }
                // For example, 7 apps fewer than 10 ends the list. Passing true on page 1 hides
                // the adapter library's no-more footer, so a short first page shows no end label.
                if (content.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(pageNum == 1);
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Undoes the increment, so a failed page 3 leaves pageNum at 2 and the next
                // load-more asks for page 3 again.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (adapter != null) {
                    refreshLayout.finishRefresh();
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
