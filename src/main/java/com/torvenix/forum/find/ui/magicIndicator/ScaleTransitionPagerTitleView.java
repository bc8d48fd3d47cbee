/*
 * Title view for a pager indicator that, on top of the parent class's colour fade, scales its text
 * between minScale and full size as its page is entered or left.
 */
package com.torvenix.forum.find.ui.magicIndicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 伴有缩放动画的颜色渐变TitleView
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * The scale reached when the tab is fully left; a fully entered tab is drawn at 1.0.
     */
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scales from minScale up to 1 as enterPercent goes from 0 to 1; with 0.75 and 0.5 it
        // gives 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Runs the other way, from 1 down to minScale; a leavePercent of 0.5 also gives 0.875, so
        // the entering and leaving tabs meet halfway.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
