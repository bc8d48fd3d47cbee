/*
 * Builds a drop-down under an anchor view from a list of option labels, with one padded text row
 * per option. The selected row is orange and the rest are dark grey. A tap closes the drop-down
 * and passes that row's 0-based index to the callback.
 */
package com.melvoto.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvenix.chongya.e.c.ResultCallback;

/**
 * A drop-down of sort options under the anchor; the chosen index goes to the callback.
 */
public class SortDialogHelper {

    private static final int SELECTED_COLOR = Color.parseColor("#ffa42e");

    public static PopupWindow showSortPopup(View anchor, Activity activity, String[] options, int selected,
                                            ResultCallback<Integer> callback) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Spans the full width and is as tall as its rows. The final true makes the popup
        // focusable.
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        for (int i = 0; i < options.length; i++) {
            TextView option = new TextView(activity);
            option.setText(options[i]);
            option.setPadding(padding, padding, padding, padding);
            // A selected value outside 0 to length minus 1, such as -1, highlights no row.
            option.setTextColor(i == selected ? SELECTED_COLOR : Color.DKGRAY);
            final int index = i;
            option.setOnClickListener(v -> {
                // The popup is already closed by the time the callback runs.
                popup.dismiss();
                callback.onResult(index);
            });
            list.addView(option);
        }
        // Setting a background and making the popup outside-touchable lets a touch outside the
        // rows close it without a choice and without calling the callback.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
        return popup;
    }

    public static PopupWindow show(View anchor, Activity activity, String[] options, int selected,
                                   ResultCallback callback) {
        // Adapts a raw ResultCallback to the Integer one, and the index reaches it unchanged.
        return showSortPopup(anchor, activity, options, selected, callback::onResult);
    }
}
