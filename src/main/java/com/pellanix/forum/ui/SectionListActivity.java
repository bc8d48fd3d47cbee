/*
 * Lists the boards of one aggregate. initialize reads the aggregate id and name from the extras,
 * titles the page with the name and requests the boards from ForumApi. A good reply replaces the
 * adapter's rows; any other outcome shows a toast with the server's or the error's message.
 */
package com.pellanix.forum.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.BoradBean;
import com.pellanix.forum.ui.adapter.SectionListAdapter;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

/**
 * All the boards of a group of boards, opened with the extras "b_forum_aggregate_id" and
 * "b_forum_aggregate_name"; a tap on a board opens it.
 */
public class SectionListActivity extends BaseAppCompatActivity {
    private SectionListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.forumboard_activity_section_list;
    }

    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getExtras();
        // Without extras both values stay null, and the request still goes out with a null id.
        String aggregateId = bundle != null ? bundle.getString("b_forum_aggregate_id") : null;
        String name = bundle != null ? bundle.getString("b_forum_aggregate_name") : null;
        ((TextView) findViewById(R.id.forumboard_title)).setText(name);
        findViewById(R.id.forumboard_back).setOnClickListener(v -> finish());
        adapter = new SectionListAdapter(this);
        PageRecyclerView recyclerView = (PageRecyclerView) findViewById(R.id.forumboard_list);
        recyclerView.setup(new LinearLayoutManager(this), false, adapter);
        ForumApi.getAggregateBoards(this, aggregateId, new ApiCallback<BoradBean>() {
            @Override
            public void onSuccess(BoradBean data) {
                // state is compared as the string "1". A reply that fails this check or has no
                // list leaves the current rows as they are.
                if (!"1".equals(data.state) || data.show_modelData_list == null) {
                    ToastUtils.show(SectionListActivity.this, data.msg);
                    return;
                }
                // Clearing before adding makes a repeated reply replace the list instead of
                // doubling it; notifyDataSetChanged then redraws every row.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(data.show_modelData_list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(SectionListActivity.this, msg);
            }
        });
    }
}
