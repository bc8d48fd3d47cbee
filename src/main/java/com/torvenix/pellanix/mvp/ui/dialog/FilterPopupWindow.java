package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The size filter of the app lists: a column of ranges under its anchor. Picking one hands its
 * index (0 any size, then the ranges from small to large) and its text to the listener and closes.
 */
public class FilterPopupWindow extends PopupWindow {

    public interface OnFilterSelectedListener {
        void onSelected(int index, String label);
    }

    static final String[] LABELS = {"不限", "20M以下", "20M-50M", "50M-100M", "100M-500M", "500M以上"};

    public FilterPopupWindow(Context context, OnFilterSelectedListener listener) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            TextView row = new TextView(context);
            row.setText(LABELS[i]);
            row.setTextColor(Color.DKGRAY);
            row.setPadding(40, 28, 40, 28);
            row.setOnClickListener(v -> {
                listener.onSelected(index, LABELS[index]);
                dismiss();
            });
            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(column);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the ranges under the anchor, over the list below it (height in pixels). */
    public void showPopup(View anchor, int height) {
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }
}
