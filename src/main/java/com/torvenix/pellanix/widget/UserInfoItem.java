/*
 * Builds a two-column profile row in code. The title comes from the itemTitle XML attribute and
 * sits on the left; callers set the value, which sits on the right. Each column takes half the
 * width.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.virtual.R;

/** A row of the user's profile: its name (the itemTitle attribute) on the left, its value on the right. */
public class UserInfoItem extends LinearLayout {
    private final TextView titleTv;
    private final TextView valueTv;

    public UserInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleTv = new TextView(context);
        valueTv = new TextView(context);
        valueTv.setGravity(Gravity.END);
        // Zero width with weight 1 for both views splits the row evenly between title and value.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItem);
        titleTv.setText(a.getString(R.styleable.UserInfoItem_itemTitle));
        // The TypedArray is recycled once read; a missing attribute leaves the title empty.
        a.recycle();
    }

    public void setValue(CharSequence value) {
        valueTv.setText(value);
    }

    public CharSequence getValue() {
        return valueTv.getText();
    }
}
