/*
 * Shows forum topic search results in a RecyclerView and opens a topic when a row is tapped. For
 * each row, onBindItem casts the ForumTempsInfo model data to TopicInfo and passes it through
 * GsonUtils with a TopicInfo type token. It then fills the ItemViewHolder's views from the
 * resulting TopicInfo: images, avatar and frame, a plain or marked title, introduction, time,
 * comment count, reward label and lock icon. A row tap goes to openTopic, which starts
 * TopicActivity for a result. The constructor's Context is used for image loading, resources and
 * that launch, so it must be an Activity.
 */
package com.pellanix.forum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.base.BaseListAdapter.OnItemClickListener;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.utils.GsonUtils;
import com.pellanix.forum.widget.MixtureTextView;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerAdapter;
import com.pellanix.forum.widget.recyclerview.core.BaseRecyclerViewHolder;
import com.pellanix.virtual.R;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchBBSListAdapter extends BaseRecyclerAdapter<ForumTempsInfo, BaseRecyclerViewHolder> {

    /**
     * Compared with "1" in openTopic to decide whether a tap is recorded through TCAgent.
     */
    private String sourceType;

    private Context context;
    private OnItemClickListener listener;

    /**
     * Passes the dz_item_topic row layout id to BaseRecyclerAdapter, and keeps the context that
     * openTopic later casts to Activity.
     */
    public SearchBBSListAdapter(String recentlyBrowsed, Context context, OnItemClickListener listener) {
        super(R.layout.dz_item_topic);
        this.sourceType = recentlyBrowsed;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemHolder(View view, int viewType) {
        // The ItemViewHolder constructor binds all its view fields, so each holder is ready for
        // onBindItem as soon as it is created.
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindItem(BaseRecyclerViewHolder holder, final ForumTempsInfo modelInfo, int firstPosition, int secondPosition) {

        final ItemViewHolder mHolder = (ItemViewHolder) holder;


        // The cast throws ClassCastException if the row's model data is not a TopicInfo; every
        // later step reads the converted info rather than modelInfo.
        final TopicInfo info = GsonUtils.fromJson((TopicInfo) modelInfo.getModelData(), new TypeToken<TopicInfo>() {
        }.getType());

        // The helper is built with this row's info and the layout and is not kept, so all of its
        // effect happens in its constructor.
        if (mHolder.mIv_touxian != null)
            new AvatarFrameHelper(context, info, mHolder.mIv_touxian);

        // Visibility is set in both branches because holders are reused, so a row with no images
        // must actively hide a grid left visible by an earlier topic.
        if (info.list_b_img == null || info.list_b_img.isEmpty()) {
            mHolder.patternListView.setVisibility(View.GONE);
        } else {
            mHolder.patternListView.setVisibility(View.VISIBLE);
            mHolder.patternListView.setImages(context, info.getList_b_img());
        }


        // A video takes precedence over images: when list_b_video has entries the grid is hidden
        // again even if list_b_img filled it above.
        if (info.list_b_video != null && !info.list_b_video.isEmpty()) {
            mHolder.patternListView.setVisibility(View.GONE);
            final String v_url = info.list_b_video.get(0).b_video_url;
            final int triggerTime = info.video_play_num;

        }

        mHolder.user_name.setText(info.user_nick);

        // bm_default_icon is passed as the default image for the avatar while or if new_head_url
        // does not load.
        ImageLoader.display(context, info.new_head_url, mHolder.head_portrait, R.drawable.bm_default_icon);
        // 加载头像框
        if (info.user_head_frame != null && !TextUtils.isEmpty(info.user_head_frame.url)) {

            ImageLoader.display(context, info.user_head_frame.url, mHolder.mIvHeadFrame);
            mHolder.mIvHeadFrame.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the frame's layout space when a topic has no frame
            // URL.
            mHolder.mIvHeadFrame.setVisibility(View.INVISIBLE);

        }

        // Marked topics use the MixtureTextView title with marker views, others the plain
        // TextView. For example, with top_state "0" and essence_state "1", the double title shows,
        // the essence marker and its blank are visible, and the top marker and its blank are gone.
        if (info.top_state.equals("1") || (info.essence_state.equals("1"))) {
            mHolder.chosen_theme_item_brief.setVisibility(View.GONE);
            mHolder.landlord_title_double.setVisibility(View.VISIBLE);
            mHolder.landlord_title_double.setText(info.post_name);
            if (!TextUtils.isEmpty(info.essence_state) && info.essence_state.equals("1")) {
                mHolder.mTvEssenceState.setVisibility(View.VISIBLE);
                mHolder.mTvEssenceBlank.setVisibility(View.VISIBLE);
            } else {
                mHolder.mTvEssenceState.setVisibility(View.GONE);
                mHolder.mTvEssenceBlank.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.top_state) && info.top_state.equals("1")) {
                mHolder.mTopState.setVisibility(View.VISIBLE);
                mHolder.mTvBlank.setVisibility(View.VISIBLE);
            } else {
                mHolder.mTopState.setVisibility(View.GONE);
                mHolder.mTvBlank.setVisibility(View.GONE);
            }

            // audit_state "4" shows the deleted-state label together with its spacer.
            if (!TextUtils.isEmpty(info.audit_state) && info.audit_state.equals("4")) {
                mHolder.mTvDelState.setVisibility(View.VISIBLE);
                mHolder.mTvDelEmpty.setVisibility(View.VISIBLE);
            } else {
                mHolder.mTvDelState.setVisibility(View.GONE);
                mHolder.mTvDelEmpty.setVisibility(View.GONE);
            }
        } else {
            mHolder.landlord_title_double.setVisibility(View.GONE);
            mHolder.chosen_theme_item_brief.setVisibility(View.VISIBLE);
            mHolder.chosen_theme_item_brief.setText(info.post_name);
        }


        // Trimming only for the test makes a whitespace-only introduction count as empty and hide
        // the view, while the untrimmed text is what gets shown.
        if (!TextUtils.isEmpty(info.post_content_introduction.trim())) {
            mHolder.chosen_theme_item_info.setText(info.post_content_introduction);
            mHolder.chosen_theme_item_info.setVisibility(View.VISIBLE);
        } else {
            mHolder.chosen_theme_item_info.setVisibility(View.GONE);

        }


        // When create_time is null or empty, the time view is cleared.
        if (info.create_time != null && !TextUtils.isEmpty(info.create_time)) {
            mHolder.chosen_theme_item_times.setText(DateUtils.format(info.create_time));
        } else {
            // Setting an empty string instead of skipping keeps a reused row from showing the
            // previous topic's time.
            mHolder.chosen_theme_item_times.setText("");
        }

        mHolder.topic_comment_count.setText(info.comment_num);
        // The lambda captures this bind's info and modelInfo; rebinding replaces the listener, so
        // a recycled row opens its current topic.
        mHolder.item_layout.setOnClickListener(v -> {
            openTopic(info, modelInfo, v);
        });

        // Stores the row's position as the reward view's tag.
        mHolder.rtvRewardNumber.setTag(firstPosition);

        // A count above zero is formatted into label_bamen_bean, for example 5 gives the string
        // with 5 filled in; zero or a negative count hides the label.
        if (info.bamen_dou_num > 0) {
            mHolder.rtvRewardNumber.setVisibility(View.VISIBLE);
            mHolder.rtvRewardNumber.setText(
                    context.getResources().
                            getString(R.string.label_bamen_bean, info.bamen_dou_num));
        } else {
            mHolder.rtvRewardNumber.setVisibility(View.GONE);
        }
        // The isEmpty check first makes a null or empty lock_state hide the icon; only a value
        // equal to ApiCode.LOCKED shows it.
        if (!TextUtils.isEmpty(info.lock_state) && ApiCode.LOCKED.equals(info.lock_state)) {
            mHolder.mIvIconLockPost.setVisibility(View.VISIBLE);
        } else {
            mHolder.mIvIconLockPost.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the topic id plus the whole ForumTempsInfo as a Serializable extra. The context cast
     * throws ClassCastException if it is not an Activity, and request code 1001 is what that
     * activity's onActivityResult receives back.
     */
    private void openTopic(TopicInfo info, ForumTempsInfo modelInfo, View v) {
        if (sourceType.equals("1")) {
            TCAgent.onEvent(context, "社区-灌水-帖子", info.post_name);
        }
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        //传递数据到详情页面
        bundle.putString("topicId", info.id);
        bundle.putSerializable("topicInfo", modelInfo);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1001);
    }


    public class ItemViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_user_nick) TextView user_name;
        @BindView(R.id.tv_post_name) TextView chosen_theme_item_brief;
        @BindView(R.id.tv_post_content_introduction) TextView chosen_theme_item_info;
        @BindView(R.id.tv_create_time) TextView chosen_theme_item_times;
        @BindView(R.id.tv_comment_num) TextView topic_comment_count;
        @BindView(R.id.item_layout) LinearLayout item_layout;
        @BindView(R.id.tv_head_icon) CircleImageView head_portrait;
        @BindView(R.id.iv_board_touxian) LinearLayout mIv_touxian;
        @BindView(R.id.tv_list_b_img) PatternListView patternListView;
        @BindView(R.id.tv_postname_double) MixtureTextView landlord_title_double;
        @BindView(R.id.tv_del_state) TextView mTvDelState;
        @BindView(R.id.tv_del_empty) TextView mTvDelEmpty;
        @BindView(R.id.top_state) TextView mTopState;
        @BindView(R.id.tv_blank) TextView mTvBlank;
        @BindView(R.id.essence_state) TextView mTvEssenceState;
        @BindView(R.id.essence_blank) TextView mTvEssenceBlank;
        @BindView(R.id.rtv_reward_number) RotateTextView rtvRewardNumber;
        @BindView(R.id.iv_icon_lock_post) ImageView mIvIconLockPost;
        @BindView(R.id.iv_head_frame) ImageView mIvHeadFrame;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
