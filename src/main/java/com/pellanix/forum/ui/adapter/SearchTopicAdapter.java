/*
 * Shows posts found by search in a RecyclerView, one dz_item_topic row per TopicInfo taken from
 * the base adapter's data list. onCreateViewHolder inflates the row and routes a row click to the
 * base class's onItemClickListener. onBindViewHolder fills the holder's views and sets each
 * optional view to shown or hidden on every bind, because holders are reused across positions. A
 * tap on item_layout goes to openTopic, which sends analytics events and starts TopicActivity for
 * a result with the post id.
 */
package com.pellanix.forum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.base.BaseListAdapter.OnItemClickListener;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.widget.MixtureTextView;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 搜索结果-帖子列表
 * */
public class SearchTopicAdapter extends BaseListAdapter<TopicInfo> {

    /**
     * Used to inflate rows, load images, read strings and start activities; openTopic casts it to
     * Activity, so it must be one.
     */
    private Context context;
    /**
     * Search type code; openTopic compares it with "1" to decide whether an extra event is sent,
     * so it must be non-null.
     */
    private String searchType;
    private OnItemClickListener itemClickListener;

    /**
     * Stores both arguments without checks; the search type only affects analytics in openTopic.
     */
    public SearchTopicAdapter(Context context, String searchType) {
        this.context = context;
        this.searchType = searchType;
    }

    /**
     * The view type i is ignored, so every row uses the same layout; the listener reads
     * onItemClickListener at click time, so a listener set after the rows exist still takes
     * effect.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.dz_item_topic, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The row's tag is cast to Integer and passed as the position, so it must hold
                    // an Integer before the first click.
                    onItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return new SearchTopicAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        final SearchTopicAdapter.ItemViewHolder itemHolder = (SearchTopicAdapter.ItemViewHolder) holder;
        final TopicInfo info = getDataList().get(i);
        // A null entry returns before any view is touched, so the row keeps what the holder last
        // showed.
        if (info == null) return;
        //头衔
        if(itemHolder.mIv_touxian != null){
            // Only the helper's constructor is called with the post and the title layout; the
            // instance is not kept.
            AvatarFrameHelper avatarFrameHelper = new AvatarFrameHelper(context,info,itemHolder.mIv_touxian);
        }
        //多图
        if (info.list_b_img != null && !info.list_b_img.isEmpty()) {
            // The image strip is shown only for a non-null, non-empty list_b_img; otherwise it is
            // removed from layout with GONE.
            itemHolder.patternListView.setVisibility(View.VISIBLE);
            itemHolder.patternListView.setImages(context, info.getList_b_img());
        } else {
            itemHolder.patternListView.setVisibility(View.GONE);
        }

        //视频
        if (info.list_b_video != null && !info.list_b_video.isEmpty()) {
            // Runs after the image branch, so a post with videos hides the strip even when it also
            // has images.
            itemHolder.patternListView.setVisibility(View.GONE);
            String videoUrl = info.list_b_video.get(0).b_video_url;
            int videoPlayNum = info.video_play_num;
        }

        // The nickname is set on every bind.
        itemHolder.user_name.setText(info.user_nick);
        //头像
        ImageLoader.load(context, info.new_head_url, itemHolder.head_portrait, R.drawable.bm_default_icon);

        //头像框
        if (info.user_head_frame != null && !TextUtils.isEmpty(info.user_head_frame.url)) {
            ImageLoader.load(context, info.user_head_frame.url, itemHolder.mIvHeadFrame);
            itemHolder.mIvHeadFrame.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the frame's space, so the avatar's position does
            // not shift when a user has no frame.
            itemHolder.mIvHeadFrame.setVisibility(View.INVISIBLE);
        }
        //帖子标题
        if (info.top_state.equals("1") || info.essence_state.equals("1")) {
            // A pinned or essence post ("1" in either state) uses the MixtureTextView title with
            // badges; for example top_state "0" with essence_state "1" shows this title with only
            // the essence badge. top_state.equals runs first, so top_state must be non-null.
            itemHolder.chosen_theme_item_brief.setVisibility(View.GONE);
            itemHolder.landlord_title_double.setVisibility(View.VISIBLE);
            itemHolder.landlord_title_double.setText(info.post_name);
            //显示精帖标签
            if (!TextUtils.isEmpty(info.essence_state) && info.essence_state.equals("1")) {
                // The essence badge and its spacer are toggled together.
                itemHolder.mTvEssenceState.setVisibility(View.VISIBLE);
                itemHolder.mTvEssenceBlank.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mTvEssenceState.setVisibility(View.GONE);
                itemHolder.mTvEssenceBlank.setVisibility(View.GONE);
            }

            //显示置顶信息
            if (!TextUtils.isEmpty(info.top_state) && info.top_state.equals("1")) {
                // The pin badge and its spacer are toggled together in the same way.
                itemHolder.mTopState.setVisibility(View.VISIBLE);
                itemHolder.mTvBlank.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mTopState.setVisibility(View.GONE);
                itemHolder.mTvBlank.setVisibility(View.GONE);
            }
            //显示已删除状态
            if (!TextUtils.isEmpty(info.audit_state) && info.audit_state.equals("4")) {
                // An audit_state of "4" shows the deleted badge and its spacer.
                itemHolder.mTvDelState.setVisibility(View.VISIBLE);
                itemHolder.mTvDelEmpty.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mTvDelState.setVisibility(View.GONE);
                itemHolder.mTvDelEmpty.setVisibility(View.GONE);
            }
        } else {
            // The plain title replaces the badge-carrying one for posts that are neither pinned
            // nor essence.
            itemHolder.landlord_title_double.setVisibility(View.GONE);
            itemHolder.chosen_theme_item_brief.setVisibility(View.VISIBLE);
            itemHolder.chosen_theme_item_brief.setText(info.post_name);
        }
        //帖子简介
        if (!TextUtils.isEmpty(info.post_content_introduction.trim())) {
            // The emptiness test uses the trimmed text, so a whitespace-only introduction hides
            // the line; trim is called first, so the field must be non-null.
            itemHolder.chosen_theme_item_info.setText(info.post_content_introduction);
            itemHolder.chosen_theme_item_info.setVisibility(View.VISIBLE);
        } else {
            itemHolder.chosen_theme_item_info.setVisibility(View.GONE);
        }
        //帖子时间
        if (info.create_time != null && !TextUtils.isEmpty(info.create_time)) {
            // The time is set only when present; a row without one is cleared so it does not
            // keep the text from its previous bind.
            itemHolder.chosen_theme_item_times.setText(DateUtils.formatTime(info.create_time));
        } else {
            itemHolder.chosen_theme_item_times.setText("");
        }
        //评论数
        itemHolder.topic_comment_count.setText(info.comment_num);
        // The lambda captures this bind's info, so after a holder is reused a tap opens the post
        // it currently shows.
        itemHolder.item_layout.setOnClickListener(view -> {
            openTopic(info, view);
        });
        // The reward view's tag is set to the current position on every bind.
        itemHolder.rtvRewardNumber.setTag(i);
        //是否有打赏
        if (info.bamen_dou_num > 0) {
            itemHolder.rtvRewardNumber.setVisibility(View.VISIBLE);
            // The count fills the label_bamen_bean format string, e.g. 5 is inserted into that
            // label; zero or a negative count hides the view.
            itemHolder.rtvRewardNumber.setText(context.getResources().getString(R.string.label_bamen_bean, info.bamen_dou_num));
        } else {
            itemHolder.rtvRewardNumber.setVisibility(View.GONE);
        }

        //显示 锁标识
        if (!TextUtils.isEmpty(info.lock_state) && ApiCode.LOCK_STATE_LOCKED.equals(info.lock_state)) {
            // The lock icon appears only when lock_state equals ApiCode.LOCK_STATE_LOCKED; an
            // empty state hides it.
            itemHolder.mIvIconLockPost.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mIvIconLockPost.setVisibility(View.GONE);
        }

    }


    /**
     * 进入帖子详情
     *
     * @param info 帖子信息
     */
    private void openTopic(TopicInfo info, View view) {
        // For search type "1" an extra event is sent before the common one, both labelled with the
        // post name.
        if (searchType.equals("1")) {
            TCAgent.onEvent(context, "社区-灌水-帖子", info.post_name);
        }
        TCAgent.onEvent(context, "社区-搜索内容-进入帖子详情", info.post_name);
        // Only the post id is passed, under "topicId"; the cast requires an Activity context, and
        // 1001 is the request code that activity receives with the result.
        Intent boradIntent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", info.id);
        boradIntent.putExtras(bundle);
        ((Activity) context).startActivityForResult(boradIntent, 1001);
    }

    public class ItemViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_user_nick)
        TextView user_name;

        @BindView(R.id.tv_post_name)
        TextView chosen_theme_item_brief;

        @BindView(R.id.tv_post_content_introduction)
        TextView chosen_theme_item_info;

        @BindView(R.id.tv_create_time)
        TextView chosen_theme_item_times;

        @BindView(R.id.tv_comment_num)
        TextView topic_comment_count;

        @BindView(R.id.item_layout)
        LinearLayout item_layout;

        @BindView(R.id.tv_head_icon)
        CircleImageView head_portrait;

        /**
         * Container that is passed to AvatarFrameHelper for the poster's titles.
         */
        @BindView(R.id.iv_board_touxian)
        LinearLayout mIv_touxian;

        @BindView(R.id.tv_list_b_img)
        PatternListView patternListView;

        @BindView(R.id.tv_postname_double)
        MixtureTextView landlord_title_double;

        @BindView(R.id.tv_del_state)
        TextView mTvDelState;

        @BindView(R.id.tv_del_empty)
        TextView mTvDelEmpty;

        @BindView(R.id.top_state)
        TextView mTopState;

        @BindView(R.id.tv_blank)
        TextView mTvBlank;

        @BindView(R.id.essence_state)
        TextView mTvEssenceState;

        @BindView(R.id.essence_blank)
        TextView mTvEssenceBlank;

        @BindView(R.id.rtv_reward_number)
        RotateTextView rtvRewardNumber;

        @BindView(R.id.iv_icon_lock_post)
        ImageView mIvIconLockPost;

        @BindView(R.id.iv_head_frame)
        ImageView mIvHeadFrame;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor makes every field non-null before the first
            // onBindViewHolder; the returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
