/*
 * Binds one followed user's item into the shared post row. It shows the labelled user header and
 * hides the unlabelled one, the reward count and the image grid. It fills the text fields and
 * shows the board name and icon only when a board name exists. It shows the video block with the
 * first video's cover only when the video list has entries. Clicks are not handled here; the child
 * ids are registered so the list's child click listener receives them.
 */
package com.torvenix.forum.find.concerns.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.torvenix.forum.R;
import com.torvenix.forum.find.concerns.mvp.contract.ConcernsContract;
import com.torvenix.forum.find.concerns.bean.ConcernsBean;

import java.util.List;

/**
 * A followed user's video or post in the post row: author, time, board, title, introduction, and the first
 * video's cover with its play and replay buttons.
 */
public class ConcernsAdapter extends BaseQuickAdapter<ConcernsBean, BaseViewHolder> {

    private final Context context;
    private final ConcernsContract.ConcernsPresenter presenter;

    public ConcernsAdapter(Context context, int layoutResId, @Nullable List<ConcernsBean> data, ConcernsContract.ConcernsPresenter presenter) {
        super(layoutResId, data);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConcernsBean item) {
        // Every visibility is set on each bind because rows are recycled; leaving one out would
        // let a row keep the previous item's state.
        helper.getView(R.id.include_user_with_label).setVisibility(View.VISIBLE);
        helper.getView(R.id.include_user_without_label).setVisibility(View.GONE);
        helper.getView(R.id.rtv_post_content_reward_number).setVisibility(View.GONE);
        helper.setText(R.id.tv_post_topic_name, item.getUser_nick());
        helper.setText(R.id.tv_post_topic_create_time, DateUtils.formatTime(item.getCreate_time()));
        helper.setText(R.id.tv_post_title, item.getTitle());
        helper.setText(R.id.tv_post_content_preview_text, item.getIntroduction());
        // TextUtils.isEmpty treats null and "" alike, so a missing board hides both the name and
        // its icon.
        boolean hasBoard = !TextUtils.isEmpty(item.getForum_name());
        helper.setText(R.id.tv_post_belongs, item.getForum_name());
        helper.getView(R.id.tv_post_belongs).setVisibility(hasBoard ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_post_belongs).setVisibility(hasBoard ? View.VISIBLE : View.GONE);
        // A null or an empty video_list hides the video block. Only index 0 is read later, so any
        // further videos in the list are never shown.
        boolean hasVideo = item.getVideo_list() != null && !item.getVideo_list().isEmpty();
        helper.getView(R.id.layout_item_forum_post_video).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        helper.getView(R.id.layout_item_forum_post_image).setVisibility(View.GONE);
        if (hasVideo) {
            ImageLoader.displayImage(context, item.getVideo_list().get(0).getImg_url(),
                    (ImageView) helper.getView(R.id.img_gv_common_item_cover), -1);
            // The cover, play, replay and player ids are registered only for rows that have a
            // video.
            helper.addOnClickListener(R.id.img_gv_common_item_cover).addOnClickListener(R.id.img_gv_common_item_play)
                    .addOnClickListener(R.id.tv_replay).addOnClickListener(R.id.dk_player);
        }
        // The avatar, its frame and the nick are registered one by one, so each reports its own
        // child click.
        helper.addOnClickListener(R.id.civ_post_topic_head_icon).addOnClickListener(R.id.iv_post_topic_head_frame)
                .addOnClickListener(R.id.tv_post_topic_name).addOnClickListener(R.id.root_layout)
                .addOnClickListener(R.id.iv_post_more_point).addOnClickListener(R.id.iv_post_belongs)
                .addOnClickListener(R.id.tv_post_belongs);
    }
}
