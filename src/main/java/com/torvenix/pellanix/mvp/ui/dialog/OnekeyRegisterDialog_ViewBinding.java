/*
 * Binds the registration dialog's two credential text views, its animated container and the bottom
 * button bar from a root view, and clears them on unbind. Every lookup is required, so a missing
 * id or a mismatched type fails during binding. The one-argument constructor searches the window's
 * decor view and therefore needs the content view in place first.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.download.DialogBottomView;
import com.pellanix.virtual.R;

public class OnekeyRegisterDialog_ViewBinding implements Unbinder {
    private OnekeyRegisterDialog target;

    @UiThread
    public OnekeyRegisterDialog_ViewBinding(OnekeyRegisterDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnekeyRegisterDialog_ViewBinding(OnekeyRegisterDialog target, View source) {
        this.target = target;

        target.showUsernameTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_onekeyRegister_showUsername,
                "field 'showUsernameTv'", TextView.class);
        target.showPasswordTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_onekeyRegister_showPassword,
                "field 'showPasswordTv'", TextView.class);
        // The container id resolves through com.torvenix.forum, while the other ids use
        // com.pellanix.virtual.
        target.containerLl = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.id_ll_dialog_onekeyRegister_container,
                "field 'containerLl'", LinearLayout.class);
        // The layout must declare a DialogBottomView, or a subclass of it, under this id, or the
        // type check fails.
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.id_dbv_dialog_onekeyRegister_bottomView,
                "field 'bottomView'", DialogBottomView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnekeyRegisterDialog target = this.target;
        // A second unbind throws, since the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showUsernameTv = null;
        target.showPasswordTv = null;
        target.containerLl = null;
        target.bottomView = null;
    }
}
