/*
 * Binds RecentUpdatesActivity's action bar and RecyclerView fields to their views by id, looking
 * them up in the window's decor view unless another root is given. A required view that is missing
 * or of the wrong type makes Butter Knife throw.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class RecentUpdatesActivity_ViewBinding implements Unbinder {
  private RecentUpdatesActivity target;

  @UiThread
  public RecentUpdatesActivity_ViewBinding(RecentUpdatesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentUpdatesActivity_ViewBinding(RecentUpdatesActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.bm_actionBar_title, "field 'actionBar'", BamenActionBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.update_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentUpdatesActivity target = this.target;
    // unbind may run only once: the target is cleared before the fields are nulled, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.recyclerView = null;
  }
}
