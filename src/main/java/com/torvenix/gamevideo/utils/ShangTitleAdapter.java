/*
 * Each constructor clears the given row and adds one ImageView per title, sized from the
 * gv_title_badge_size dimension with a right margin of a quarter of that size. It then loads the
 * title's image with default_icon as its fallback images. The first constructor keeps each image's
 * ratio. The second gives every badge three times the size as its width and the title text as its
 * content description.
 */
package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.image.ContextUtils;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVTitleInfos;
import com.torvenix.gamevideo.bean.TitleInfos;

import java.util.List;

/**
 * Fills a row with a user's title badges, one image each, in place of what it held.
 */
public class ShangTitleAdapter {

    /** Badges of a video's author, each at its image's own width (weight) and height. */
    public ShangTitleAdapter(Context context, LinearLayout container, List<TitleInfos> titles) {
        container.removeAllViews();
        int size = context.getResources().getDimensionPixelSize(R.dimen.gv_title_badge_size);
        for (TitleInfos title : titles) {
            ImageView badge = new ImageView(context);
            // Width keeps the image's ratio at the badge height: size 30, weight 60 and height 20
            // give 30*60/20 = 90 px. A height of 0 falls back to three times the size, avoiding a
            // division by zero.
            int width = title.getHeight() > 0 ? size * title.getWeight() / title.getHeight() : size * 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, size);
            params.rightMargin = size / 4;
            container.addView(badge, params);
            ContextUtils.loadImage(context, title.getUrl(), R.drawable.default_icon, R.drawable.default_icon, badge);
        }
    }

    public ShangTitleAdapter(String tag, Context context, List<GVTitleInfos> titles, LinearLayout container) {
        container.removeAllViews();
        int size = context.getResources().getDimensionPixelSize(R.dimen.gv_title_badge_size);
        for (GVTitleInfos title : titles) {
            ImageView badge = new ImageView(context);
            badge.setContentDescription(title.getTitle());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 3, size);
            params.rightMargin = size / 4;
            container.addView(badge, params);
            ContextUtils.loadImage(context, title.getImg_url(), R.drawable.default_icon, R.drawable.default_icon, badge);
        }
    }
}
