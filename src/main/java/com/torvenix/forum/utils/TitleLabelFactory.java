package com.torvenix.forum.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.image.ImageLoader;

/**
 * The image of a title a user wears, shown in a row of labels beside the nick.
 */
public final class TitleLabelFactory {

    private TitleLabelFactory() {
    }

    public static ImageView createLabelView(Context context, String url) {
        ImageView view = new ImageView(context);
        int height = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        params.rightMargin = height / 4;
        view.setLayoutParams(params);
        view.setAdjustViewBounds(true);
        ImageLoader.displayImage(context, url, view);
        return view;
    }
}
