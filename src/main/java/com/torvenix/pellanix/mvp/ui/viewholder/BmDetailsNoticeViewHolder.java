/*
 * Lays out, without XML, a horizontal row above a one-pixel grey divider. The row holds an orange
 * label and a single-line title that takes the rest of the width. Callers set the label, fetch the
 * title and divider to fill or hide them, and pick the title's colour through showAsNotice.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of an app's notices or transfer plans on its detail screen: a label ("公告", "方案"),
 * the title, and a divider under it. A notice's title is blue, others are black.
 */
public class BmDetailsNoticeViewHolder extends LinearLayout {

    private final TextView tvNotice;
    private final TextView tvNoticeTitle;
    private final View viewLine;

    public BmDetailsNoticeViewHolder(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvNotice = new TextView(context);
        tvNotice.setTextColor(0xFFFF8800);
        tvNotice.setPadding(0, 8, 16, 8);
        row.addView(tvNotice);
        tvNoticeTitle = new TextView(context);
        tvNoticeTitle.setSingleLine();
        // Width 0 with weight 1 gives the title all the space left after the label, so a long
        // title stays on one line inside that space.
        row.addView(tvNoticeTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        viewLine = new View(context);
        viewLine.setBackgroundColor(0xFFEEEEEE);
        // The height is one pixel, not dp, so the divider is a hairline on every density.
        addView(viewLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTvNotice(String label) {
        tvNotice.setText(label);
    }

    public TextView getTvNoticeTitle() {
        return tvNoticeTitle;
    }

    public View getViewLine() {
        return viewLine;
    }

    public void showAsNotice(boolean notice) {
        // Only the title's colour changes: true gives blue 0xFF0089FF and false gives black. Until
        // this is called, the TextView's default colour applies.
        tvNoticeTitle.setTextColor(notice ? 0xFF0089FF : Color.BLACK);
    }
}
