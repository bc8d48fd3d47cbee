/*
 * Resolves the five views of a board row by id onto BoradAdapter.ItemViewHolder and nulls them on
 * unbind. The title uses an id from the com.daasuu.ei resource class instead of this module's R,
 * so the item layout must declare that id.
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

public class BoradAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoradAdapter.ItemViewHolder target;

  @UiThread
  public BoradAdapter$ItemViewHolder_ViewBinding(BoradAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.sv_boradlist_icon, "field 'icon'", ForumRoundCardImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.daasuu.ei.R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.mTvFourmIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_forum_introduction, "field 'mTvFourmIntroduction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoradAdapter.ItemViewHolder target = this.target;
    // Guards against unbinding twice, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.desc = null;
    target.item_layout = null;
    target.mTvFourmIntroduction = null;
  }
}
