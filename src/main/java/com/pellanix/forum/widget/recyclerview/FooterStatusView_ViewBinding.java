/*
 * Looks up the progress view and two TextViews of a FooterStatusView by id, assigns them to its
 * fields, and nulls them in unbind. When no separate source is passed, the footer view serves as
 * its own source.
 */
package com.pellanix.forum.widget.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class FooterStatusView_ViewBinding implements Unbinder {
    private FooterStatusView target;

    @UiThread
    public FooterStatusView_ViewBinding(FooterStatusView view) {
        this(view, view);
    }

    @UiThread
    public FooterStatusView_ViewBinding(FooterStatusView target, View source) {
        this.target = target;

        // Each required lookup fails fast with an exception naming the field when the layout lacks
        // the id or the view type differs.
        target.v_progress = Utils.findRequiredView(source, R.id.v_progress, "field 'v_progress'");
        target.tv_failed = Utils.findRequiredViewAsType(source, R.id.tv_failed, "field 'tv_failed'", TextView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FooterStatusView target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.v_progress = null;
        target.tv_failed = null;
        target.tv_empty = null;
    }
}
