package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base;

/**
 * The adapter of a CommonNavigator under its other name.
 */
public abstract class CommonNavigatorAdapter extends NavigatorAdapter {
}
