/*
 * Displays TopicInfo posts as RecyclerView rows. Each row shows the author, title, introduction,
 * image strip, time, counters, a reward badge and a deletion marker. Rows are created with a click
 * listener that passes the tagged position to BaseListAdapter's onItemClickListener. Each bind
 * resets every view's visibility, so a recycled row shows only the current post. Tapping the image
 * strip opens TopicActivity for that post through openTopic. Each of the two constructors stores
 * either PostActions or TopicActions, alongside the context.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.mvp.view.PostActions;
import com.pellanix.forum.ui.mvp.view.TopicActions;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalPostAdapter extends BaseListAdapter<TopicInfo>
{

	private Context context;
	private TopicActions topicActions;
	/**
	 * Overwritten on every bind, so it holds the id of the most recently bound row, not of a row
	 * the user chose.
	 */
	private String topicId;
	private PostActions postActions;

	public PersonalPostAdapter(Context context, PostActions postActions)
	{
		this.context = context;
		this.postActions = postActions;
	}

	public PersonalPostAdapter(Context context, TopicActions topcActions)
	{
		this.context = context;
		this.topicActions = topcActions;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(context).inflate(R.layout.dz_item_personal_post, parent, false);
		itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onItemClickListener != null)
				{
					// Uses the position that onBindViewHolder stored in the tag.
					onItemClickListener.onItemClick(v, (int)v.getTag());
				}
			}
		});
		MyViewHolder holder = new MyViewHolder(itemView);

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		// Stores the position for the click listener; a recycled view gets its new position here.
		myViewHolder.itemView.setTag(position);

		final TopicInfo topicInfo = getData().get(position);

		//判断插入图片
		if (topicInfo.list_b_img != null && !topicInfo.list_b_img.isEmpty())
		{
			myViewHolder.mPl_Insertphoto.setVisibility(View.VISIBLE);
			myViewHolder.mPl_Insertphoto.setImages(context, topicInfo.getList_b_img());
		}
		else
		{
			myViewHolder.mPl_Insertphoto.setVisibility(View.GONE);
		}

		//判断插入视频
		if (topicInfo.list_b_video != null && !topicInfo.list_b_video.isEmpty())
		{
			myViewHolder.mPl_Insertphoto.setVisibility(View.GONE);
			String url = topicInfo.list_b_video.get(0).b_video_url;
			int playCount = topicInfo.video_play_num;
		}

		ImageLoader.loadImage(context, topicInfo.new_head_url, myViewHolder.mHv_HeadPhoto, R.drawable.bm_default_icon);
		myViewHolder.mTv_UserNick.setText(topicInfo.user_nick);
		myViewHolder.mTv_PostName.setText(topicInfo.post_name);

		// An audit state of "3" shows the deletion marker, and any other value hides it. Setting
		// both branches resets recycled rows.
		if("3".equals(topicInfo.audit_state)){

			myViewHolder.mIvDelState.setVisibility(View.VISIBLE);

		}else{

			myViewHolder.mIvDelState.setVisibility(View.GONE);

		}

		// The introduction is trimmed only for the empty test. A whitespace-only value such as "
		// " hides the view, while non-empty text is shown untrimmed.
		if (TextUtils.isEmpty(topicInfo.post_content_introduction.trim())) {
			myViewHolder.mTv_postContent.setVisibility(View.GONE);
		} else {
			myViewHolder.mTv_postContent.setVisibility(View.VISIBLE);
			myViewHolder.mTv_postContent.setText(topicInfo.post_content_introduction);
		}

		// A null or empty create_time clears the field, so a recycled row does not keep the
		// previous post's time.
		if(topicInfo.create_time !=null && !TextUtils.isEmpty(topicInfo.create_time)){
			myViewHolder.mTv_Posttime.setText(DateUtils.formatTime(topicInfo.create_time));
		} else {
			myViewHolder.mTv_Posttime.setText("");
		}

		myViewHolder.mTv_BrowseNum.setText(topicInfo.browse_num);
		myViewHolder.mTv_CommentNum.setText(topicInfo.comment_num);

		// The badge appears only for a positive bamen_dou_num, formatted through label_bamen_bean;
		// zero or a negative count hides it.
		if (topicInfo.bamen_dou_num > 0) {
			myViewHolder.rtvRewardNumber.setVisibility(View.VISIBLE);
			myViewHolder.rtvRewardNumber.setText(context.getString(R.string.label_bamen_bean, topicInfo.bamen_dou_num));
		} else {
			myViewHolder.rtvRewardNumber.setVisibility(View.GONE);
		}
		// The lambda captures this bind's topicInfo, and each bind replaces the listener, so a tap
		// opens the post currently shown in the row.
		myViewHolder.mPl_Insertphoto.setOnClickResultlistener(v -> openTopic(topicInfo, v));

		topicId = topicInfo.id;


	}

	/**
	 * Starts TopicActivity with the post id under the "topicId" extra. The id is read from
	 * topicInfo.id, not from the topicUids argument.
	 */
	private void openTopic(TopicInfo topicInfo, String topicUids) {
		Intent topicIntent = new Intent(context, TopicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("topicId", topicInfo.id);
		topicIntent.putExtras(bundle);
		context.startActivity(topicIntent);
	}

	/**
	 * Holds the twelve row views that onBindViewHolder updates on each bind.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.tv_mypost_postcontent)
		TextView mTv_postContent;
		@BindView(R.id.fl_mypost_more)
		FrameLayout mFl_PostMore;
		@BindView(R.id.hv_mypost_headphoto)
		CircleImageView mHv_HeadPhoto;
		@BindView(R.id.tv_mypost_postname)
		TextView mTv_UserNick;
		@BindView(R.id.ll_mypost_head)
		LinearLayout mLlMypostHead;
		@BindView(R.id.tv_mypost_posttitle)
		TextView mTv_PostName;
		@BindView(R.id.pl_mypost_insertphoto)
		PatternListView mPl_Insertphoto;
		@BindView(R.id.tv_mypost_posttime)
		TextView mTv_Posttime;
		@BindView(R.id.tv_mypost_looknumb)
		TextView mTv_BrowseNum;
		@BindView(R.id.tv_mypost_offernumb)
		TextView mTv_CommentNum;
		@BindView(R.id.rtv_reward_number)
		RotateTextView rtvRewardNumber;
		@BindView(R.id.iv_del_state)
		ImageView mIvDelState;
		public MyViewHolder(View itemView)
		{
			super(itemView);
			// ButterKnife.bind fills the annotated fields here, before any bind reads them.
			ButterKnife.bind(this, itemView);
		}
	}

}
