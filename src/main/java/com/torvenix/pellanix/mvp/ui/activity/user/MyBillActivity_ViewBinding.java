/*
 * Connects MyBillActivity's bound fields to views found under a source view and routes clicks on
 * the date-selection row to its onClick. unbind reverses this by clearing the fields and the
 * listener, and it may be called only once.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBillActivity_ViewBinding implements Unbinder {
  private MyBillActivity target;

  private View viewLinearDateSelection;

  @UiThread
  public MyBillActivity_ViewBinding(MyBillActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBillActivity_ViewBinding(final MyBillActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception that names the field if the id is missing or the view has a different
    // type.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    view = Utils.findRequiredView(source, R.id.linear_date_selection, "field 'mLinearDateSelection' and method 'onClick'");
    target.mLinearDateSelection = Utils.castView(view, R.id.linear_date_selection, "field 'mLinearDateSelection'", LinearLayout.class);
    // Kept so unbind can detach the click listener after the field is cleared.
    viewLinearDateSelection = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBillSelectTime = Utils.findRequiredViewAsType(source, R.id.bill_select_time, "field 'mBillSelectTime'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBillActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.mLinearDateSelection = null;
    target.mBillSelectTime = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    viewLinearDateSelection.setOnClickListener(null);
    viewLinearDateSelection = null;
  }
}
