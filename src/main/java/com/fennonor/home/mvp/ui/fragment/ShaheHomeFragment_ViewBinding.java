/*
 * Fills six view fields of a ShaheHomeFragment by looking each id up in a root view, and clears
 * them again in unbind. The constructor must run first. unbind then nulls the same six fields and
 * drops the target, so one object serves exactly one bind and one unbind.
 */
package com.fennonor.home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShaheHomeFragment_ViewBinding implements Unbinder {
    private ShaheHomeFragment target;

    @UiThread
    public ShaheHomeFragment_ViewBinding(ShaheHomeFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from source or the view is not of the
        // given class, so no field is left null or of the wrong type after construction.
        target.virtualRecyclerView = Utils.findRequiredViewAsType(source, R.id.virtualRecyclerView, "field 'virtualRecyclerView'", RecyclerView.class);
        target.modRecyclerView = Utils.findRequiredViewAsType(source, R.id.modRecyclerView, "field 'modRecyclerView'", RecyclerView.class);
        target.modLayout = Utils.findRequiredViewAsType(source, R.id.modLayout, "field 'modLayout'", LinearLayout.class);
        target.modRefreshLayout = Utils.findRequiredViewAsType(source, R.id.modRefreshLayout, "field 'modRefreshLayout'", SmartRefreshLayout.class);
        // This id comes from a different R class, and the view is kept as a plain View with no
        // type check.
        target.stateBarFixer = Utils.findRequiredView(source, com.torvenix.forum.R.id.status_bar_fix, "field 'stateBarFixer'");
        target.virtualParent = Utils.findRequiredViewAsType(source, R.id.virtual_parent, "field 'virtualParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShaheHomeFragment target = this.target;
        // A second unbind finds the target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.virtualRecyclerView = null;
        target.modRecyclerView = null;
        target.modLayout = null;
        target.modRefreshLayout = null;
        target.stateBarFixer = null;
        target.virtualParent = null;
    }
}
