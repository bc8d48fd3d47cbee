/*
 * Feeds a recommended-topics list in which each ForumTempsInfo item is either a header block or a
 * topic row. getItemType picks type 0 when the item's model title is "topinfo" and type 1
 * otherwise. onCreateItemHolder then builds a RecommendTopInfoLayout holder for type 0, or an
 * ItemViewHolder around the inflated row for type 1, and onBindItem fills whichever holder it
 * receives. Topic rows bind from a GsonUtils copy of their TopicInfo and send row and image-grid
 * taps to openTopic, which starts TopicActivity for a result. The context field is used for image
 * loading, resources and that launch, so it must be an Activity by the time a row is tapped.
 */
package com.pellanix.forum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.RecommendNotices;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.presenter.impl.RecommendPostPresenter;
import com.pellanix.forum.ui.section.RecommendTopInfoLayout;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.utils.GsonUtils;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 推荐帖子适配器
 */

public class RecommendAdapter extends BaseRecyclerAdapter<ForumTempsInfo, BaseRecyclerViewHolder> {
    /**
     * Used for image loading, string resources and launching TopicActivity. openTopic casts it to
     * Activity, so it must be an Activity, supplied either here or later through
     * setContextAndListener.
     */
    private Context context;


    /**
     * Touch listener that reports every event as handled. Because it returns true, the
     * HorizontalScrollView's own onTouchEvent never runs for touches on that strip, so the user
     * cannot drag it.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Overwritten with the row's id on every topic-row bind. It therefore holds the id of
     * whichever row was bound last, which follows scroll order rather than list order.
     */
    private String lastTopicId;
    private RecommendPostPresenter listener;


    public RecommendAdapter(Context context) {
        // Registers the two row layouts together with view types 0 and 1, the only values
        // getItemType returns.
        super(new int[]{R.layout.dz_recommend_topinfo, R.layout.dz_item_recommend}, new int[]{0, 1});
        this.context = context;
    }

    /**
     * Replaces the context given to the constructor, so the Activity that openTopic needs can be
     * supplied after construction.
     */
    public void setContextAndListener(Context context, RecommendPostPresenter listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getItemType(ForumTempsInfo data, int position) {
        // Only the exact title "topinfo" selects the header type. Any other title, including an
        // empty one, becomes a topic row, and a null title makes equals throw here.
        if (!data.getModelTitle().equals("topinfo")) {
            return 1;
        }
        return 0;
    }



    @Override
    protected BaseRecyclerViewHolder onCreateItemHolder(View view, int viewType) {
        // Type 0 ignores the inflated view and wraps a new RecommendTopInfoLayout instead. This is
        // what lets onBindItem cast holder.itemView to that class.
        if(viewType == 0){
            RecommendTopInfoLayout topInfoLayout = new RecommendTopInfoLayout(context);
            return new BaseRecyclerViewHolder(topInfoLayout);
        }
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindItem(BaseRecyclerViewHolder holder, ForumTempsInfo data, int position, int type) {
        // Uses the same test as getItemType, so a header item always arrives with the
        // RecommendTopInfoLayout holder. Its model data must be a RecommendNotices, and the layout
        // receives the result of GsonUtils.copy rather than the list's own object.
        if (data.getModelTitle().equals("topinfo")) {
            ((RecommendTopInfoLayout) holder.itemView).setAdapterData(GsonUtils.copy((RecommendNotices) data.getModelData(),
                    new TypeToken<RecommendNotices>() {}.getType()));
            return;
        }
        // Every other item must carry a TopicInfo and must have been given an ItemViewHolder.
        // Otherwise one of these casts throws.
        ItemViewHolder setHolder = (ItemViewHolder) holder;
        TopicInfo modelData = (TopicInfo) data.getModelData();
        // All binding below and both click lambdas read topicItem, the object returned by
        // GsonUtils.copy. The original ForumTempsInfo, data, is what openTopic later puts into the
        // launch bundle.
        TopicInfo topicItem = GsonUtils.copy(modelData, new TypeToken<TopicInfo>() {}.getType());
        setHolder.user_name.setText(topicItem.user_nick);

        ImageLoader.loadImage(context, topicItem.new_head_url, setHolder.head_portrait, R.drawable.bm_default_icon);
        // The frame overlay is shown only when a frame with a non-empty url exists. INVISIBLE
        // rather than GONE keeps its space in the layout. Both branches set visibility because a
        // reused holder may still show another topic's frame.
        if (topicItem.user_head_frame != null && !TextUtils.isEmpty(topicItem.user_head_frame.url)) {
            ImageLoader.loadImage(context, topicItem.user_head_frame.url, setHolder.mIvHeadFrame);
            setHolder.mIvHeadFrame.setVisibility(View.VISIBLE);
        } else {
            setHolder.mIvHeadFrame.setVisibility(View.INVISIBLE);
        }
        // AvatarFrameHelper is constructed only for its effect on mIv_touxian; the instance is not
        // kept.
        new AvatarFrameHelper(context, topicItem, setHolder.mIv_touxian);

        setHolder.chosen_theme_item_brief.setText(topicItem.post_name);
        // Empty or whitespace-only introductions hide the text view. For example, "  " trims to ""
        // and gives GONE. Otherwise the view is made visible again and filled, since a reused
        // holder may have been hidden.
        if (TextUtils.isEmpty(topicItem.post_content_introduction.trim())) {
            setHolder.chosen_theme_item_info.setVisibility(View.GONE);
        } else {
            setHolder.chosen_theme_item_info.setVisibility(View.VISIBLE);
            setHolder.chosen_theme_item_info.setText(topicItem.post_content_introduction);
        }
        // The time text is cleared when reply_time is null or empty, so a recycled row never keeps
        // the previous topic's time.
        if (topicItem.reply_time != null && !TextUtils.isEmpty(topicItem.reply_time) &&
                topicItem.reply_time != null && !TextUtils.isEmpty(topicItem.reply_time)) {
            setHolder.chosen_theme_item_times.setText(DateUtils.formatTime(topicItem.reply_time));
        } else {
            setHolder.chosen_theme_item_times.setText("");
        }
        setHolder.topic_comment_count.setText(topicItem.comment_num);

        // The image grid is shown only for a non-empty list_b_img and is set to GONE otherwise.
        // Both branches set visibility because holders are reused.
        if (topicItem.list_b_img != null && !topicItem.list_b_img.isEmpty()) {
            setHolder.patternListView.setVisibility(View.VISIBLE);
            setHolder.patternListView.setImages(context, topicItem.getList_b_img());
        } else {
            setHolder.patternListView.setVisibility(View.GONE);
        }

        // When the topic has videos, the grid is hidden even if images were set just above, so a
        // video topic never shows the image grid.
        if (topicItem.list_b_video != null && !topicItem.list_b_video.isEmpty()) {
            int position2 = topicItem.video_play_num;
            setHolder.patternListView.setVisibility(View.GONE);
        }

        // A tap on the row and a tap reported by the image grid both call openTopic with the same
        // topic copy and item, so both open the same screen.
        setHolder.item_layout.setOnClickListener((view) -> openTopic(topicItem,data,view));
        setHolder.patternListView.setOnClickResultlistener((name) -> openTopic(topicItem,data,name));

        lastTopicId = topicItem.id;
        // The reward badge shows only for a positive bamen_dou_num, whose value is formatted into
        // label_bamen_bean. For example, 5 fills that string's placeholder with 5.
        if (topicItem.bamen_dou_num > 0) {
            setHolder.rtvRewardNumber.setVisibility(View.VISIBLE);
            setHolder.rtvRewardNumber.setText(context.getResources().getString(R.string.label_bamen_bean, topicItem.bamen_dou_num));
        } else {
            setHolder.rtvRewardNumber.setVisibility(View.GONE);
        }

        // The lock icon shows only when lock_state equals ApiCode.LOCKED. The isEmpty check also
        // covers a null lock_state.
        if (!TextUtils.isEmpty(topicItem.lock_state) && ApiCode.LOCKED.equals(topicItem.lock_state)) {
            setHolder.mIvIconLockPost.setVisibility(View.VISIBLE);
        } else {
            setHolder.mIvIconLockPost.setVisibility(View.GONE);
        }

        // 解决头像滑动机制
        setHolder.mScrollTouxian.setOnTouchListener(RecommendAdapter::consumeTouch);
    }

    /**
     * Logs a TCAgent event with the post name, then opens TopicActivity with the topic id, the
     * forum id and the whole ForumTempsInfo as a Serializable. The request code 1001 lets the
     * hosting Activity receive the result in onActivityResult. The cast requires context to be an
     * Activity.
     */
    private void openTopic(TopicInfo topicItem,ForumTempsInfo data,View view) {
        TCAgent.onEvent(context, "社区-推荐-帖子",topicItem.post_name);
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicItem.id);
        bundle.putString("forumId", topicItem.b_forum_id);
        bundle.putSerializable("topicInfo", data);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent,1001);
    }

    /**
     * Form called by the image grid's result listener. The name argument is ignored, and it makes
     * the same TopicActivity launch as the View form.
     */
    private void openTopic(TopicInfo topicItem,ForumTempsInfo data,String name) {
        TCAgent.onEvent(context, "社区-推荐-帖子",topicItem.post_name);
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicItem.id);
        bundle.putString("forumId", topicItem.b_forum_id);
        bundle.putSerializable("topicInfo", data);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent,1001);
    }

    /**
     * Does nothing. Taps are handled by the listeners that onBindItem sets on item_layout and
     * patternListView.
     */
    @Override
    protected void onItemClick(View view, ForumTempsInfo data, int position) {
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor from the matching ids, so every id
     * below must exist in the row view passed in.
     */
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

        @BindView(R.id.iv_head_frame)
        ImageView mIvHeadFrame;

        @BindView(R.id.tv_head_icon)
        CircleImageView head_portrait;

        @BindView(R.id.tv_list_b_img)
        PatternListView patternListView;

        @BindView(R.id.iv_board_touxian)
        LinearLayout mIv_touxian;

        @BindView(R.id.item_layout)
        LinearLayout item_layout;

        @BindView(R.id.rtv_reward_number)
        RotateTextView rtvRewardNumber;

        @BindView(R.id.iv_icon_lock_post)
        ImageView mIvIconLockPost;

        @BindView(R.id.scroll_touxian)
        HorizontalScrollView mScrollTouxian;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
