package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A comment's text cut to a number of lines; a text longer than a limit shows its start and an
 * ellipsis, and a tap on it calls the caller's listener (which opens the whole comment).
 */
public class MySpannableTextView extends TextView {

    public MySpannableTextView(Context context) {
        super(context);
    }

    public MySpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLines) {
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Shows text, cut to maxChars characters with an ellipsis; a tap calls listener. */
    public void setExpandableText(String text, int maxChars, TextView view, OnClickListener listener) {
        if (text != null && text.length() > maxChars) {
            view.setText(text.substring(0, maxChars) + "…");
        } else {
            view.setText(text);
        }
        view.setOnClickListener(listener);
    }
}
