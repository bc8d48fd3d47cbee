/*
 * Binds a head-decoration row's holder to its twelve views: the constructor looks up each view by
 * id in the row and assigns it to the matching holder field, failing if any is missing or of
 * another type. unbind() nulls the same twelve fields. A binding can be cleared once; a second
 * unbind() throws.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class HeadAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; unbind() relies on that null to detect a second call.
   */
  private HeadAdapter.HeadViewHolder target;

  @UiThread
  public HeadAdapter$HeadViewHolder_ViewBinding(HeadAdapter.HeadViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when the view cannot be
    // found.
    target.ivHeadItemPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_item_portrait, "field 'ivHeadItemPortrait'", ImageView.class);
    target.layoutHeadItemImage = Utils.findRequiredViewAsType(source, R.id.layout_head_item_image, "field 'layoutHeadItemImage'", LinearLayout.class);
    target.cbHeadItemImage = Utils.findRequiredViewAsType(source, R.id.cb_head_item_image, "field 'cbHeadItemImage'", CheckBox.class);
    // The field is typed as plain View, so this lookup takes no class to check, unlike the other
    // eleven.
    target.viewHeadItemSelectedBg = Utils.findRequiredView(source, R.id.view_head_item_selected_bg, "field 'viewHeadItemSelectedBg'");
    target.layoutHeadItemSelected = Utils.findRequiredViewAsType(source, R.id.layout_head_item_selected, "field 'layoutHeadItemSelected'", LinearLayout.class);
    target.cbHeadItemSelected = Utils.findRequiredViewAsType(source, R.id.cb_head_item_selected, "field 'cbHeadItemSelected'", CheckBox.class);
    target.layoutHeadItemLabel = Utils.findRequiredViewAsType(source, R.id.layout_head_item_label, "field 'layoutHeadItemLabel'", LinearLayout.class);
    target.tvHeadItemLabelName = Utils.findRequiredViewAsType(source, R.id.tv_head_item_label_name, "field 'tvHeadItemLabelName'", TextView.class);
    target.tvHeadItemName = Utils.findRequiredViewAsType(source, R.id.tv_head_item_name, "field 'tvHeadItemName'", TextView.class);
    target.layoutHeadItemExchange = Utils.findRequiredViewAsType(source, R.id.layout_head_item_exchange, "field 'layoutHeadItemExchange'", LinearLayout.class);
    target.tvHeadItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_head_item_price, "field 'tvHeadItemPrice'", TextView.class);
    target.tvHeadItemExchange = Utils.findRequiredViewAsType(source, R.id.tv_head_item_exchange, "field 'tvHeadItemExchange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind() hit the check above.
    this.target = null;

    target.ivHeadItemPortrait = null;
    target.layoutHeadItemImage = null;
    target.cbHeadItemImage = null;
    target.viewHeadItemSelectedBg = null;
    target.layoutHeadItemSelected = null;
    target.cbHeadItemSelected = null;
    target.layoutHeadItemLabel = null;
    target.tvHeadItemLabelName = null;
    target.tvHeadItemName = null;
    target.layoutHeadItemExchange = null;
    target.tvHeadItemPrice = null;
    target.tvHeadItemExchange = null;
  }
}
