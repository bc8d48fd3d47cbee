/*
 * Binds the seven views of BmNewHomeFragment by assigning them into its package-visible fields:
 * refresh layout, list, search view, welfare container, welfare image, close button and sign-in
 * view. unbind clears the same fields again.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageSearchView;
import com.torvenix.pellanix.mvp.ui.view.QianDaoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BmNewHomeFragment_ViewBinding implements Unbinder {
  private BmNewHomeFragment target;

  @UiThread
  public BmNewHomeFragment_ViewBinding(BmNewHomeFragment target, View source) {
    this.target = target;

    // Each lookup fails when its id is absent from the source view or the view has the wrong type,
    // so the layout must contain all seven ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // recyclerView is the only id taken from com.torvenix.forum.R. All the others come from the
    // virtual module's R.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.homePageSearch = Utils.findRequiredViewAsType(source, R.id.homePage_search, "field 'homePageSearch'", BmHomepageSearchView.class);
    target.welfareContainer = Utils.findRequiredViewAsType(source, R.id.id_rl_activity_main_welfare_container, "field 'welfareContainer'", RelativeLayout.class);
    target.mainWelfare = Utils.findRequiredViewAsType(source, R.id.id_iv_main_welfare, "field 'mainWelfare'", ImageView.class);
    target.welfareClose = Utils.findRequiredViewAsType(source, R.id.id_iv_welfare_main_close, "field 'welfareClose'", ImageView.class);
    target.qianDaoView = Utils.findRequiredViewAsType(source, R.id.view_sign_in, "field 'qianDaoView'", QianDaoView.class);
  }

  /**
   * Nulls the stored target before clearing the fields, so a repeated unbind throws
   * IllegalStateException. All seven fields are set to null, which drops the fragment's references
   * to the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    BmNewHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.homePageSearch = null;
    target.welfareContainer = null;
    target.mainWelfare = null;
    target.welfareClose = null;
    target.qianDaoView = null;
  }
}
