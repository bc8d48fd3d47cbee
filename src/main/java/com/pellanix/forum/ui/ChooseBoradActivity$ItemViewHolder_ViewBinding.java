/*
 * Binds a ChooseBoradActivity.ItemViewHolder to one list row. The constructor finds the title text
 * and the radio image inside the row view and assigns them to the holder, and unbind clears both
 * references. Each instance handles one row, and unbind throws IllegalStateException if it is
 * called after the target has already been cleared.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class ChooseBoradActivity$ItemViewHolder_ViewBinding implements Unbinder {
    private ChooseBoradActivity.ItemViewHolder target;

    @UiThread
    public ChooseBoradActivity$ItemViewHolder_ViewBinding(ChooseBoradActivity.ItemViewHolder target, View source) {
        this.target = target;

        target.tv = Utils.findRequiredViewAsType(source, R.id.radio_title, "field 'tv'", TextView.class);
        target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'radioButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseBoradActivity.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;
        target.radioButton = null;
    }
}
