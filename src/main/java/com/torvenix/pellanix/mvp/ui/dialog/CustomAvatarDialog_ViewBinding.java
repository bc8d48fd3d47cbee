/*
 * Assigns the avatar dialog's two text options and its close view from a root view, and nulls them
 * on unbind. Lookups are required, so a missing id or a view of the wrong type fails at bind time.
 * The one-argument form searches the window decor view and so needs the content view set first.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class CustomAvatarDialog_ViewBinding implements Unbinder {
    private CustomAvatarDialog target;

    @UiThread
    public CustomAvatarDialog_ViewBinding(CustomAvatarDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomAvatarDialog_ViewBinding(CustomAvatarDialog target, View source) {
        this.target = target;

        target.mUploadHeadDialog = Utils.findRequiredViewAsType(source, R.id.upload_head_dialog, "field 'mUploadHeadDialog'", TextView.class);
        target.mSelectDefaultDialog = Utils.findRequiredViewAsType(source, R.id.select_default_dialog, "field 'mSelectDefaultDialog'", TextView.class);
        target.dialogClose = Utils.findRequiredView(source, R.id.dialog_close, "field 'dialogClose'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomAvatarDialog target = this.target;
        // Unbind works only once: a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUploadHeadDialog = null;
        target.mSelectDefaultDialog = null;
        target.dialogClose = null;
    }
}
