package com.torvenix.pellanix.mvp.ui.view.item.searchpage;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tag a search matched, shown over the results; a tap opens the tag's apps. */
public class BmSearchLabelItem extends LinearLayout {

    private final TextView labelText;

    public BmSearchLabelItem(Context context) {
        super(context);
        setPadding(24, 16, 24, 16);
        labelText = new TextView(context);
        labelText.setTextColor(Color.rgb(0, 0x86, 0xB3));
        addView(labelText);
    }

    public void setTvLabel(String label) {
        labelText.setText(label);
    }

}
