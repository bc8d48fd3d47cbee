/*
 * Finds the name text view and the row layout of one TopPostAdapter.ItemViewHolder inside the
 * row's root view and stores them in the holder. unbind clears both fields and throws if called a
 * second time.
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

public class TopPostAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TopPostAdapter.ItemViewHolder target;

  @UiThread
  public TopPostAdapter$ItemViewHolder_ViewBinding(TopPostAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // source or has the wrong view class.
    target.title = Utils.findRequiredViewAsType(source, R.id.tvForumName, "field 'title'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopPostAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the guard above reject any later unbind call.
    this.target = null;

    target.title = null;
    target.item_layout = null;
  }
}
