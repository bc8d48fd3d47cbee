/*
 * Shows MyReplyItem entries, each a user's reply to a post, as RecyclerView rows.
 * onCreateViewHolder inflates a row and attaches a click listener that reads the row position from
 * the view's tag. onBindViewHolder stores that position in the tag and fills in the avatar,
 * nickname, reply time, reply text and two audit-state indicators. The reply text is HTML with its
 * link spans removed. The data list and onItemClickListener come from BaseListAdapter.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.forum.http.bean.forum.MyReplyItem;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalOfferAdapter extends BaseListAdapter<MyReplyItem>
{

	private Context context;

	public PersonalOfferAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(context).inflate(R.layout.dz_item_personal_offer, parent, false);
		itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onItemClickListener != null)
				{
					// The position comes from the tag that onBindViewHolder set, so it is the
					// row's position as of its last bind. The cast unboxes that Integer.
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
		// Records the position for the click listener; binding a recycled view to a new item
		// overwrites the old value.
		myViewHolder.itemView.setTag(position);

		MyReplyItem myReplyItem = getData().get(position);
		ImageLoader.loadImage(context, myReplyItem.new_head_url, myViewHolder.mHv_HeadPhoto, R.drawable.bm_default_icon);
		// The nickname is shown with a fixed suffix appended, so a null nickname appears as the
		// text null.
		myViewHolder.mTv_UserNick.setText(myReplyItem.user_nick+"回复了帖子");

		// The time is set only when reply_time has text. If it is null or empty, the time is
		// cleared so a recycled row shows none.
		if(myReplyItem.reply_time !=null && !TextUtils.isEmpty(myReplyItem.reply_time)){
			myViewHolder.mTv_ReplyTime.setText(DateUtils.formatTime(myReplyItem.reply_time));
		}else{
			myViewHolder.mTv_ReplyTime.setText("");
		}

		String content = myReplyItem.reply_content;
		// Html.fromHtml turns the reply markup into styled text, including link spans;
		// stripUrlSpans removes those spans next.
		Spanned spanned = Html.fromHtml(content);

		myViewHolder.mTv_ReplyContent.setText(stripUrlSpans(spanned));

		// An audit state of "3" shows the deletion marker; any other value, including null, hides
		// it. Setting both branches keeps a recycled row from showing the previous item's marker.
		if("3".equals(myReplyItem.comment_audit_state)){
			myViewHolder.mIvDelState.setVisibility(View.VISIBLE);
		}else{
			myViewHolder.mIvDelState.setVisibility(View.GONE);
		}

		// The same "3" test on the post's audit state replaces the post title with a fixed notice
		// in grey. Otherwise the title and the normal colour are restored, which undoes a grey row
		// that has been recycled.
		if("3".equals(myReplyItem.post_audit_state)){
			myViewHolder.mTv_PostName.setText("抱歉, 该条帖子已被删除!");
			myViewHolder.mTv_PostName.setTextColor(context.getResources().getColor(com.torvenix.forum.R.color.gray_b6b5b5));
		}else{
			myViewHolder.mTv_PostName.setText(myReplyItem.post_name);
			myViewHolder.mTv_PostName.setTextColor(context.getResources().getColor(R.color.category_text_normal));
		}

	}

	/**
	 * Copies the text into a mutable builder and removes every URLSpan across its full length,
	 * leaving the characters and all other spans in place. For example, "see <a href=x>here</a>"
	 * still reads "see here", but "here" is no longer a link.
	 */
	private SpannableStringBuilder stripUrlSpans(Spanned stringSpanned) {
		SpannableStringBuilder ss = new SpannableStringBuilder(stringSpanned);
		int length = ss.length();
		URLSpan[] urlSpans = ss.getSpans(0, length, URLSpan.class);
		if (urlSpans != null && urlSpans.length > 0) {
			for (int i = 0; i < urlSpans.length; i++) {
				URLSpan urlSpan = urlSpans[i];
				int spanStart = ss.getSpanStart(urlSpan);
				int spanEnd = ss.getSpanEnd(urlSpan);
				int spanFlags = ss.getSpanFlags(urlSpan);
				ss.removeSpan(urlSpan);
			}
		}
		return ss;
	}

	/**
	 * Holds the six row views, which onBindViewHolder fills on every bind.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder
	{

		@BindView(R.id.hv_myoffer_headphoto)
		CircleImageView mHv_HeadPhoto;
		@BindView(R.id.tv_myoffer_usernick)
		TextView mTv_UserNick;
		@BindView(R.id.tv_myoffer_replytime)
		TextView mTv_ReplyTime;
		@BindView(R.id.tv_myoffer_postname)
		TextView mTv_PostName;
		@BindView(R.id.tv_myoffer_replycontent)
		TextView mTv_ReplyContent;
		@BindView(R.id.iv_del_state)
		ImageView mIvDelState;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			// ButterKnife.bind fills the annotated fields from itemView here, before
			// onBindViewHolder can read them.
			ButterKnife.bind(this, itemView);
		}
	}

}
