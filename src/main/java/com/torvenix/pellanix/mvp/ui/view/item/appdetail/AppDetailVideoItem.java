/*
 * Builds a vertical column in code: a cover image cropped to fill a 160 by 90 dp box, above a
 * caption of at most two lines at the same width. Callers fill the column only through its two
 * setters.
 */
package com.torvenix.pellanix.mvp.ui.view.item.appdetail;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.image.ImageLoader;

/** One short video of an app on its detail screen: the cover and the title under it. */
public class AppDetailVideoItem extends LinearLayout {

    private final ImageView videoIcon;
    private final TextView videoIntroduction;

    public AppDetailVideoItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Turns the dp sizes into pixels. At density 3.0 the cover is 480 by 270 pixels and the
        // caption is 480 wide, so cover and caption line up.
        float density = context.getResources().getDisplayMetrics().density;
        videoIcon = new ImageView(context);
        videoIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(videoIcon, new LayoutParams((int) (160 * density), (int) (90 * density)));
        videoIntroduction = new TextView(context);
        videoIntroduction.setMaxLines(2);
        addView(videoIntroduction, new LayoutParams((int) (160 * density), LayoutParams.WRAP_CONTENT));
    }

    public void setVideoIcon(String url) {
        // The image is fetched through ImageLoader with the view's own context, so the URL may
        // load after this returns.
        ImageLoader.load(getContext(), url, videoIcon);
    }

    public void setVideoIntroduction(String text) {
        videoIntroduction.setText(text);
    }
}
