/*
 * Resolves the container, tab group, badge views and shadow of MjbMainActivity into its fields,
 * and wires four tab views to one click handler. The tab group is stored on the activity, but the
 * individual tab views are not. This binder keeps the tab views only to detach their listeners in
 * unbind. Binding runs once in the constructor on the UI thread; unbind clears the activity's
 * fields first, then the listeners.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.AutoScrollViewPager;

/**
 * Binds the main screen's views (layout mjb_main) and its bottom tab clicks to onForumClick. unbind
 * undoes this and may run only once.
 */
public class MjbMainActivity_ViewBinding implements Unbinder {
  private MjbMainActivity target;

  private View view_tag_0;

  private View view_tag_1;

  private View view_tag_2;

  private View view_tag_3;

  @UiThread
  public MjbMainActivity_ViewBinding(MjbMainActivity target) {
    // The decor view is the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MjbMainActivity_ViewBinding(final MjbMainActivity target, View source) {
    this.target = target;

    View view;
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mFragmentContainer'", AutoScrollViewPager.class);
    // mRgs is the only tab-related view the activity receives. The individual tab views below are
    // looked up only for their clicks.
    target.mRgs = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'mRgs'", RadioGroup.class);
    target.managerHasRedPointIv = Utils.findRequiredViewAsType(source, R.id.id_iv_activity_main_managerHasRedPoint, "field 'managerHasRedPointIv'", ImageView.class);
    target.managerHasRedMsgNumTv = Utils.findRequiredViewAsType(source, R.id.id_iv_activity_main_managerHasRedMsgNum, "field 'managerHasRedMsgNumTv'", TextView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    // The description mentions only the method, since no field receives this view. A missing id
    // still throws.
    view = Utils.findRequiredView(source, R.id.tag_0, "method 'onForumClick'");
    view_tag_0 = view;
    // Debounced, so a second tap that lands before the main thread re-enables clicks is dropped.
    // onForumClick gets the tapped view to tell the four tabs apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_1, "method 'onForumClick'");
    view_tag_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_2, "method 'onForumClick'");
    view_tag_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_3, "method 'onForumClick'");
    view_tag_3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MjbMainActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentContainer = null;
    target.mRgs = null;
    target.managerHasRedPointIv = null;
    target.managerHasRedMsgNumTv = null;
    target.shadow = null;

    // Detaching the listeners drops their captured reference to the activity.
    view_tag_0.setOnClickListener(null);
    view_tag_0 = null;
    view_tag_1.setOnClickListener(null);
    view_tag_1 = null;
    view_tag_2.setOnClickListener(null);
    view_tag_2 = null;
    view_tag_3.setOnClickListener(null);
    view_tag_3 = null;
  }
}
