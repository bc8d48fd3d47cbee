/*
 * Lists notice entries of type RecommendNotice, each shown as one title row from
 * dz_item_recommend_top_title. onBindItem sets the notice name and a click listener. The listener
 * logs a TCAgent event and starts TopicActivity with the notice's post id as topicId.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.forum.http.bean.forum.RecommendNotice;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.tendcloud.tenddata.TCAgent;

public class RecommendTopPostAdapter extends BaseRecyclerAdapter<RecommendNotice, BaseRecyclerViewHolder> {
    private final Context context;

    public RecommendTopPostAdapter(Context context) {
        // Gives a single row layout, and onCreateItemHolder ignores viewType, so every row becomes
        // an ItemViewHolder.
        super(R.layout.dz_item_recommend_top_title);
        this.context = context;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemHolder(View view, int viewType) {
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindItem(BaseRecyclerViewHolder holder, RecommendNotice data, int position, int type) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.title.setText(data.b_notice_name);
        // The listener is replaced on every bind, so a reused holder opens the notice it currently
        // shows.
        itemViewHolder.item_layout.setOnClickListener((view) -> openNotice(data, view));
    }

    /**
     * Only topicId is put into the bundle, without forumId or a topic object, and the screen is
     * opened with startActivity, so no result comes back. Here context is used as a plain Context,
     * with no Activity cast.
     */
    private void openNotice(RecommendNotice data, View view) {
        TCAgent.onEvent(context, "社区-推荐-公告", data.b_notice_name);
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", data.b_post_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public class ItemViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tvForumName)
        TextView title;

        @BindView(R.id.item_layout)
        LinearLayout item_layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
