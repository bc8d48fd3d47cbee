/*
 * Connects a HeadNewAdapter.HeadViewHolder to the views of one inflated item row. The constructor
 * looks up each view by resource id inside the given source view and stores it in the matching
 * holder field. unbind later sets every one of those fields back to null, so the holder no longer
 * keeps the row's views. The two calls form a pair on one instance: unbind is meant to run once,
 * after the constructor.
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

public class HeadNewAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, which is how a second unbind call is
   * detected.
   */
  private HeadNewAdapter.HeadViewHolder target;

  /**
   * Each lookup throws, with the quoted field description in its message, if the id is missing
   * from source or the found view is not the requested class. A layout whose ids or view types no
   * longer match therefore fails while the holder is being built, not later while a row is being
   * bound.
   */
  @UiThread
  public HeadNewAdapter$HeadViewHolder_ViewBinding(HeadNewAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.ivHeadItemPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_item_portrait, "field 'ivHeadItemPortrait'", ImageView.class);
    target.layoutHeadItemImage = Utils.findRequiredViewAsType(source, R.id.layout_head_item_image, "field 'layoutHeadItemImage'", LinearLayout.class);
    target.cbHeadItemImage = Utils.findRequiredViewAsType(source, R.id.cb_head_item_image, "field 'cbHeadItemImage'", CheckBox.class);
    // This field is declared as a plain View, so it is looked up without any class check.
    target.viewHeadItemSelectedBg = Utils.findRequiredView(source, R.id.view_head_item_selected_bg, "field 'viewHeadItemSelectedBg'");
    target.cbHeadItemSelected = Utils.findRequiredViewAsType(source, R.id.cb_head_item_selected, "field 'cbHeadItemSelected'", CheckBox.class);
    target.layoutHeadItemSelected = Utils.findRequiredViewAsType(source, R.id.layout_head_item_selected, "field 'layoutHeadItemSelected'", LinearLayout.class);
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
    HeadNewAdapter.HeadViewHolder target = this.target;
    // Clearing target before the fields means a second call finds null and throws instead of
    // running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadItemPortrait = null;
    target.layoutHeadItemImage = null;
    target.cbHeadItemImage = null;
    target.viewHeadItemSelectedBg = null;
    target.cbHeadItemSelected = null;
    target.layoutHeadItemSelected = null;
    target.layoutHeadItemLabel = null;
    target.tvHeadItemLabelName = null;
    target.tvHeadItemName = null;
    target.layoutHeadItemExchange = null;
    target.tvHeadItemPrice = null;
    target.tvHeadItemExchange = null;
  }
}
