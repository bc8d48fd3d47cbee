/*
 * Wires AddAppActivity to its layout: the constructor looks up the toolbar, search field and two
 * image buttons by id, stores them in the activity's fields, and routes clicks on both buttons to
 * the activity's single onClick. unbind undoes this once, nulling the fields and dropping the
 * listeners it kept references to.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class AddAppActivity_ViewBinding implements Unbinder {
  private AddAppActivity target;

  private View searchButtonView;

  private View clearButtonView;

  @UiThread
  public AddAppActivity_ViewBinding(AddAppActivity target) {
    // With only the activity given, lookups search its whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAppActivity_ViewBinding(final AddAppActivity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.tl_apps_toolbar, "field 'mCommonToolbar'", Toolbar.class);
    View view;
    // The quoted text names the field and method so a missing or wrongly typed view fails with a
    // message pointing at them.
    view = Utils.findRequiredView(source, R.id.ibtn_addapps_search, "field 'mIbtn_Search' and method 'onClick'");
    target.mIbtn_Search = Utils.castView(view, R.id.ibtn_addapps_search, "field 'mIbtn_Search'", ImageButton.class);
    searchButtonView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_addapps_clear, "field 'mIbtn_clear' and method 'onClick'");
    target.mIbtn_clear = Utils.castView(view, R.id.ibtn_addapps_clear, "field 'mIbtn_clear'", ImageButton.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEt_Search = Utils.findRequiredViewAsType(source, R.id.et_addapps_search, "field 'mEt_Search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAppActivity target = this.target;
    // A second unbind fails here rather than silently succeeding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCommonToolbar = null;
    target.mIbtn_Search = null;
    target.mIbtn_clear = null;
    target.mEt_Search = null;

    // Listeners are removed as well as the fields being cleared, so the buttons no longer call
    // back into the activity.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
