/*
 * Builds a RecyclerView of the titles through ReleasePopAdapter and wraps it in a focusable,
 * full-width popup at the bottom of the anchor's window. An item child click dismisses the popup
 * before passing the clicked position to the callback. The popup is returned so the caller can
 * also dismiss it.
 */
package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.gamevideo.mvp.view.adapter.ReleasePopAdapter;

import java.util.List;

/**
 * A list of choices in a popup at the bottom of the anchor's window, the first one marked; the
 * callback hears the index picked.
 */
public final class ListDialogUtils {

    private ListDialogUtils() {
    }

    public static PopupWindow showListDialog(View anchor, Context context, List<String> titles, ResultCallback callback) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        ReleasePopAdapter adapter = new ReleasePopAdapter(titles);
        list.setAdapter(adapter);
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The white background lets the focusable popup close on an outside touch or the back key.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            popup.dismiss();
            callback.onResult(position);
        });
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
