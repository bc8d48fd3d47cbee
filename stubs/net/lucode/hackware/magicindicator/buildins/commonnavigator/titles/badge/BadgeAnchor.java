// Stand-in for the MagicIndicator library (not served by Maven Central): the edge of the title's content that a badge is placed from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /** Horizontal: the right edge of the title's text. */
    CONTENT_RIGHT,
    /** Vertical: the top edge of the title's text. */
    CONTENT_TOP
}
