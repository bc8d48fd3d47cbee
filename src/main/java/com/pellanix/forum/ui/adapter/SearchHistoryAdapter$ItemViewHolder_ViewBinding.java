/*
 * Fills SearchHistoryAdapter.ItemViewHolder's four view fields from a history row and nulls them
 * again on unbind. The divider is looked up as a plain View, so only its presence is checked,
 * while the other three are also checked against LinearLayout, TextView and ImageView.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class SearchHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.ItemViewHolder target;

  @UiThread
  public SearchHistoryAdapter$ItemViewHolder_ViewBinding(SearchHistoryAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.layoutHistoryItem = Utils.findRequiredViewAsType(source, R.id.layout_history_item, "field 'layoutHistoryItem'", LinearLayout.class);
    target.tvHistoryText = Utils.findRequiredViewAsType(source, R.id.tv_history_text, "field 'tvHistoryText'", TextView.class);
    target.ivHistoryDel = Utils.findRequiredViewAsType(source, R.id.iv_history_del, "field 'ivHistoryDel'", ImageView.class);
    // findRequiredView checks only that the id exists, which is all the holder needs, since it
    // only toggles this view's visibility.
    target.viewHistoryLine = Utils.findRequiredView(source, R.id.view_history_line, "field 'viewHistoryLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapter.ItemViewHolder target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHistoryItem = null;
    target.tvHistoryText = null;
    target.ivHistoryDel = null;
    target.viewHistoryLine = null;
  }
}
