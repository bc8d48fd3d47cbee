/*
 * Shows pages of the user's comments, with each row's text and formatted time. onViewCreated
 * builds an inline adapter and wires pull-to-refresh to page 1 and load-more to the next page, and
 * both go through load. The answer callback uses the shared pageNum to replace or append rows and
 * to decide when the list has ended.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreTopicService;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.RequestParamsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The user's comments on apps: their text, score and time, newest first. */
public class MyCommentsFragment extends BamenFragment {

    /**
     * Sent as pageSize; an answer shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<CommentListInfo, BaseViewHolder> adapter;
    /**
     * The page last asked for: refresh sets it to 1, load-more raises it, and a failure lowers it
     * back.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.storeshare_list_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row binds only the comment's text and its creation time from the item layout.
        adapter = new BaseQuickAdapter<CommentListInfo, BaseViewHolder>(R.layout.my_comment_item, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CommentListInfo item) {
                helper.setText(R.id.tv_my_comment_content, item.getContent());
                // createTime is read as milliseconds since the epoch, the unit Date(long) takes,
                // before DateUtils formats it.
                helper.setText(R.id.tv_my_comment_time, DateUtils.formatTime(new Date(item.getCreateTime())));
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            // A refresh starts again from page 1, whose answer replaces the rows.
            pageNum = 1;
            load();
        });
        adapter.setOnLoadMoreListener(() -> {
            // Moved on before the request so load sends the next page; onFailure undoes it.
            pageNum++;
            load();
        }, recyclerView);
        load();
    }

    private void load() {
        Map<String, Object> params = RequestParamsUtils.getCommonParams(getContext());
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        StoreTopicService.get().myComments(params).enqueue(new StoreCallback<List<CommentListInfo>>() {
            @Override
            protected void onSuccess(List<CommentListInfo> content) {
                if (adapter == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                if (pageNum == 1) {
                    // Page 1 replaces the rows; later pages are appended after them.
                    adapter.setNewData(content);
                } else {
                    adapter.addData(content);
                }
                // For example, 4 comments fewer than 10 ends the list. On page 1 the true argument
                // hides the adapter library's no-more footer.
                if (content.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(pageNum == 1);
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Rolls back the failed page, so after page 2 fails pageNum is 1 and the next
                // load-more asks for page 2 again.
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
