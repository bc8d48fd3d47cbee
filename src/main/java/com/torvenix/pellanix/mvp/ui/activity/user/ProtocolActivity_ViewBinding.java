/*
 * Butter Knife binding for ProtocolActivity: it assigns the action bar and the X5 WebView from the
 * given root, or from the window's decor view, to the activity's fields. Both views are required,
 * so the lookup fails if either id is missing. Unbind nulls both fields and the stored target, and
 * a second unbind throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.tencent.smtt.sdk.WebView;

public class ProtocolActivity_ViewBinding implements Unbinder {
  private ProtocolActivity target;

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_protocol_actionBar, "field 'actionBar'", BamenActionBar.class);
    target.protocolContainerWv = Utils.findRequiredViewAsType(source, R.id.id_wv_activity_protocol_container, "field 'protocolContainerWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.protocolContainerWv = null;
  }
}
