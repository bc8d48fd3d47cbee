package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * The indicator interface under the package name that some screens import; LinePagerIndicator
 * implements it.
 */
public interface IPagerIndicator
        extends com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator {
}
