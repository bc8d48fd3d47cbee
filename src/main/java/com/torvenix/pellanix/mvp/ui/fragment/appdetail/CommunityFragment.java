/*
 * Shows a game's board header and its posts in one paged list. CommunityAdapter holds and draws
 * the posts; the inner HeaderAdapter puts a header row in front and forwards the other rows to it;
 * PagedAdapter wraps HeaderAdapter and asks for pages through load. load records the callback and
 * start position and asks the presenter object for topics. The answer comes back through the
 * ForumTopicView methods, which fill or extend CommunityAdapter and then report success, empty, no
 * more or error to the recorded callback. pending and pendingOffset hold only the latest request.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.forum.http.bean.forum.ForumsInfo;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.ui.base.PagedAdapter;
import com.pellanix.forum.ui.presenter.impl.OnItemClickListener;
import com.pellanix.forum.ui.view.ForumTopicView;
import com.torvenix.pellanix.mvp.ui.adapter.CommunityAdapter;

/**
 * The community tab of an app's detail screen: the game's board (its name and post count as the
 * list's first row) and its posts, page by page; a post opens its topic.
 */
public class CommunityFragment extends Fragment implements ForumTopicView {

    /** Set by the detail screen when a post was added, so the list reloads. */
    public boolean needRefresh;

    private String appId;
    private ForumsInfo.ForumModel forumModel;
    private OnItemClickListener presenter;
    private CommunityAdapter communityAdapter;
    private PagedAdapter<TopicInfo> adapter;
    /**
     * The paged adapter's callback for the request in flight, with the start position it was sent
     * with; the view methods below use both to finish that request.
     */
    private PagedAdapter.LoadCallback pending;
    private int pendingOffset;

    public static CommunityFragment newInstance(String appId, boolean isGame, ForumsInfo.ForumModel forumModel) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        bundle.putBoolean("isGame", isGame);
        bundle.putSerializable("forumModel", forumModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PagedAdapter<TopicInfo> getAdapter() {
        return adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        appId = args.getString("appId");
        forumModel = (ForumsInfo.ForumModel) args.getSerializable("forumModel");
        // The game flag becomes "1" or an empty string here, while the other string arguments are
        // fixed.
        presenter = new OnItemClickListener(appId, args.getBoolean("isGame") ? "1" : "", "", getContext(), this);
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        communityAdapter = new CommunityAdapter(getContext());
        // Upvote taps on a post go straight to the presenter object.
        communityAdapter.setCallback(presenter::onUpvote);
        communityAdapter.setOnItemClickListener((view, position) -> openTopic(communityAdapter.getDataList().get(position)));
        // communityAdapter must already exist at this point, because the HeaderAdapter constructor
        // registers an observer on it.
        adapter = new PagedAdapter<>(new HeaderAdapter(), "");
        adapter.setLoadListener(this::load);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** A page of posts from the offset; the first page replaces the list. */
    private void load(int offset, int count, PagedAdapter.LoadCallback callback) {
        // Any offset after the first is replaced by the number of posts already held. For example,
        // with 20 posts loaded the next page starts at 20, whatever offset the paged adapter
        // gives.
        int start = offset == 0 ? 0 : communityAdapter.getDataList().size();
        pending = callback;
        pendingOffset = start;
        presenter.loadTopicList("1", "", start, count, "");
    }

    private void openTopic(TopicInfo topic) {
        Intent intent = new Intent(getContext(), TopicActivity.class);
        intent.putExtra("topicId", topic.id);
        startActivity(intent);
    }

    @Override
    public void showTopicList(TopicListInfo topicList) {
        // pendingOffset chooses between replacing and appending. A value of 0 means a first page,
        // so a reload from the top replaces the list instead of doubling it.
        if (pendingOffset == 0) {
            communityAdapter.setData(topicList.data);
        } else {
            communityAdapter.addData(topicList.data);
        }
        // A page has arrived, so the flag set by the detail screen is cleared.
        needRefresh = false;
        if (pending != null) {
            pending.onSuccess();
        }
    }

    @Override
    public void showNoData(String msg) {
        // A no-data answer with no recorded request is ignored.
        if (pending == null) {
            return;
        }
        // An empty first page clears the list and reports an empty board; an empty later page only
        // ends paging.
        if (pendingOffset == 0) {
            communityAdapter.setData(null);
            pending.onEmpty();
        } else {
            pending.onNoMore();
        }
    }

    @Override
    public void showError(String msg) {
        if (pending != null) {
            pending.onError();
        }
    }

    /**
     * The posts under a first row that shows the board; CommunityAdapter draws the row at
     * position p from post p - 1.
     */
    private class HeaderAdapter extends BaseListAdapter<TopicInfo> {
        /**
         * View type of the header row; every other row is reported as type 0.
         */
        private static final int TYPE_HEADER = 1;

        HeaderAdapter() {
            // Only a full data change in the posts adapter is passed on, as a full redraw of this
            // adapter.
            communityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the number of posts, for the header, so the header still shows when
            // there are no posts.
            return communityAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                TextView header = new TextView(parent.getContext());
                // setPadding takes pixels, so the padding does not scale with screen density.
                header.setPadding(24, 24, 24, 24);
                return new RecyclerView.ViewHolder(header) {
                };
            }
            return communityAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                // Without a board model, or without its board, the header stays blank.
                if (forumModel != null && forumModel.b_forum != null) {
                    ((TextView) holder.itemView).setText(forumModel.b_forum.forum_name + "  " + forumModel.b_forum.post_num + "帖");
                }
                return;
            }
            // The outer position is passed on unchanged.
            communityAdapter.onBindViewHolder(holder, position);
        }
    }
}
