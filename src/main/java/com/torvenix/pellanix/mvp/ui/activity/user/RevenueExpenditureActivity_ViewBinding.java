/*
 * Looks up the action bar, refresh layout and list of RevenueExpenditureActivity by id and stores
 * them in its fields. It throws if a view is missing or has another type. unbind nulls those
 * fields once, and a second call throws IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RevenueExpenditureActivity_ViewBinding implements Unbinder {
    private RevenueExpenditureActivity target;

    @UiThread
    public RevenueExpenditureActivity_ViewBinding(RevenueExpenditureActivity target) {
        // Searching from the decor view requires the activity's content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RevenueExpenditureActivity_ViewBinding(RevenueExpenditureActivity target, View source) {
        this.target = target;

        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RevenueExpenditureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        target.actionBar = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
