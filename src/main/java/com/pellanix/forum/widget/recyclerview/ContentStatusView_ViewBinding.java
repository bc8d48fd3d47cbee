/*
 * Binds three child views of a ContentStatusView, looked up by resource id, into its fields and
 * clears them again on unbind. The one-argument constructor searches the view itself.
 */
package com.pellanix.forum.widget.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class ContentStatusView_ViewBinding implements Unbinder {
    private ContentStatusView target;

    @UiThread
    public ContentStatusView_ViewBinding(ContentStatusView view) {
        this(view, view);
    }

    @UiThread
    public ContentStatusView_ViewBinding(ContentStatusView target, View source) {
        this.target = target;

        // The required lookups throw if an id is missing or the wrong type, and the quoted field
        // name appears in that error.
        target.v_progress = Utils.findRequiredView(source, R.id.v_progress, "field 'v_progress'");
        target.tv_failed = Utils.findRequiredViewAsType(source, R.id.tv_failed, "field 'tv_failed'", TextView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContentStatusView target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.v_progress = null;
        target.tv_failed = null;
        target.tv_empty = null;
    }
}
