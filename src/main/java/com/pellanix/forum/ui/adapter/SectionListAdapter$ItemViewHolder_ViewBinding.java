/*
 * Binds the five view fields of a board-list row holder to child views by id and clears them on
 * unbind. The constructor looks up each view under the source with Utils.findRequiredViewAsType,
 * which throws naming the field when a view is absent or of another type; unbind nulls the same
 * fields and throws if called twice.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.ForumRoundCardImageView;
import com.pellanix.virtual.R;

public class SectionListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null once unbind has run.
   */
  private SectionListAdapter.ItemViewHolder target;

  @UiThread
  public SectionListAdapter$ItemViewHolder_ViewBinding(SectionListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.sv_boradlist_icon, "field 'icon'", ForumRoundCardImageView.class);
    // The title id comes from com.daasuu.ei.R rather than the app's R, so the row's title view
    // must carry that id.
    target.title = Utils.findRequiredViewAsType(source, com.daasuu.ei.R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.mTvFourmIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_forum_introduction, "field 'mTvFourmIntroduction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionListAdapter.ItemViewHolder target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.desc = null;
    target.item_layout = null;
    target.mTvFourmIntroduction = null;
  }
}
