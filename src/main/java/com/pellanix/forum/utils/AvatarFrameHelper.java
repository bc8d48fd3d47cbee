/*
 * Fills a layout with one image per title badge, clearing it first. Every constructor hands its
 * bean's badge list to the list constructor, which does all the work at once; the object keeps no
 * state afterwards. Each badge's picture is loaded by ImageLoader into a view 16dp high.
 */
package com.pellanix.forum.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.forum.http.bean.forum.RewardBean;
import com.pellanix.forum.http.bean.forum.RewardRecordinfos;
import com.pellanix.forum.http.bean.forum.TitleImgInfo;

import java.util.List;

/** Shows a user's title badges in a row, one picture each. */
public class AvatarFrameHelper {

    /**
     * A null user (or moderator, below) gives a null list, which only clears the container.
     */
    public AvatarFrameHelper(Context context, RewardBean.DataEntity.UserCenterDataEntity user, LinearLayout container) {
        this(context, user != null ? user.list_title_img : null, container);
    }

    /**
     * The record, topic, comment and reply constructors read the list directly, so their bean must
     * not be null.
     */
    public AvatarFrameHelper(Context context, RewardRecordinfos record, LinearLayout container) {
        this(context, record.list_title_img, container);
    }

    public AvatarFrameHelper(Context context, com.pellanix.forum.http.bean.forum.TopicInfo topic, LinearLayout container) {
        this(context, topic.list_title_img, container);
    }

    public AvatarFrameHelper(Context context, com.pellanix.forum.http.bean.forum.Comment comment, LinearLayout container) {
        this(context, comment.list_title_img, container);
    }

    public AvatarFrameHelper(Context context, com.pellanix.forum.http.bean.forum.ReplyComment reply, LinearLayout container) {
        this(context, reply.list_title_img, container);
    }

    public AvatarFrameHelper(Context context, com.pellanix.forum.http.bean.forum.BoardInfosBean.DataEntity.ListModeratorEntity moderator, LinearLayout container) {
        this(context, moderator != null ? moderator.list_title_img : null, container);
    }

    public AvatarFrameHelper(Context context, List<TitleImgInfo> titles, LinearLayout container) {
        // Cleared even when there is no list, so a reused container never keeps an earlier item's
        // badges.
        container.removeAllViews();
        if (titles == null) {
            return;
        }
        // 16dp in pixels: at density 2.0, height is 32 and the right margin 8.
        int height = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (TitleImgInfo title : titles) {
            ImageView image = new ImageView(context);
            // With a wrapped width, the width follows the picture's aspect at the fixed height.
            image.setAdjustViewBounds(true);
            // The badge's title serves as the image's spoken description.
            image.setContentDescription(title.title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.rightMargin = height / 4;
            container.addView(image, params);
            // Each picture is requested after its view is in the container, so badges keep list
            // order.
            ImageLoader.load(context, title.url, image);
        }
    }
}
