/*
 * Builds a three-column grid of square ImageViews from a list of ImagePattern items. setImages
 * recreates the children and starts one Glide load per item, onMeasure sizes every cell from the
 * available width and takes the height from the row count, and onLayout places child i at column i
 * % 3, row i / 3. Each thumbnail's click handler reads the listener field at tap time, so a
 * listener set after setImages still receives taps.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellanix.basecommonlib.interfaces.ImagePattern;

import java.util.List;

/**
 * Grid of square image thumbnails, three per row. A tap on a thumbnail reports its image URL to
 * the OnClickResultListener.
 */
public class PatternListView extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int PLACEHOLDER_COLOR = 0xFFF4F4F4;

    private final int gap;
    private OnClickResultListener onClickResultListener;

    public PatternListView(Context context) {
        this(context, null);
    }

    public PatternListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // gap is 4 dp in pixels, truncated; at density 2.75 it is 11 px.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** Replaces the thumbnails with one per image of the list, in order. */
    public void setImages(Context context, List<? extends ImagePattern> images) {
        // The old thumbnails are removed even when images is null, which leaves an empty grid.
        removeAllViews();
        if (images == null) {
            return;
        }
        for (ImagePattern image : images) {
            // url is captured per item, so each click handler reports its own image.
            final String url = image.getImage_url();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickResultListener != null) {
                        onClickResultListener.onClickResult(url);
                    }
                }
            });
            addView(imageView);
            // Glide.with(imageView) ties the request to the view; the placeholder color shows
            // until the image arrives.
            Glide.with(imageView)
                    .load(url)
                    .apply(new RequestOptions().placeholder(new ColorDrawable(PLACEHOLDER_COLOR)))
                    .into(imageView);
        }
    }

    public void setOnClickResultlistener(OnClickResultListener listener) {
        onClickResultListener = listener;
    }

    private int cellSize(int width) {
        // Two gaps sit between three columns. Example: width 330, no padding, gap 12 gives (330 -
        // 24) / 3 = 102. Math.max keeps the size at 0 when padding and gaps exceed the width.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is used as the width in any mode, so an UNSPECIFIED spec of size 0 gives
        // zero-size cells.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Ceiling division: 7 thumbnails give (7 + 2) / 3 = 3 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The height counts gaps only between rows: 3 rows of 102 with gap 12 give 330.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell size is recomputed from the laid-out width rather than read from the children,
        // and it matches the measured cells when the final width equals the measured one.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnClickResultListener {
        /** url is the image URL of the tapped thumbnail. */
        void onClickResult(String url);
    }
}
