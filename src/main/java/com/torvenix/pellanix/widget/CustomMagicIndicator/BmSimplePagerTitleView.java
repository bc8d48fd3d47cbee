package com.torvenix.pellanix.widget.CustomMagicIndicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/** A tab title of the app's indicators: a text in the normal or the selected colour. */
public class BmSimplePagerTitleView extends SimplePagerTitleView {

    public BmSimplePagerTitleView(Context context) {
        super(context);
    }
}
