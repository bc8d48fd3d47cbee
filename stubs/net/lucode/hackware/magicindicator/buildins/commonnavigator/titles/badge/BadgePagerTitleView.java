// Stand-in for the MagicIndicator library (not served by Maven Central): wraps a title view and lays a badge view over it, placed by x and y rules from the title's text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Badge rules here can anchor only to the right or top edge of the title's text, where the library
 * also offers anchors at the view's own edges and centres.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;
    private boolean mAutoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        mXBadgeRule = xBadgeRule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        mYBadgeRule = yBadgeRule;
        requestLayout();
    }

    /** When true (the default) the badge is removed once this title is selected. */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBadgeView == null || !(mInnerPagerTitleView instanceof View)) {
            return;
        }
        int[] content = contentBounds((View) mInnerPagerTitleView);
        int x = mBadgeView.getLeft();
        int y = mBadgeView.getTop();
        if (mXBadgeRule != null) {
            x = anchorValue(mXBadgeRule.anchor, content) + mXBadgeRule.offset;
        }
        if (mYBadgeRule != null) {
            y = anchorValue(mYBadgeRule.anchor, content) + mYBadgeRule.offset;
        }
        mBadgeView.layout(x, y, x + mBadgeView.getMeasuredWidth(), y + mBadgeView.getMeasuredHeight());
    }

    private static int anchorValue(BadgeAnchor anchor, int[] content) {
        switch (anchor) {
            case CONTENT_RIGHT:
                return content[2];
            case CONTENT_TOP:
            default:
                return content[1];
        }
    }

    /** Left, top, right, bottom of the inner view's text (centred), or of the whole view. */
    private static int[] contentBounds(View inner) {
        // Here any TextView's text box is found by measuring its text width and font height,
        // clamped to the padded area and centred in it, while the library asks titles that report
        // their own content bounds and otherwise uses the view's edges.
        int left = inner.getLeft();
        int top = inner.getTop();
        int right = inner.getRight();
        int bottom = inner.getBottom();
        if (inner instanceof TextView) {
            TextView textView = (TextView) inner;
            Paint paint = textView.getPaint();
            CharSequence text = textView.getText();
            int availableWidth = inner.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            int availableHeight = inner.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom();
            int textWidth = Math.min(availableWidth, (int) paint.measureText(text == null ? "" : text.toString()));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int textHeight = Math.min(availableHeight, (int) (metrics.descent - metrics.ascent));
            left = inner.getLeft() + textView.getPaddingLeft() + (availableWidth - textWidth) / 2;
            right = left + textWidth;
            top = inner.getTop() + textView.getPaddingTop() + (availableHeight - textHeight) / 2;
            bottom = top + textHeight;
        }
        return new int[]{left, top, right, bottom};
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    /** Passed on to the inner title. */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    /** Passed on to the inner title. */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
