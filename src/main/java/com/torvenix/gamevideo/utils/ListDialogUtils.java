package com.torvenix.gamevideo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.torvenix.chongya.e.c.ResultCallback;

import java.util.List;

/**
 * A list of choices; the callback hears the index picked.
 */
public final class ListDialogUtils {

    private ListDialogUtils() {
    }

    public static AlertDialog showListDialog(View anchor, Context context, List<String> titles, ResultCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(titles.toArray(new String[0]), (d, which) -> callback.onResult(which))
                .create();
        dialog.show();
        return dialog;
    }
}
