/*
 * Lists forum boards and opens a board's detail screen on tap. The base adapter is given
 * dz_item_board as the row layout, onCreateItemHolder wraps each row in ItemViewHolder, and
 * onBindItem fills the icon, name, post count and introduction from a BForumInfo before wiring the
 * row layout's click to openForumDetail.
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

import com.pellanix.basecommonlib.widget.ForumRoundCardImageView;
import com.pellanix.forum.http.bean.forum.BForumInfo;
import com.pellanix.forum.ui.BoradDetailActivity;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.tendcloud.tenddata.TCAgent;

/*板块列表适配器*/
public class BoradAdapter extends BaseRecyclerAdapter<BForumInfo,BaseRecyclerViewHolder> {
    private Context context;

    public BoradAdapter(Context context) {
        super(R.layout.dz_item_board);
        this.context = context;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemHolder(View view,int viewtype) {
        return new ItemViewHolder(view);
    }


    @Override
    protected void onBindItem(BaseRecyclerViewHolder holder, BForumInfo list, int pos,int type) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.icon.setIconImage(list.head_img_url);
        itemViewHolder.title.setText(list.forum_name);
        // The post count is formatted into the borad_post_number string resource, which therefore
        // must take one format argument.
        itemViewHolder.desc.setText(context.getString(R.string.borad_post_number, list.forum_all_speak_num));
        itemViewHolder.mTvFourmIntroduction.setText(list.forum_introduction);
        // The lambda captures this row's BForumInfo, so the listener is replaced on every bind to
        // match the recycled view.
        itemViewHolder.item_layout.setOnClickListener(v -> openForumDetail(list, v));
    }


    private void openForumDetail(BForumInfo list, View v) {
        // Records an analytics event tagged with the board id before navigating.
        TCAgent.onEvent(context, "社区-版块-进入详情", list.id);
        Intent intent = new Intent(context, BoradDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen is given the board only through the forumId and forumName extras, so
        // these keys must match what it reads.
        bundle.putString("forumId", list.id);
        bundle.putString("forumName",list.forum_name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public class ItemViewHolder extends  BaseRecyclerViewHolder {
        @BindView(R.id.sv_boradlist_icon )
        ForumRoundCardImageView icon;
        @BindView(com.daasuu.ei.R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.item_layout)
        LinearLayout item_layout;
        @BindView(R.id.tv_forum_introduction)
        TextView mTvFourmIntroduction;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
