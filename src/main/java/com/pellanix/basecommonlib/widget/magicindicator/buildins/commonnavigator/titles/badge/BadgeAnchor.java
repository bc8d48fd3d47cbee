package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Edge of a title's text that a badge is placed against.
 */
public enum BadgeAnchor {
    CONTENT_TOP,
    CONTENT_RIGHT
}
