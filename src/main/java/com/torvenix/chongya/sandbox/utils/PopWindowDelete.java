/*
 * Shows a one-action popup dropped below a given view. A tap on its delete row passes 0 to the
 * callback and then closes the popup.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.chongya.sandbox.R;

public class PopWindowDelete {
    public static void showPopup(View view, Context context, ResultCallback<Integer> onClickResultlistener) {
        View contentView = View.inflate(context, R.layout.mod_popup_delete, null);

        LinearLayout linear_delete = (LinearLayout) contentView.findViewById(R.id.linear_delete);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//要为popupWindow设置一个背景才有效
        // With a background set, outside touch plus focus let a tap elsewhere or the back key
        // close the popup without calling the callback.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.ScaleAnimStyle);

        //以view为锚点显示popupWindow
        popupWindow.showAsDropDown(view);
        // The listener is attached after showing. The callback runs before dismiss, and a null
        // callback just closes the popup.
        linear_delete.setOnClickListener(v -> {
            if (onClickResultlistener != null) {
                onClickResultlistener.onResult(0);
            }
            popupWindow.dismiss();
        });
    }
}
