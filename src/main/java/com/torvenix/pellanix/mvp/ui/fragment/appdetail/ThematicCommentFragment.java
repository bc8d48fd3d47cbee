/*
 * Shows a topic's comments in pages of PAGE_SIZE, with pull-to-refresh and load-more. pageNum is
 * the page being asked for: refresh sets it to 1, load-more raises it, and load sends it through
 * the presenter together with the topic id and the page size. showComments, called back by the
 * presenter, ends the refresh animation, replaces or appends rows depending on the page number,
 * and ends paging when a page comes back short.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.mvp.contract.ThematicCommentContract;
import com.torvenix.pellanix.mvp.presenter.ThematicCommentPresenter;
import com.torvenix.pellanix.mvp.ui.adapter.ThematicCommentAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.RequestParamsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The comments page of a special topic: pages of comments, newest first, refreshed after a post. */
public class ThematicCommentFragment extends BamenFragment implements ThematicCommentContract.View {

    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ThematicCommentAdapter adapter;
    private ThematicCommentContract.Presenter presenter;
    private int specialId;
    private int pageNum = 1;

    public static ThematicCommentFragment newInstance(int specialId, String title) {
        ThematicCommentFragment fragment = new ThematicCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("specialId", specialId);
        bundle.putString("title", title);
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
        // specialId is sent as targetId with every request.
        specialId = getArguments().getInt("specialId");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        presenter = new ThematicCommentPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter also receives the presenter and the title from the arguments.
        adapter = new ThematicCommentAdapter(new ArrayList<>(), presenter, getArguments().getString("title"));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> refresh());
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            load();
        }, recyclerView);
        load();
    }

    /** Loads the first page again (after the user posted a comment). */
    public void refresh() {
        // Resetting pageNum to 1 makes showComments replace the rows instead of appending.
        pageNum = 1;
        load();
    }

    private void load() {
        Map<String, Object> params = RequestParamsUtils.getCommonParams(getContext());
        params.put("targetId", specialId);
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        presenter.loadComments(params);
    }

    @Override
    public void showComments(List<CommentListInfo> comments) {
        if (adapter == null) {
            return;
        }
        // The refresh spinner is stopped on every answer, including a failed one.
        refreshLayout.finishRefresh();
        if (comments == null) {
            // A failed later page rolls pageNum back so the next load-more asks for it again; a
            // failed first page leaves the list as it was.
            if (pageNum > 1) {
                pageNum--;
                adapter.loadMoreFail();
            }
            return;
        }
        if (pageNum == 1) {
            adapter.setNewData(comments);
        } else {
            adapter.addData(comments);
        }
        // A short page means there is no more. For example, 7 comments on page 1 end paging, with
        // true passed because it is the first page, while a full 10 keeps load-more open.
        if (comments.size() < PAGE_SIZE) {
            adapter.loadMoreEnd(pageNum == 1);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
