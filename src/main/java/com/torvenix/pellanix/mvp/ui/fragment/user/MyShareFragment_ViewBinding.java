/*
 * Binds MyShareFragment's three view fields from the inflated layout and clears them again. The
 * constructor looks each view up by id and type and fails if one is missing. unbind nulls the
 * fields and drops the fragment reference, which is what onSharesLoaded's null checks detect.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyShareFragment_ViewBinding implements Unbinder {
  private MyShareFragment target;

  @UiThread
  public MyShareFragment_ViewBinding(MyShareFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.share_refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tvShareDrafts = Utils.findRequiredViewAsType(source, R.id.tv_share_drafts, "field 'tvShareDrafts'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShareFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSmartRefreshLayout = null;
    target.tvShareDrafts = null;
  }
}
