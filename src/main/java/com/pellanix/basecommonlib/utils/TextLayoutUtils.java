package com.pellanix.basecommonlib.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Measures how a TextView's text wraps.
 */
public class TextLayoutUtils {

    private TextLayoutUtils() {
    }

    /**
     * Number of lines the view's current text takes at the given width in pixels, with the view's
     * paint and line spacing; 0 for no view or no width.
     */
    public static int getLineCount(TextView textView, int width) {
        if (textView == null || width <= 0) {
            return 0;
        }
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return 0;
        }
        int available = width - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available <= 0) {
            available = width;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), available)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        return layout.getLineCount();
    }
}
