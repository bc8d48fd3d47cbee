/*
 * Shows one TextView per comment tag and places them left to right, starting a new row when the
 * next label would pass the width. onMeasure and onLayout run the same wrapping walk over the
 * measured child sizes, so their rows match when layout gets the measured width. Padding and
 * margins aren't counted.
 */
package com.torvenix.gamevideo.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVCommentTag;

import java.util.List;

/**
 * The tags of a video's comments, laid out in rows that wrap at the view's width.
 */
public class LabelViewGroup extends ViewGroup {
    private String videoId;

    public LabelViewGroup(Context context) {
        super(context);
    }

    public LabelViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataByTag(List<GVCommentTag> tags, String videoId) {
        this.videoId = videoId;
        // Old labels go first, so each call replaces the set rather than adding to it.
        removeAllViews();
        for (GVCommentTag tag : tags) {
            // Inflated without a parent, the label gets the group's default wrap-content params
            // when added.
            TextView label = (TextView) View.inflate(getContext(), R.layout.gv_item_comment_tag, null);
            label.setText(tag.getContent());
            addView(label);
        }
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, no row ever wraps.
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a label wider than the limit on its own row instead of wrapping
            // before it. For example, with a limit of 300 and widths 120, 120, 100, the third
            // would end at 340, so it starts row two at y equal to row one's height.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // For 40, 40 and 50 px high labels in the example above, this gives width 240 and height
        // 40 + 50 = 90, each then fitted to the parent's spec.
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here uses the laid-out width, which can differ from the measuring limit when
        // the spec was resolved to another size.
        int width = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
