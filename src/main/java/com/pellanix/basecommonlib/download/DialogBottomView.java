/*
 * Builds a horizontal row in code: two equal text buttons 45dp tall with a 1px grey divider
 * between them, the left grey and the right blue. Callers set labels by resource id and attach
 * click handling through the getters.
 */
package com.pellanix.basecommonlib.download;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The button row at the bottom of a dialog: a left and a right button split by a thin line.
 */
public class DialogBottomView extends LinearLayout {

    private final TextView leftBtn;
    private final TextView rightBtn;

    public DialogBottomView(Context context) {
        this(context, null);
    }

    public DialogBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts 45dp to pixels by screen density, e.g. 135px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        leftBtn = button(context, Color.parseColor("#666666"));
        rightBtn = button(context, Color.parseColor("#0089FF"));
        // Width 0 with weight 1 on both buttons makes them split the width left after the 1px line
        // equally.
        addView(leftBtn, new LayoutParams(0, height, 1));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(line, new LayoutParams(1, height));
        addView(rightBtn, new LayoutParams(0, height, 1));
    }

    private static TextView button(Context context, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        tv.setClickable(true);
        return tv;
    }

    public void setLeftBtnText(int resId) {
        leftBtn.setText(resId);
    }

    public void setRightBtnText(int resId) {
        rightBtn.setText(resId);
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }
}
