package com.pellanix.basecommonlib.widget.newbieGuide.guide.model;

/**
 * A hint placed beside one highlight. The guides of this app pass none (null); a page's hint
 * is its whole layout.
 */
public class RelativeGuide {
}
