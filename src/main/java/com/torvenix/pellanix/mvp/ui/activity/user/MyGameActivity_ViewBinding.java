/*
 * Looks up MyGameActivity's title bar, indicator and pager under a source view and assigns them to
 * its fields. No click listeners are wired. unbind clears the three fields and may be called only
 * once.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyGameActivity_ViewBinding implements Unbinder {
  private MyGameActivity target;

  @UiThread
  public MyGameActivity_ViewBinding(MyGameActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGameActivity_ViewBinding(MyGameActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.home_detail_title, "field 'mActionBar'", BmHomepageDetailTitleView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.myGame_magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_vp_fragmentContainer, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGameActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
