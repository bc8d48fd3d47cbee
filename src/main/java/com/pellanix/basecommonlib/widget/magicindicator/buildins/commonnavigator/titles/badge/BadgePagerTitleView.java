/*
 * Acts as one title by forwarding every selection and scroll callback to a wrapped inner title,
 * while laying a separate badge view over it. After the normal FrameLayout pass, onLayout shifts
 * the badge so that its left or top lands on a point of the inner title chosen by the x and y
 * rules. When auto-cancel is on, which is the default, selecting the title also drops the badge.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Wraps a title and shows a badge view over it, placed by the x and y rules against the title's
 * text. Unless auto-cancel is turned off, the badge is removed once its title is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    /**
     * Typed as the base interface so that titles of either interface package can be wrapped.
     */
    private com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView innerTitle;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(
            com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView title) {
        if (innerTitle == title) {
            return;
        }
        if (innerTitle instanceof View) {
            removeView((View) innerTitle);
        }
        innerTitle = title;
        if (title instanceof View) {
            // Index 0 keeps the title under the badge, since a FrameLayout draws later children on
            // top.
            addView((View) title, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View view) {
        if (badgeView == view) {
            return;
        }
        if (badgeView != null) {
            removeView(badgeView);
        }
        badgeView = view;
        if (view != null) {
            // Added with no gravity, so before any rule applies the FrameLayout places it at the
            // top left.
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule rule) {
        xBadgeRule = rule;
        // The rule setters request a layout because the badge position is applied only in
        // onLayout.
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || !(innerTitle instanceof View)) {
            return;
        }
        if (xBadgeRule != null) {
            int x = anchorPosition(xBadgeRule.getAnchor()) + xBadgeRule.getOffset();
            // Offsets by the difference instead of setting a position, moving the badge from where
            // the FrameLayout pass left it: an anchor of 120, an offset of -5 and a current left
            // of 0 shift it 115 pixels right.
            badgeView.offsetLeftAndRight(x - badgeView.getLeft());
        }
        if (yBadgeRule != null) {
            int y = anchorPosition(yBadgeRule.getAnchor()) + yBadgeRule.getOffset();
            badgeView.offsetTopAndBottom(y - badgeView.getTop());
        }
    }

    private int anchorPosition(BadgeAnchor anchor) {
        View inner = (View) innerTitle;
        // Only a SimplePagerTitleView knows its text edges; any other title falls back to its own
        // view bounds. Every anchor other than CONTENT_RIGHT yields a top coordinate.
        boolean measurable = innerTitle instanceof SimplePagerTitleView;
        if (anchor == BadgeAnchor.CONTENT_RIGHT) {
            return measurable ? ((SimplePagerTitleView) inner).getContentRight() : inner.getRight();
        }
        return measurable ? ((SimplePagerTitleView) inner).getContentTop() : inner.getTop();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerTitle != null) {
            innerTitle.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            // The badge stays gone until setBadgeView is called again; deselecting the title does
            // not bring it back.
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerTitle != null) {
            innerTitle.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        if (innerTitle != null) {
            innerTitle.onLeave(index, totalCount, leavePercent);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        if (innerTitle != null) {
            innerTitle.onEnter(index, totalCount, enterPercent);
        }
    }
}
