/*
 * Butter Knife binding for InstallModAppActivity. The one-argument constructor binds against the
 * window's decor view, and the two-argument one looks up each of the seven views by id and stores
 * it in the activity's matching field. findRequiredViewAsType fails with an error naming the field
 * when a view is absent or has the wrong type. unbind clears the target reference and all seven
 * fields.
 */
package com.fennonor.home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class InstallModAppActivity_ViewBinding implements Unbinder {
  private InstallModAppActivity target;

  @UiThread
  public InstallModAppActivity_ViewBinding(InstallModAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallModAppActivity_ViewBinding(InstallModAppActivity target, View source) {
    this.target = target;

    target.appIcon = Utils.findRequiredViewAsType(source, R.id.appIcon, "field 'appIcon'", ImageView.class);
    target.appNme = Utils.findRequiredViewAsType(source, R.id.appNme, "field 'appNme'", TextView.class);
    target.appHint = Utils.findRequiredViewAsType(source, R.id.appHint, "field 'appHint'", TextView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.shareIcon, "field 'shareIcon'", ImageView.class);
    target.installlocal = Utils.findRequiredViewAsType(source, R.id.installlocal, "field 'installlocal'", Button.class);
    target.installMod = Utils.findRequiredViewAsType(source, R.id.installMod, "field 'installMod'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallModAppActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIcon = null;
    target.appNme = null;
    target.appHint = null;
    target.backIcon = null;
    target.shareIcon = null;
    target.installlocal = null;
    target.installMod = null;
  }
}
