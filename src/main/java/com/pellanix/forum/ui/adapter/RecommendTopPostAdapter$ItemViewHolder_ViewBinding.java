/*
 * Binds the title text and the clickable container of a RecommendTopPostAdapter.ItemViewHolder
 * from a row view, failing if either id is missing or of the wrong class. unbind clears both
 * fields, and a second call throws.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class RecommendTopPostAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private RecommendTopPostAdapter.ItemViewHolder target;

  @UiThread
  public RecommendTopPostAdapter$ItemViewHolder_ViewBinding(RecommendTopPostAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tvForumName, "field 'title'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendTopPostAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.item_layout = null;
  }
}
