/*
 * Looks up the activity's views by id, writes them into its fields, and hooks five radio-button
 * tabs to one click handler. The handler receives the tapped view, so it tells the tabs apart by
 * that view. Each tab view is also kept in a private field of this binder, because unbind needs it
 * to detach the listener after the activity's fields are cleared. The constructor does all lookups
 * in one pass on the UI thread.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.AutoScrollViewPager;

/**
 * Binds the main screen's views (layout main) and its bottom tab clicks to onForumClick. unbind
 * undoes this and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * Tab views are held here only so unbind can remove their click listeners. The activity's own
   * tag fields are cleared separately.
   */
  private View view_tag_0;

  private View view_tag_2;

  private View view_tag_1;

  private View view_tag_3;

  private View view_tag_modifier;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source hierarchy or the view is not
    // of the named class. A layout change that drops or retypes one of these views fails binding
    // at once instead of leaving a null field.
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mFragmentContainer'", AutoScrollViewPager.class);
    target.mainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mainRoot'", RelativeLayout.class);
    target.managerHasRedPointIv = Utils.findRequiredViewAsType(source, R.id.id_iv_activity_main_managerHasRedPoint, "field 'managerHasRedPointIv'", ImageView.class);
    target.managerHasRedMsgNumTv = Utils.findRequiredViewAsType(source, R.id.id_iv_activity_main_managerHasRedMsgNum, "field 'managerHasRedMsgNumTv'", TextView.class);
    target.modTabImage = Utils.findRequiredViewAsType(source, R.id.main_modifier_icon, "field 'modTabImage'", ImageView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    // The same view serves as the tag_0 field and as the click source. The description string
    // names both, so a failed lookup reports both uses.
    view = Utils.findRequiredView(source, R.id.tag_0, "field 'tag_0' and method 'onForumClick'");
    target.tag_0 = Utils.castView(view, R.id.tag_0, "field 'tag_0'", RadioButton.class);
    view_tag_0 = view;
    // Butter Knife's debouncing listener drops a tap that comes right after another, across all
    // such listeners, until the main thread has run the re-enable it posts. Rapid taps on
    // different tabs therefore do not run onForumClick twice in one frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_2, "field 'tag_2' and method 'onForumClick'");
    target.tag_2 = Utils.castView(view, R.id.tag_2, "field 'tag_2'", RadioButton.class);
    view_tag_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_1, "field 'tag_1' and method 'onForumClick'");
    target.tag_1 = Utils.castView(view, R.id.tag_1, "field 'tag_1'", RadioButton.class);
    view_tag_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_3, "field 'tag_3' and method 'onForumClick'");
    target.tag_3 = Utils.castView(view, R.id.tag_3, "field 'tag_3'", RadioButton.class);
    view_tag_3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumClick(p0);
      }
    });
    // The modifier tab is bound like the numbered tabs, but its field is named tagModifier, so it
    // is cleared apart from the tag_ fields in unbind.
    view = Utils.findRequiredView(source, R.id.tag_modifier, "field 'tagModifier' and method 'onForumClick'");
    target.tagModifier = Utils.castView(view, R.id.tag_modifier, "field 'tagModifier'", RadioButton.class);
    view_tag_modifier = view;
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
    MainActivity target = this.target;
    // A second call fails loudly because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentContainer = null;
    target.mainRoot = null;
    target.managerHasRedPointIv = null;
    target.managerHasRedMsgNumTv = null;
    target.tagModifier = null;
    target.modTabImage = null;
    target.shadow = null;
    target.tag_0 = null;
    target.tag_1 = null;
    target.tag_2 = null;
    target.tag_3 = null;

    // Listeners are removed because each anonymous listener holds the activity. Leaving them on
    // views that outlive the binding would keep the activity reachable.
    view_tag_0.setOnClickListener(null);
    view_tag_0 = null;
    view_tag_2.setOnClickListener(null);
    view_tag_2 = null;
    view_tag_1.setOnClickListener(null);
    view_tag_1 = null;
    view_tag_3.setOnClickListener(null);
    view_tag_3 = null;
    view_tag_modifier.setOnClickListener(null);
    view_tag_modifier = null;
  }
}
