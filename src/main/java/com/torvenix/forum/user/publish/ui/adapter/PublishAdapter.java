/*
 * Binds one PublishBean to its row: a kind label chosen from state, the title, introduction and
 * formatted time, and the first video's cover when there is one. The video part is shown or hidden
 * on every bind because rows are reused.
 */
package com.torvenix.forum.user.publish.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.torvenix.forum.R;
import com.torvenix.forum.user.publish.bean.PublishBean;
import com.torvenix.forum.user.publish.mvp.PublishContract;

import java.util.List;

/**
 * A row of what the user published: video or post, title, introduction, time, and the first
 * video's cover with its play and replay buttons.
 */
public class PublishAdapter extends BaseQuickAdapter<PublishBean, BaseViewHolder> {

    private final Context context;
    private final PublishContract.Presenter presenter;

    public PublishAdapter(Context context, int layoutResId, @Nullable List<PublishBean> data, PublishContract.Presenter presenter) {
        super(layoutResId, data);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishBean item) {
        // Only state "1" gets the video label; "2", null or any other value gets the post label.
        helper.setText(R.id.tv_forum_user_publish_kind, "1".equals(item.getState()) ? "发布了视频" : "发表了帖子");
        helper.setText(R.id.tv_forum_user_publish_title, item.getTitle());
        helper.setText(R.id.tv_forum_user_publish_introduction, item.getIntroduction());
        helper.setText(R.id.tv_forum_user_publish_time, DateUtils.formatTime(item.getCreate_time()));
        boolean hasVideo = item.getVideo_list() != null && !item.getVideo_list().isEmpty();
        helper.getView(R.id.layout_item_forum_post_video).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            // Only entry 0 of video_list is shown.
            ImageLoader.displayImage(context, item.getVideo_list().get(0).getImg_url(),
                    (ImageView) helper.getView(R.id.img_gv_common_item_cover), -1);
            // The video's controls are wired only for rows with a video, while the comment area
            // below is wired for every row. BaseQuickAdapter passes these clicks to the owner's
            // item child click listener.
            helper.addOnClickListener(R.id.img_gv_common_item_cover).addOnClickListener(R.id.img_gv_common_item_play)
                    .addOnClickListener(R.id.tv_replay).addOnClickListener(R.id.dk_player);
        }
        helper.addOnClickListener(R.id.cl_user_comment);
    }
}
