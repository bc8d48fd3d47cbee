/*
 * Builds up to nine ImageViews from an adapter's AssImageInfo list and sizes them one of two ways.
 * A lone image, unless singleImageAsCell is set, gets an exact width of two thirds of the content
 * width and a height from its reported aspect ratio. Any other count uses square cells one third
 * of the content width less two gaps. columns() chooses where the grid wraps from the child count,
 * and both onMeasure and onLayout read it. A tap calls the current adapter's onImageItemClick with
 * the tapped index and the full list.
 */
package com.pellanix.basecommonlib.widget.assninegridview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Shows up to nine images of its adapter: one image alone at two thirds of the width, keeping
 * its aspect ratio (within 1:2 and 2:1); four images in a 2x2 grid; otherwise three per row.
 * Grid cells are square.
 */
public class AssNineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int PLACEHOLDER_COLOR = 0xFFF4F4F4;

    private final int gap;
    private AssNineGridViewAdapter adapter;
    /** When true a single image is laid out as one grid cell. */
    protected boolean singleImageAsCell;

    public AssNineGridView(Context context) {
        this(context, null);
    }

    public AssNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(AssNineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // A null adapter or a null list leaves the grid empty once the old views are removed.
        final List<AssImageInfo> infos = adapter == null ? null : adapter.getImageInfo();
        if (infos == null) {
            return;
        }
        // Items past the ninth are not shown, but infos is still passed whole to the click
        // handler.
        for (int i = 0; i < Math.min(infos.size(), MAX_COUNT); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter field is read at tap time, so a tap goes to whichever adapter is
                    // set then.
                    AssNineGridView.this.adapter.onImageItemClick(getContext(), AssNineGridView.this, index, infos);
                }
            });
            addView(imageView);
            Glide.with(imageView)
                    .load(infos.get(i).getThumbnailUrl())
                    .apply(new RequestOptions().placeholder(new ColorDrawable(PLACEHOLDER_COLOR)))
                    .into(imageView);
        }
        requestLayout();
    }

    private int columns() {
        // Four images form a 2x2 block and every other count wraps at three. The cell size stays
        // one third of the width even with two columns, so the 2x2 block covers about two thirds
        // of the width.
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cellSize(int contentWidth) {
        // Example: content width 300 and gap 12 give (300 - 24) / 3 = 92.
        return Math.max(0, (contentWidth - gap * 2) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height;
        if (count == 1 && !singleImageAsCell) {
            // Example: content width 300 gives singleWidth 200. An image reported as 400x1200 has
            // ratio 3, clamped to 2, so its height is 400; one reported as 1000x100 has ratio 0.1,
            // clamped to 0.5, so its height is 100.
            int singleWidth = contentWidth * 2 / 3;
            int singleHeight = singleWidth;
            // Sizes come from the first AssImageInfo; a zero or negative width or height keeps the
            // square default.
            AssImageInfo info = adapter.getImageInfo().get(0);
            if (info.getImageViewWidth() > 0 && info.getImageViewHeight() > 0) {
                float ratio = (float) info.getImageViewHeight() / info.getImageViewWidth();
                singleHeight = (int) (singleWidth * Math.max(0.5f, Math.min(2f, ratio)));
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(singleWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(singleHeight, MeasureSpec.EXACTLY));
            height = singleHeight;
        } else {
            int cell = cellSize(contentWidth);
            // Ceiling division by the column count: 5 images in 3 columns give 2 rows, and 4
            // images in 2 columns give 2 rows.
            int rows = (count + columns() - 1) / columns();
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
            height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        }
        // The spec's size is used as the width in any mode; only the height is resolved against
        // its spec.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Positions step by each child's own measured size plus gap, so a lone image sits at
            // the top left at its own size.
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
