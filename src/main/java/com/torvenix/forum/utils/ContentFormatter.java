package com.torvenix.forum.utils;

import android.content.Context;
import android.text.Html;

/**
 * Forum text as it is shown in a list: the markup of the post's text rendered, nothing for null.
 */
public final class ContentFormatter {

    private ContentFormatter() {
    }

    public static CharSequence format(Context context, String content) {
        if (content == null) {
            return "";
        }
        return Html.fromHtml(content).toString().trim();
    }
}
