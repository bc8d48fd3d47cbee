/*
 * Fills the dialog's seven view fields by looking up ids in a root view, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so it only works after
 * the content view is set. The two-argument form takes any root, which is how the dialog's bind
 * call passes its inflated layout. Each lookup is required, so a missing id or a wrong view type
 * fails binding at once instead of leaving a null field.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.forum.R;

public class BmModDialog_ViewBinding implements Unbinder {
    private BmModDialog target;

    @UiThread
    public BmModDialog_ViewBinding(BmModDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmModDialog_ViewBinding(BmModDialog target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_common_title, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_common_content, "field 'contentTv'", TextView.class);
        // Some ids resolve through the com.pellanix.virtual package and the rest through
        // com.torvenix.forum, matching the field annotations.
        target.backgroundRl = Utils.findRequiredViewAsType(source, com.pellanix.virtual.R.id.id_rl_dialog_common_background, "field 'backgroundRl'", RelativeLayout.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_common_bottomRightButton, "field 'rightButton'", TextView.class);
        // The divider is kept as a plain View, so no type check is applied to it.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.imgSelect = Utils.findRequiredViewAsType(source, com.pellanix.virtual.R.id.img_select, "field 'imgSelect'", ImageView.class);
        target.linearSwitch = Utils.findRequiredViewAsType(source, com.pellanix.virtual.R.id.linear_switch, "field 'linearSwitch'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BmModDialog target = this.target;
        // A second unbind throws instead of silently succeeding, because the first call clears the
        // target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the dialog holds no references to its views, and any later setter call on it
        // would dereference null.
        target.titleTv = null;
        target.contentTv = null;
        target.backgroundRl = null;
        target.rightButton = null;
        target.divider = null;
        target.imgSelect = null;
        target.linearSwitch = null;
    }
}
