package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * The title interface under the package name that some screens import; the built-in titles
 * implement it.
 */
public interface IPagerTitleView
        extends com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView {
}
