/*
 * Connects MyGiftActivity to its layout. The constructor finds seven views by id in a source view
 * and assigns them to the activity's fields. unbind later clears those fields and drops the held
 * activity. Construction must come first, and unbind may run once; after that it throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class MyGiftActivity_ViewBinding implements Unbinder {
  private MyGiftActivity target;

  @UiThread
  public MyGiftActivity_ViewBinding(MyGiftActivity target) {
    // With no explicit source, views are searched in the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGiftActivity_ViewBinding(MyGiftActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception quoting the field description when the id is absent or
    // the view has another type.
    target.mLinearCollectionRecords = Utils.findRequiredViewAsType(source, R.id.linear_collection_records, "field 'mLinearCollectionRecords'", LinearLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.mLinearApplicationRecord = Utils.findRequiredViewAsType(source, R.id.linear_application_record, "field 'mLinearApplicationRecord'", LinearLayout.class);
    target.mTvCollectionRecords = Utils.findRequiredViewAsType(source, R.id.tv_collection_records, "field 'mTvCollectionRecords'", TextView.class);
    target.mTvApplicationRecord = Utils.findRequiredViewAsType(source, R.id.tv_application_record, "field 'mTvApplicationRecord'", TextView.class);
    target.mTvCollectionRecordsCount = Utils.findRequiredViewAsType(source, R.id.tv_collection_records_count, "field 'mTvCollectionRecordsCount'", TextView.class);
    target.mTvApplicationRecordCount = Utils.findRequiredViewAsType(source, R.id.tv_application_record_count, "field 'mTvApplicationRecordCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGiftActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on.
    target.mLinearCollectionRecords = null;
    target.actionBar = null;
    target.mLinearApplicationRecord = null;
    target.mTvCollectionRecords = null;
    target.mTvApplicationRecord = null;
    target.mTvCollectionRecordsCount = null;
    target.mTvApplicationRecordCount = null;
  }
}
