package com.torvenix.pellanix.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The banner's plain page change: pages slide with no extra effect. */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
