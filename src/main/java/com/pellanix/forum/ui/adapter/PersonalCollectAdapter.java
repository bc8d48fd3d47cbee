/*
 * Shows a user's collected forum topics as rows with the author's avatar and optional frame, a
 * title, a content preview, an image list, the time, counts and a reward amount.
 * onCreateViewHolder inflates a row and attaches an item-click handler. onBindViewHolder fills the
 * row from the TopicInfo at that position and stores the position as the row's tag, which the
 * click handler reads back to report the clicked item. Tapping the image list opens TopicActivity
 * for that topic through openTopicDetail.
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
import android.widget.HorizontalScrollView;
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
import com.pellanix.forum.ui.contract.view.PostActions;
import com.pellanix.forum.ui.contract.view.TopicItemMenuListener;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalCollectAdapter extends BaseListAdapter<TopicInfo> {

    private Context context;
    /**
     * Overwritten on every bind, so it holds the id of whichever topic was bound last, not of any
     * particular visible or clicked row.
     */
    private String currentTopicId;
    private PostActions itemListener;
    private TopicItemMenuListener menuListener;
	/**
	 * Each constructor keeps only one of the two listener kinds, and the other field stays null.
	 */
	public PersonalCollectAdapter(Context context, TopicItemMenuListener menuListener) {
		this.context = context;
        this.menuListener = menuListener;
	}
	public PersonalCollectAdapter(Context context, PostActions itemListener) {
		this.context = context;
        this.itemListener = itemListener;
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dz_item_personal_collect, parent, false);
        // One listener is attached per created view. It reads the position from the tag set in
        // onBindViewHolder, so it reports the current position even after the holder is rebound.
        // It does nothing if no onItemClickListener has been set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.itemView.setTag(position);
        TopicInfo topicInfo = getDataList().get(position);

        // A null or empty image list hides the pattern view, so a recycled row does not show
        // images from an earlier topic.
        if(topicInfo.list_b_img != null && !topicInfo.list_b_img.isEmpty()){//图片
            viewHolder.mPl_Insertphoto.setVisibility(View.VISIBLE);
            viewHolder.mPl_Insertphoto.setImages(context, topicInfo.getList_b_img());
        }else{
            viewHolder.mPl_Insertphoto.setVisibility(View.GONE);
        }

        // This check runs after the image check, so a topic with both images and a video ends up
        // with its image list hidden.
        if (topicInfo.list_b_video != null && !topicInfo.list_b_video.isEmpty()){//视频
            viewHolder.mPl_Insertphoto.setVisibility(View.GONE);
            String vedioUrl = topicInfo.list_b_video.get(0).b_video_url;
            int postionVideo = topicInfo.video_play_num;
        }

        ImageLoader.loadImage(context,topicInfo.new_head_url,viewHolder.mHv_Postphoto,R.drawable.bm_default_icon);
        // When there is a frame URL, the frame image is loaded and shown. Otherwise the frame is
        // made INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (topicInfo.user_head_frame != null && !TextUtils.isEmpty(topicInfo.user_head_frame.url)) {
            ImageLoader.loadImage(context, topicInfo.user_head_frame.url, viewHolder.mIvHeaFrame, -1);
            viewHolder.mIvHeaFrame.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvHeaFrame.setVisibility(View.INVISIBLE);
        }
        AvatarFrameHelper avatarFrameHelper = new AvatarFrameHelper(context,topicInfo,viewHolder.mIv_touxian);
        viewHolder.mTv_UserNick.setText(topicInfo.user_nick);
        viewHolder.mTv_PostName.setText(topicInfo.post_name);
        // Content that is empty after trimming, such as only spaces, hides the preview. Otherwise
        // the untrimmed text is shown.
        if(TextUtils.isEmpty(topicInfo.post_content_introduction.trim())){//内容非空判断
            //说明这个是个纯图片
            viewHolder.mTv_Postcontent.setVisibility(View.GONE);
        }else{
            viewHolder.mTv_Postcontent.setVisibility(View.VISIBLE);
            viewHolder.mTv_Postcontent.setText(topicInfo.post_content_introduction);
        }
        // With no create_time the text is cleared, so it does not keep the value from the holder's
        // previous binding.
        if(topicInfo.create_time != null && !TextUtils.isEmpty(topicInfo.create_time)) {
            String time = DateUtils.formatTime(topicInfo.create_time);
            viewHolder.mTv_Posttime.setText(time);
        } else {
            viewHolder.mTv_Posttime.setText("");
        }
        viewHolder.mTv_BrowseNumb.setText(topicInfo.browse_num);
        viewHolder.mTv_CommentNum.setText(topicInfo.comment_num);
        //巴币
        if (topicInfo.bamen_dou_num > 0) {
            viewHolder.rtvRewardNumber.setVisibility(View.VISIBLE);
            viewHolder.rtvRewardNumber.setText(context.getString(R.string.label_bamen_bean, topicInfo.bamen_dou_num));
        } else {
            viewHolder.rtvRewardNumber.setVisibility(View.GONE);
        }
        // Returning true keeps the HorizontalScrollView's own onTouchEvent from running, so
        // dragging does not scroll the strip.
        viewHolder.mScrollTouxian.setOnTouchListener((v,event)-> {
            // 消耗掉触摸事件
            return true;
        });
        currentTopicId = topicInfo.id;
        //图片点击事件
        viewHolder.mPl_Insertphoto.setOnClickResultlistener(s -> openTopicDetail(topicInfo,s));
    }

    /**
     * Only the topic id goes into the extras, under the key "topicId". The string argument from
     * the image list is not used.
     */
    private void openTopicDetail(TopicInfo topicInfo,String s) {
        Intent i = new Intent(context, TopicActivity.class);
        Bundle b = new Bundle();
        b.putString("topicId", topicInfo.id);
        i.putExtras(b);
        context.startActivity(i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.hv_mycollect_postphoto)
        CircleImageView mHv_Postphoto;//头像
        @BindView(R.id.tv_mycollect_postname)
        TextView mTv_UserNick;//昵称
        @BindView(R.id.iv_board_touxian)
        LinearLayout mIv_touxian;//勋章
        @BindView(R.id.ll_mycollect_head)
        LinearLayout mLl_Head;
        @BindView(R.id.tv_mycollect_postcontent)
        TextView mTv_Postcontent;//帖子内容
        @BindView(R.id.pl_mycollect_insertphoto)
        PatternListView mPl_Insertphoto;//帖子图片列表
        @BindView(R.id.tv_mycollect_posttime)
        TextView mTv_Posttime;//时间
        @BindView(R.id.tv_mycollect_looknumb)
        TextView mTv_BrowseNumb;//浏览量
        @BindView(R.id.tv_mycollect_offernumb)
        TextView mTv_CommentNum;//评论量
        @BindView(R.id.fl_mycollect_more)
        FrameLayout mFl_More;
        @BindView(R.id.rtv_reward_number)
        RotateTextView rtvRewardNumber;//打赏巴币
        @BindView(R.id.tv_mycollect_posttitle)
        TextView mTv_PostName;//标题
        @BindView(R.id.iv_head_frame)
        ImageView mIvHeaFrame;
        @BindView(R.id.scroll_touxian)
        HorizontalScrollView mScrollTouxian;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
