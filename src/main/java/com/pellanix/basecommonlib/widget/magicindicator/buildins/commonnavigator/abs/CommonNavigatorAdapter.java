package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * This package's navigator adapter under its other name.
 */
public abstract class CommonNavigatorAdapter extends NavigatorAdapter {
}
