/*
 * Shows forum topics as RecyclerView rows, one TopicInfo per row taken from the inherited data
 * list. onCreateViewHolder inflates the row and wires a root click that reports the position
 * stored in the view's tag. onBindViewHolder writes that tag and fills author, avatar, frame,
 * title and badges, summary, time, comment count and image grid. It also makes item_layout open
 * the topic screen. Because holders are recycled, text and visibility are set from the current
 * topic on each bind rather than left to layout defaults.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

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

import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.utils.AvatarFrameHelper;
import com.pellanix.forum.widget.MixtureTextView;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AppDetailCommunityAdapter extends BaseListAdapter<TopicInfo> {
    /**
     * Used to inflate rows, load images, fill the image grid and start TopicActivity, so it must
     * stay valid while the adapter is in use.
     */
    private Context context;

    public AppDetailCommunityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it; RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_appdetail_community, parent, false);
        // The root click relies on the tag set in onBindViewHolder and reads it at click time, so
        // it reports this holder's last bound position. Nothing is reported while no listener is
        // set.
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
        AppDetailCommunityAdapter.MyViewHolder myHolder = (AppDetailCommunityAdapter.MyViewHolder) holder;
        // Stored for the root click listener, which casts the tag back to Integer.
        myHolder.itemView.setTag(position);
        TopicInfo datas = getDataList().get(position);
        if (datas.list_b_video != null && datas.list_b_video.size() > 0) {
            String image = datas.list_b_video.get(0).b_video_url;
        }
        myHolder.user_name.setText(datas.user_nick);
        // bm_default_icon is shown in the avatar view while the image at new_head_url loads.
        ImageLoader.loadWithPlaceholder(context, datas.new_head_url, myHolder.head_portrait, R.drawable.bm_default_icon);
        // INVISIBLE rather than GONE keeps the frame's space in the layout. A frame object whose
        // url is empty is treated the same as having no frame.
        if (datas.user_head_frame == null || TextUtils.isEmpty(datas.user_head_frame.url)) {
            myHolder.mIvHeadFrame.setVisibility(View.INVISIBLE);
        } else {
            ImageLoader.load(context, datas.user_head_frame.url, myHolder.mIvHeadFrame);
            myHolder.mIvHeadFrame.setVisibility(View.VISIBLE);
        }
        // The helper is built with the topic and the badge container and is not kept, so any
        // effect it has on mIv_touxian has to come from this constructor call.
        new AvatarFrameHelper(context, datas, myHolder.mIv_touxian);
        // Pinned (top_state "1"), essence (essence_state "1") or deleted (audit_state "4") topics
        // use the double title view with badge pairs; all others use the plain title. For example,
        // top_state "0", essence_state "1" and audit_state "2" take this branch, show the essence
        // pair and hide the top and deleted pairs.
        if ((datas.top_state != null && datas.top_state.equals("1")) || (datas.essence_state != null &&
                datas.essence_state.equals("1") || datas.audit_state != null && datas.audit_state.equals("4"))) {
            myHolder.chosen_theme_item_brief.setVisibility(View.GONE);
            myHolder.landlord_title_double.setVisibility(View.VISIBLE);
            myHolder.landlord_title_double.setText(datas.post_name);
            if (!TextUtils.isEmpty(datas.essence_state) && datas.essence_state.equals("1")) {  //1 是精华
                myHolder.mTvEssenceState.setVisibility(View.VISIBLE);
                myHolder.mTvEssenceBlank.setVisibility(View.VISIBLE);
            } else {
                myHolder.mTvEssenceState.setVisibility(View.GONE);
                myHolder.mTvEssenceBlank.setVisibility(View.GONE);
            }
            //显示板块是否置顶
            if (!TextUtils.isEmpty(datas.top_state) && datas.top_state.equals("1")) {
                myHolder.mTopState.setVisibility(View.VISIBLE);
                myHolder.mTvBlank.setVisibility(View.VISIBLE);
            } else {
                myHolder.mTopState.setVisibility(View.GONE);
                myHolder.mTvBlank.setVisibility(View.GONE);
            }
            //显示已删除的帖子
            if (!TextUtils.isEmpty(datas.audit_state) && datas.audit_state.equals("4")) {  //4 是已删除
                myHolder.mTvDelState.setVisibility(View.VISIBLE);
                myHolder.mTvDelEmpty.setVisibility(View.VISIBLE);
            } else {
                myHolder.mTvDelState.setVisibility(View.GONE);
                myHolder.mTvDelEmpty.setVisibility(View.GONE);
            }
        } else {
            myHolder.landlord_title_double.setVisibility(View.GONE);
            myHolder.chosen_theme_item_brief.setVisibility(View.VISIBLE);
            myHolder.chosen_theme_item_brief.setText(datas.post_name);
        }

        // A summary made only of whitespace, such as "   ", counts as empty and hides the line.
        // Otherwise the untrimmed text is shown.
        if (TextUtils.isEmpty(datas.post_content_introduction.trim())) {
            myHolder.chosen_theme_item_info.setVisibility(View.GONE);
        } else {
            myHolder.chosen_theme_item_info.setVisibility(View.VISIBLE);
            myHolder.chosen_theme_item_info.setText(datas.post_content_introduction);
        }
        // DateUtils.formatTime turns the raw value into display text. Writing an empty string when
        // there is no time clears any text left from a recycled row.
        if (datas.create_time != null && !TextUtils.isEmpty(datas.create_time)) {
            String time = DateUtils.formatTime(datas.create_time);
            myHolder.chosen_theme_item_times.setText(time);
        } else {
            myHolder.chosen_theme_item_times.setText("");
        }
        myHolder.topic_comment_count.setText(datas.comment_num);
        // The image grid appears only for a non-empty list. It is filled from getList_b_img()
        // after the emptiness check on the list_b_img field.
        if (datas.list_b_img != null && !datas.list_b_img.isEmpty()) {
            myHolder.patternListView.setVisibility(View.VISIBLE);
            myHolder.patternListView.setImages(context, datas.getList_b_img());
        } else {
            myHolder.patternListView.setVisibility(View.GONE);
        }
        // The lambda captures this row's topic, so a click on item_layout opens the topic bound
        // last instead of looking it up by position.
        myHolder.item_layout.setOnClickListener(view -> openTopic(datas, view));


    }

    /**
     * Opens TopicActivity for one topic, passing only its id in an extras Bundle under the key
     * "topicId". The activity is started on the adapter's stored context.
     */
    private void openTopic(TopicInfo datas, View view) {
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", datas.id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.iv_board_touxian)
        LinearLayout mIv_touxian;
        @BindView(R.id.iv_head_frame)
        ImageView mIvHeadFrame;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


}
