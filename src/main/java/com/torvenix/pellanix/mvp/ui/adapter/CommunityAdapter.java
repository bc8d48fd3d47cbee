/*
 * Renders forum topics as rows of a RecyclerView, each showing author, avatar frame, title, intro,
 * time, counters, an image grid or a first video, and state badges. onCreateViewHolder inflates a
 * row and sends row clicks to the inherited item listener, while onBindViewHolder maps adapter
 * position minus one to a TopicInfo and sets every view, resetting visibility in each branch
 * because holders are reused. The like checkbox changes the topic object in place and passes a
 * request map to the callback, which has to be set through setCallback before a like is tapped.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.http.bean.forum.ForumVideo;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.view.listener.OnItemClickListener;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.widget.MixtureTextView;
import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.player.VideoView;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.forum.common.CommonParams;
import com.torvenix.mediaplayer.dkplayer.videocontroller.StandardVideoController;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class CommunityAdapter extends BaseListAdapter<TopicInfo> {
    /**
     * Used for inflating rows, loading images, reading colours and building request parameters.
     */
    private Context context;


    /**
     * Overwritten on every bind, so it holds the id of whichever topic was bound last, not of a
     * tapped row.
     */
    private String topicId;//最近绑定的话题 ID

    public CommunityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Receives the like request built in the checkbox click handler; it is called without a null
     * check.
     */
    private com.pellanix.forum.ui.view.listener.OnItemClickListener callback;

    public void setCallback(com.pellanix.forum.ui.view.listener.OnItemClickListener callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_list, parent, false);
        // The row's tag, set in onBindViewHolder, carries the data index that the click handler
        // forwards.
        view.setOnClickListener(v -> handleItemClick(v));
        return new MyViewHolder(view);
    }

    private void handleItemClick(View view) {
        if(onItemClickListener != null){
            // Uses the listener field inherited from the base adapter; the tag is position - 1, so
            // the first topic reports index 0.
            onItemClickListener.onItemClick(view,(Integer) view.getTag());
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_user_nick)
        TextView user_name; // 用户昵称

        @BindView(R.id.tv_post_name)
        TextView chosen_theme_item_brief; // 标题

        @BindView(R.id.tv_post_content_introduction)
        TextView chosen_theme_item_info; // 主要内容

        @BindView(R.id.tv_create_time)
        TextView chosen_theme_item_times; // 发表时间

        @BindView(R.id.tv_post_browse_count)
        TextView topic_browse_count; //浏览次数

        @BindView(R.id.tv_post_comment_num)
        TextView topic_comment_count; // 评论次数

        @BindView(R.id.cb_topic_thumbs_num)
        CheckBox mCbThumb; // 点赞次数

        @BindView(R.id.item_layout)
        LinearLayout item_layout;

        @BindView(R.id.tv_head_icon)
        CircleImageView head_portrait; // 用户头像
        @BindView(R.id.tv_list_b_img)
        PatternListView patternListView;

        @BindView(R.id.dk_player)
        VideoView dk_video_view;

        /**
         * Created once per holder and attached to the video view when a row with a video is bound.
         */
        private StandardVideoController videoController;

        @BindView(R.id.tv_postname_double)
        MixtureTextView landlord_title_double;//标题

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
        @BindView(R.id.iv_board_touxian)
        LinearLayout mIv_touxian;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            videoController = new StandardVideoController(view.getContext());
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Adapter position 1 maps to data index 0; the tag and the list lookup both use the same
        // shifted index.
        viewHolder.itemView.setTag(position-1);
        TopicInfo topic = getDataList().get(position - 1);


        // A null or empty image list hides the grid so a recycled row does not keep showing the
        // previous topic's images.
        if(topic.list_b_img != null && !topic.list_b_img.isEmpty()){
            viewHolder.patternListView.setVisibility(View.VISIBLE);
            viewHolder.patternListView.setImages(context,topic.getList_b_img());
        }else{
            viewHolder.patternListView.setVisibility(View.GONE);
        }


        // Runs after the image check, so a topic with both images and videos shows only the video
        // and hides the grid.
        if(topic.list_b_video != null && !topic.list_b_video.isEmpty()){
            viewHolder.patternListView.setVisibility(View.GONE);
            viewHolder.dk_video_view.setVisibility(View.VISIBLE);
            // Only the first video is used: its URL goes to the player and its cover image is
            // loaded into the controller's thumbnail.
            ForumVideo forumVideo = topic.list_b_video.get(0);
            String video_url = forumVideo.b_video_url;
            int post_id = topic.video_play_num;
            viewHolder.dk_video_view.setUrl(video_url);
            ImageLoader.loadImage(context, forumVideo.b_img_url, viewHolder.videoController.getThumb());
            viewHolder.dk_video_view.setVideoController(viewHolder.videoController);
        }else{
            viewHolder.dk_video_view.setVisibility(View.GONE);
        }


        viewHolder.user_name.setText(topic.user_nick);
        ImageLoader.loadImage(context, topic.new_head_url, viewHolder.head_portrait, R.drawable.bm_default_icon);
        // The helper is constructed for its effect on the avatar frame container; the instance
        // itself is not kept.
        new AvatarFrameHelper(context, topic, viewHolder.mIv_touxian);

        // Any one of pinned, essence or audit state 4 switches to the mixed title view; each badge
        // pair below is then toggled on its own. For example, top_state "1" with essence_state "0"
        // shows the pinned badge and spacer and hides the essence pair.
        if ((topic.top_state != null && topic.top_state.equals("1"))
                || (topic.essence_state != null && topic.essence_state.equals("1"))
                || (topic.audit_state != null && topic.audit_state.equals("4"))) {
            viewHolder.chosen_theme_item_brief.setVisibility(View.GONE);
            viewHolder.landlord_title_double.setVisibility(View.VISIBLE);
            viewHolder.landlord_title_double.setText(topic.post_name);
            if (!TextUtils.isEmpty(topic.essence_state) && topic.essence_state.equals("1")) {
                viewHolder.mTvEssenceState.setVisibility(View.VISIBLE);
                viewHolder.mTvEssenceBlank.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvEssenceState.setVisibility(View.GONE);
                viewHolder.mTvEssenceBlank.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(topic.top_state) && topic.top_state.equals("1")) {
                viewHolder.mTopState.setVisibility(View.VISIBLE);
                viewHolder.mTvBlank.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTopState.setVisibility(View.GONE);
                viewHolder.mTvBlank.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(topic.audit_state) && topic.audit_state.equals("4")) {
                viewHolder.mTvDelState.setVisibility(View.VISIBLE);
                viewHolder.mTvDelEmpty.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvDelState.setVisibility(View.GONE);
                viewHolder.mTvDelEmpty.setVisibility(View.GONE);
            }

        } else {
            // Plain rows show the ordinary title and hide the mixed one, undoing whatever a reused
            // holder showed before.
            viewHolder.landlord_title_double.setVisibility(View.GONE);
            viewHolder.chosen_theme_item_brief.setVisibility(View.VISIBLE);
            viewHolder.chosen_theme_item_brief.setText(topic.post_name);


        }
        // An intro that is empty or only whitespace hides the intro line.
        if (TextUtils.isEmpty(topic.post_content_introduction.trim())) {
            viewHolder.chosen_theme_item_info.setVisibility(View.GONE);
        } else {
            viewHolder.chosen_theme_item_info.setVisibility(View.VISIBLE);
            viewHolder.chosen_theme_item_info.setText(topic.post_content_introduction);
        }

        // 时间格式化
        if (topic.create_time != null && !TextUtils.isEmpty(topic.create_time)) {
            viewHolder.chosen_theme_item_times.setText(DateUtils.formatTime(topic.create_time));
        } else {
            viewHolder.chosen_theme_item_times.setText("");
        }

        // The browse count is concatenated as it stands with a fixed suffix, and the comment count
        // is set directly as text.
        viewHolder.topic_browse_count.setText(topic.browse_num + "次浏览");
        viewHolder.topic_comment_count.setText(topic.comment_num);
        viewHolder.mCbThumb.setText(String.valueOf(topic.upvote_num)) ;
        //点赞状态 0未点赞 1点赞
        if("1".equals(topic.upvote_state)){
            // Only the exact string "1" counts as liked; null or any other value shows the unliked
            // state and grey text.
            viewHolder.mCbThumb.setChecked(true);
            viewHolder.mCbThumb.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            viewHolder.mCbThumb.setChecked(false);
            viewHolder.mCbThumb.setTextColor(context.getResources().getColor(com.torvenix.gamevideo.R.color.color_C4C4C4));
        }
        this.topicId = topic.id;

        // Each bind subscribes a new click observer that captures this holder and this topic.
        RxView.clicks(viewHolder.mCbThumb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A CheckBox toggles itself before its click listeners run, so this reads
                        // the state after the tap.
                        boolean checked = viewHolder.mCbThumb.isChecked();
                        if (checked) {
                            viewHolder.mCbThumb.setTextColor(context.getResources().getColor(R.color.main_color));
                            // The count and state are written back into the topic so a later
                            // rebind of the row shows the new values.
                            topic.upvote_num = topic.upvote_num + 1;
                            viewHolder.mCbThumb.setText(String.valueOf(topic.upvote_num)) ;
                            topic.upvote_state = "1" ;
                        } else {
                            viewHolder.mCbThumb.setTextColor(context.getResources().getColor(com.torvenix.gamevideo.R.color.color_C4C4C4));

                            // Unliking is clamped at zero: a count of 0 stays 0 rather than
                            // becoming -1.
                            topic.upvote_num = topic.upvote_num - 1 >= 0 ? topic.upvote_num - 1 : 0;
                            viewHolder.mCbThumb.setText(String.valueOf(topic.upvote_num)) ;
                            topic.upvote_state = "0" ;
                        }
                        // Starts from the shared request parameters and adds the action fields;
                        // type is "1" for a like and "0" for an unlike, with the topic id as
                        // target.
                        Map<String, String> args = CommonParams.getParams(context);
                        args.put("state", "2");
                        args.put("type", checked ? "1" : "0");
                        args.put("target_id", topic.id);
                        callback.onUpvote(args);

                    }
                });
    }

}
