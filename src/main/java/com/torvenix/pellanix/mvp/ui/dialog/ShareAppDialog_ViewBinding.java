/*
 * Binds the share dialog's close view, its save-draft row and its two text options from a root
 * view, and nulls them on unbind. The one-argument constructor looks inside the window decor view,
 * so the content view must be set first. Each lookup is required and fails at bind time on a
 * missing id or a wrong type.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class ShareAppDialog_ViewBinding implements Unbinder {
    private ShareAppDialog target;

    @UiThread
    public ShareAppDialog_ViewBinding(ShareAppDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareAppDialog_ViewBinding(ShareAppDialog target, View source) {
        this.target = target;

        // The close control is bound as a plain View, so any view type under that id is accepted.
        target.dialogClose = Utils.findRequiredView(source, R.id.dialog_close, "field 'dialogClose'");
        target.llSaveDraft = Utils.findRequiredViewAsType(source, R.id.ll_save_draft, "field 'llSaveDraft'", LinearLayout.class);
        target.tvNotPreserved = Utils.findRequiredViewAsType(source, R.id.tv_not_preserved, "field 'tvNotPreserved'", TextView.class);
        // The cancel id resolves through com.torvenix.forum, unlike the others.
        target.tvCancel = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareAppDialog target = this.target;
        // Unbind works once; a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogClose = null;
        target.llSaveDraft = null;
        target.tvNotPreserved = null;
        target.tvCancel = null;
    }
}
