/*
 * Shows a paged list of tip records. initView reads the target's ids from the intent, wraps a
 * RewardRecordAdapter in a PagedAdapter and gives it loadPage as its loader. PagedAdapter calls
 * loadPage for the first page when it is attached, and for later pages as its footer shows.
 * Pull-to-refresh calls the same loader at offset 0 with its own callback. loadPage asks ForumApi
 * for records at the given offset and count, replaces the rows on offset 0 and appends otherwise,
 * then reports the outcome so the footer state follows.
 */
package com.pellanix.forum.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.RewardRecordBean;
import com.pellanix.forum.http.bean.forum.RewardRecordinfos;
import com.pellanix.forum.ui.adapter.RewardRecordAdapter;
import com.pellanix.forum.ui.base.PagedAdapter;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.virtual.R;

import java.util.ArrayList;

/**
 * The tips given to a post (reward_type "1") or a reply, a page at a time, newest first. Extras:
 * b_foreign_id (the post or reply), reward_type, reward_user_id (its author).
 */
public class RewardRecordActivity extends BaseAppCompatActivity {

    private String foreignId;
    private String rewardType;
    private String rewardUserId;
    private RewardRecordAdapter adapter;
    private PagedAdapter<RewardRecordinfos> pagedAdapter;
    private PageSwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.dz_activity_reward_record;
    }

    @Override
    protected void initView() {
        // These three extras are passed unchanged to every getRewardRecords request; a missing one
        // stays null.
        foreignId = getIntent().getStringExtra("b_foreign_id");
        rewardType = getIntent().getStringExtra("reward_type");
        rewardUserId = getIntent().getStringExtra("reward_user_id");
        ((TextView) findViewById(R.id.tv_reward_record_title)).setText(R.string.forum_reward_record);
        findViewById(R.id.iv_reward_record_back).setOnClickListener(v -> finish());

        adapter = new RewardRecordAdapter(this);
        // pagedAdapter, not adapter, goes to the RecyclerView, so that the footer row and paging
        // work; adapter only holds the rows.
        pagedAdapter = new PagedAdapter<>(adapter, "");
        pagedAdapter.setLoadListener(this::loadPage);
        PageRecyclerView recyclerView = findViewById(R.id.recycler_reward_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(pagedAdapter);
        refreshLayout = findViewById(R.id.swipe_refresh_Layout);
        // A refresh reloads from offset 0 through the same loader, so on success the first page
        // replaces the rows instead of being added to them.
        refreshLayout.setListener(() -> pagedAdapter.getLoadListener().load(0, PagedAdapter.PAGE_SIZE,
                new PagedAdapter.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        pagedAdapter.setLoadSuccess();
                    }

                    @Override
                    public void onFailure() {
                        pagedAdapter.setLoadFailure();
                    }

                    @Override
                    public void onEmpty() {
                        pagedAdapter.setLoadEmpty();
                    }
                }));
    }

    private void loadPage(final int offset, int count, final PagedAdapter.LoadCallback callback) {
        ForumApi.getRewardRecords(this, foreignId, rewardType, rewardUserId, offset, count,
                new ApiCallback<RewardRecordBean>() {
                    @Override
                    public void onSuccess(RewardRecordBean data) {
                        // Both success and failure stop the refresh spinner, whether the load came
                        // from a pull or from paging.
                        refreshLayout.setRefreshingState(false);
                        // A reply with a non-success state is treated as a failed load, so the
                        // footer offers a tap to retry.
                        if (data.state != ApiCode.SUCCESS) {
                            callback.onFailure();
                            return;
                        }
                        // A null data list counts as empty, so an offset-0 reply with no records
                        // shows the empty state instead of throwing.
                        ArrayList<RewardRecordinfos> records = data.data != null ? data.data : new ArrayList<>();
                        // Only an empty first page means an empty list. An empty later page goes
                        // to onSuccess, where PagedAdapter sees fewer than PAGE_SIZE new items and
                        // shows the end: with 20 held before and 0 added, 0 < 10 gives END.
                        if (offset == 0 && records.isEmpty()) {
                            adapter.setData(records);
                            callback.onEmpty();
                        } else {
                            if (offset == 0) {
                                adapter.setData(records);
                            } else {
                                adapter.addData(records);
                            }
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshLayout.setRefreshingState(false);
                        callback.onFailure();
                    }
                });
    }
}
