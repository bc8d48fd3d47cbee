/*
 * Binds the two views that AppraisalFragment uses by assigning them into its package-visible
 * fields, and clears them again on unbind. The refresh layout is looked up through the virtual
 * module's R, and the recycler view through the forum module's R.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppraisalFragment_ViewBinding implements Unbinder {
  private AppraisalFragment target;

  @UiThread
  public AppraisalFragment_ViewBinding(AppraisalFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Clears the stored target first, so a second unbind throws IllegalStateException instead of
   * silently doing nothing. Only then are the fragment's view fields nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppraisalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
