/*
 * Binds a complaint row's holder to its views: the constructor looks up three views by id in the
 * row and stores them in the holder's fields, failing if any is missing, and unbind() sets those
 * fields back to null. A second unbind() on the same binding throws.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class ComplaintAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ComplaintAdapter.MyViewHolder target;

  @UiThread
  public ComplaintAdapter$MyViewHolder_ViewBinding(ComplaintAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mTvComplaintType = Utils.findRequiredViewAsType(source, R.id.tv_complaint_type, "field 'mTvComplaintType'", TextView.class);
    target.mCbComplaint = Utils.findRequiredViewAsType(source, R.id.cb_complaint, "field 'mCbComplaint'", CheckBox.class);
    target.mLayoutComplaint = Utils.findRequiredViewAsType(source, R.id.layout_complaint, "field 'mLayoutComplaint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintAdapter.MyViewHolder target = this.target;
    // Taking the target and nulling it before the fields are cleared makes any repeated unbind()
    // stop at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvComplaintType = null;
    target.mCbComplaint = null;
    target.mLayoutComplaint = null;
  }
}
