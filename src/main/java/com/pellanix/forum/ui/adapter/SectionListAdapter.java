/*
 * Shows the forum's boards as a list, one dz_item_board row per BForumInfo. The layout id goes to
 * BaseRecyclerAdapter, and this class supplies the holder through onCreateItemHolder and fills it
 * in onBindItem with icon, name, post count and introduction. A tap on a row's layout sends an
 * analytics event and opens BoradDetailActivity for that board.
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

import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.widget.ForumRoundCardImageView;
import com.pellanix.forum.http.bean.forum.BForumInfo;
import com.pellanix.forum.ui.BoradDetailActivity;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 板块列表
 */
public class SectionListAdapter extends
		BaseRecyclerAdapter<BForumInfo, BaseRecyclerViewHolder> {

	/**
	 * Used for string formatting, analytics and starting the board screen.
	 */
	private Context context;

	public SectionListAdapter(Context context) {
		// Every row uses this layout; there is one view type.
		super(R.layout.dz_item_board);
		this.context = context;
	}

	@Override
	protected BaseRecyclerViewHolder onCreateItemHolder(View view, int viewType) {
		// The holder created here is the one onBindItem casts back, so both must use
		// ItemViewHolder.
		return new ItemViewHolder(view);
	}

	@Override
	protected void onBindItem(BaseRecyclerViewHolder baseHolder, final BForumInfo info,
			int position, int viewType) {
		ItemViewHolder holder = (ItemViewHolder) baseHolder;
		holder.icon.setIconImage(info.head_img_url);
		holder.title.setText(info.forum_name);
		// forum_all_speak_num fills the borad_post_number format string.
		holder.desc.setText(context.getString(R.string.borad_post_number, info.forum_all_speak_num));
		holder.mTvFourmIntroduction.setText(info.forum_introduction);
		// The lambda captures this bind's info, so a reused row opens the board it currently
		// shows.
		holder.item_layout.setOnClickListener(view -> {
			openForum(info,view);
		});
	}

	private void openForum(BForumInfo info,View view){
		//埋点上报
		TCAgent.onEvent(context, DeviceUtils.getChannel(context)+"论坛更多板块点击", info.forum_name);
		Intent boradIntent = new Intent(context, BoradDetailActivity.class);
		Bundle bundle = new Bundle();
		// Both the board id and its name are passed, under "forumId" and "forumName".
		bundle.putString("forumId", info.id);
		bundle.putString("forumName", info.forum_name);
		boradIntent.putExtras(bundle);
		// Started with startActivity, so no result comes back to the caller.
		context.startActivity(boradIntent);
	}

	public class ItemViewHolder extends BaseRecyclerViewHolder {

		@BindView(R.id.sv_boradlist_icon)
		ForumRoundCardImageView icon;

		/**
		 * Uses the library's title id, the same one the binding class looks up.
		 */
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
			// Fields are bound before the first onBindItem; the Unbinder is not kept.
			ButterKnife.bind(this, view);
		}
	}

}
