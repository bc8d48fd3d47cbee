package com.torvenix.forum.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image of a title an author wears, in the label row of a post; the same view as the
 * profile's title labels.
 */
public final class LabelViewFactory {

    private LabelViewFactory() {
    }

    public static ImageView createLabelView(Context context, String url) {
        return TitleLabelFactory.createLabelView(context, url);
    }
}
