/*
 * Binds LoadingActivity's six @BindView fields to views looked up by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root, so setContentView must already have run. Each lookup is required and typed: a
 * missing id or a wrong view class throws during construction rather than later.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

import pl.droidsonroids.gif.GifImageView;

public class LoadingActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks this binding as cleared.
   */
  private LoadingActivity target;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    target.advOpenIv = Utils.findRequiredViewAsType(source, R.id.adv_open_iv
        , "field 'advOpenIv'", GifImageView.class);
    target.advOpenTimeTv = Utils.findRequiredViewAsType(source, R.id.adv_open_time_tv
        , "field 'advOpenTimeTv'", TextView.class);
    target.linearTime = Utils.findRequiredViewAsType(source, R.id.linear_time
        , "field 'linearTime'", LinearLayout.class);
    target.mLayoutAdvCenter = Utils.findRequiredViewAsType(source, R.id.layout_adv_center
        , "field 'mLayoutAdvCenter'", LinearLayout.class);
    target.mLayoutAdvBottom = Utils.findRequiredViewAsType(source, R.id.layout_adv_bottom
        , "field 'mLayoutAdvBottom'", LinearLayout.class);
    target.mCopyright = Utils.findRequiredViewAsType(source, R.id.id_tv_activityLoading_copyright
        , "field 'mCopyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity target = this.target;
    if (target == null) {
      // A second unbind call throws instead of silently doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After unbind the activity's view fields are null, which the countdown's null check in onTick
    // tolerates.
    target.advOpenIv = null;
    target.advOpenTimeTv = null;
    target.linearTime = null;
    target.mLayoutAdvCenter = null;
    target.mLayoutAdvBottom = null;
    target.mCopyright = null;
  }
}
