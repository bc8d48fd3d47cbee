/*
 * A frame that clips itself to a rounded rectangle and stacks two image views: an icon filling the
 * frame, and a corner mark pinned top-start that stays hidden until setTagImage gets a mark. Both
 * images load through Glide. The icon gets a flat light grey as its placeholder and its error
 * image, and onSizeChanged keeps the mark within half the frame in each direction.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;

import java.util.List;

/**
 * App icon with rounded corners and an optional corner mark over its top-left corner.
 */
public class BmRoundCardImageView extends FrameLayout {

    /**
     * The same grey shows while the icon loads and when loading fails, so the frame never appears
     * empty.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFF4F4F4;

    private final ImageView iconView;
    private final ImageView tagView;

    public BmRoundCardImageView(Context context) {
        this(context, null);
    }

    public BmRoundCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp corner radius in pixels, for example 30px on a density-3 screen. It is computed
        // once, here.
        final float radius = 10 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is taken from the view's current size each time it is asked for, so
                // the rounding follows the frame as it resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the outline is what cuts both children to the rounded shape. Without it, the
        // outline would only shape shadows.
        setClipToOutline(true);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tagView = new ImageView(context);
        tagView.setAdjustViewBounds(true);
        tagView.setVisibility(GONE);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A corner mark covers at most half of the icon.
        tagView.setMaxWidth(w / 2);
        tagView.setMaxHeight(h / 2);
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    public void setIconImage(String url) {
        loadIcon(url, ImageView.ScaleType.FIT_CENTER);
    }

    public void setIconCenterCrop(String url) {
        loadIcon(url, ImageView.ScaleType.CENTER_CROP);
    }

    /** Shows the first corner mark of the list, or none for a null or empty list. */
    public void setTagImage(List<AppCornerMarkEntity> cornerMarks) {
        if (cornerMarks == null || cornerMarks.isEmpty() || cornerMarks.get(0) == null) {
            // Clearing the pending request keeps an earlier load from finishing later and showing
            // a stale mark in a reused view.
            Glide.with(tagView).clear(tagView);
            tagView.setVisibility(GONE);
            return;
        }
        tagView.setVisibility(VISIBLE);
        Glide.with(tagView).load(cornerMarks.get(0).getCornerMarkUrl()).into(tagView);
    }

    private void loadIcon(String url, ImageView.ScaleType scaleType) {
        // The scale type is set before loading, so the placeholder, the error colour and the final
        // image all use it.
        iconView.setScaleType(scaleType);
        Glide.with(iconView)
                .load(url)
                .apply(new RequestOptions().placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                        .error(new ColorDrawable(PLACEHOLDER_COLOR)))
                .into(iconView);
    }
}
