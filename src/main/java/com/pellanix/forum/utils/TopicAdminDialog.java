/*
 * Builds a drop-down menu of two text items under an anchor view. Tapping an item closes the menu
 * and asks the presenter to audit the item of this kind and id, with "0" for the first item (pass)
 * or "1" for the second (refuse). show only calls showAt.
 */
package com.pellanix.forum.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellanix.forum.ui.mvp.presenter.ForumPresenter;

/**
 * The super administrator's audit menu of a post ("1") or comment ("2") waiting for audit,
 * shown under its button: passing it or refusing it.
 */
public class TopicAdminDialog {

    private final Context context;
    private final ForumPresenter presenter;
    private final String id;
    private final String kind;

    public TopicAdminDialog(Context context, ForumPresenter presenter, String id, String kind) {
        this.context = context;
        this.presenter = presenter;
        this.id = id;
        this.kind = kind;
    }

    public void showAt(View anchor) {
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        // The last argument makes the popup focusable; together with a background and
        // outside-touchable, this lets a tap outside or the back key close it.
        PopupWindow popup = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        addItem(items, popup, "审核通过", "0");
        addItem(items, popup, "审核不通过", "1");
        popup.showAsDropDown(anchor);
    }

    public void show(View anchor) {
        showAt(anchor);
    }

    private void addItem(LinearLayout items, PopupWindow popup, String label, String pass) {
        TextView item = new TextView(context);
        item.setText(label);
        item.setTextColor(Color.parseColor("#333333"));
        // This is 12 dp in pixels: at density 2.0, pad is 24, which gives 48 px on the sides and
        // 24 px above and below.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad * 2, pad, pad * 2, pad);
        item.setOnClickListener(v -> {
            // The menu closes before the presenter is called, so it is gone whatever the call
            // does.
            popup.dismiss();
            presenter.audit(kind, id, pass);
        });
        items.addView(item);
    }
}
