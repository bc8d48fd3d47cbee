/*
 * Inflates the menu layout into a focusable, wrap-content popup and wires its two entries; the
 * screen sets either listener, then calls showAtView to drop the menu below an anchor view. A
 * click always closes the menu first and then calls the matching listener if one is set, so an
 * entry whose listener is unset only closes the menu.
 */
package com.torvenix.forum.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvenix.forum.R;

/** The find tab's publish menu: start a discussion or publish a video. */
public class FindMenuPopup extends PopupWindow {

    public interface OnDiscussClickListener {
        void onDiscussClick();
    }

    public interface OnVideoClickListener {
        void onVideoClick();
    }

    private OnDiscussClickListener discussListener;
    private OnVideoClickListener videoListener;

    public FindMenuPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.findu_find_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, which PopupWindow needs for touches outside the menu to
        // dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_find_menu_discuss).setOnClickListener(v -> {
            dismiss();
            if (discussListener != null) {
                discussListener.onDiscussClick();
            }
        });
        getContentView().findViewById(R.id.tv_find_menu_video).setOnClickListener(v -> {
            dismiss();
            if (videoListener != null) {
                videoListener.onVideoClick();
            }
        });
    }

    public void showAtView(View anchor) {
        showAsDropDown(anchor);
    }

    public void setOnDiscussClickListener(OnDiscussClickListener listener) {
        this.discussListener = listener;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.videoListener = listener;
    }
}
