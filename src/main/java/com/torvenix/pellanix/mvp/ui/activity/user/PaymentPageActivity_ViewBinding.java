/*
 * Butter Knife view binding for PaymentPageActivity: it finds three required views and assigns
 * them to the activity's fields, and unbind later clears those fields. The order-amount text
 * resolves its id through the forum R class, while the list and action bar resolve theirs through
 * the virtual R class, so all three ids must exist in the inflated layout.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.forum.R;

public class PaymentPageActivity_ViewBinding implements Unbinder {
  private PaymentPageActivity target;

  @UiThread
  public PaymentPageActivity_ViewBinding(PaymentPageActivity target) {
    // With no explicit root, lookups run against the window's decor view, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentPageActivity_ViewBinding(PaymentPageActivity target, View source) {
    this.target = target;

    target.payOrderAmount = Utils.findRequiredViewAsType(source, R.id.bm_pay_order_amount, "field 'payOrderAmount'", TextView.class);
    target.payRecycleView = Utils.findRequiredViewAsType(source, com.pellanix.virtual.R.id.pay_recycleView, "field 'payRecycleView'", RecyclerView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, com.pellanix.virtual.R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPageActivity target = this.target;
    // Guards against a second unbind: the first call clears target, so any later call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payOrderAmount = null;
    target.payRecycleView = null;
    target.actionBar = null;
  }
}
