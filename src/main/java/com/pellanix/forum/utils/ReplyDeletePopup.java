/*
 * Shows a yes/no dialog and, only on the positive button, has the presenter delete the item of the
 * given kind and id; the negative button only closes the dialog.
 */
package com.pellanix.forum.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.pellanix.forum.ui.mvp.presenter.ForumPresenter;

/** Asks before deleting the user's own reply ("3") or comment ("2"). */
public class ReplyDeletePopup {

    private final Context context;
    private final ForumPresenter presenter;
    private final String id;
    private final String kind;

    public ReplyDeletePopup(Context context, ForumPresenter presenter, String id, String kind) {
        this.context = context;
        this.presenter = presenter;
        this.id = id;
        this.kind = kind;
    }

    public void show(View anchor) {
        // Nothing of the dialog is kept: each show builds a new one, and kind and id reach
        // deleteItem unchanged.
        new AlertDialog.Builder(context)
                .setMessage("确定删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> presenter.deleteItem(kind, id))
                .show();
    }
}
