/*
 * Finds each view of a title row by its id inside the row view and stores it in the matching field
 * of the holder, then clears those fields again on unbind. The constructor fills eleven fields and
 * unbind nulls the same eleven. Unbind may run only once per binding, because the first call drops
 * the target and any second call throws.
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

public class TitleAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It turns null on unbind, which is how a repeated
   * unbind is detected.
   */
  private TitleAdapter.TitleViewHolder target;

  @UiThread
  public TitleAdapter$TitleViewHolder_ViewBinding(TitleAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the row view or the view has
    // another class. The quoted field name goes into that exception's message, so a broken layout
    // points straight at the field.
    target.ivTitleItemPortrait = Utils.findRequiredViewAsType(source, R.id.iv_title_item_portrait, "field 'ivTitleItemPortrait'", ImageView.class);
    target.layoutTitleItemImage = Utils.findRequiredViewAsType(source, R.id.layout_title_item_image, "field 'layoutTitleItemImage'", LinearLayout.class);
    target.cbTitleItemImage = Utils.findRequiredViewAsType(source, R.id.cb_title_item_image, "field 'cbTitleItemImage'", CheckBox.class);
    target.layoutHeadItemSelected = Utils.findRequiredViewAsType(source, R.id.layout_title_item_selected, "field 'layoutHeadItemSelected'", LinearLayout.class);
    target.cbtTitleItemSelected = Utils.findRequiredViewAsType(source, R.id.cb_title_item_selected, "field 'cbtTitleItemSelected'", CheckBox.class);
    target.layoutTitleItemLabel = Utils.findRequiredViewAsType(source, R.id.layout_title_item_label, "field 'layoutTitleItemLabel'", LinearLayout.class);
    target.tvHeadTitleLabelName = Utils.findRequiredViewAsType(source, R.id.tv_title_item_label_name, "field 'tvHeadTitleLabelName'", TextView.class);
    target.tvTitleItemName = Utils.findRequiredViewAsType(source, R.id.tv_title_item_name, "field 'tvTitleItemName'", TextView.class);
    target.layoutTitleItemExchange = Utils.findRequiredViewAsType(source, R.id.layout_title_item_exchange, "field 'layoutTitleItemExchange'", LinearLayout.class);
    target.tvTitleItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_title_item_price, "field 'tvTitleItemPrice'", TextView.class);
    target.tvTitleItemExchange = Utils.findRequiredViewAsType(source, R.id.tv_title_item_exchange, "field 'tvTitleItemExchange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call hits the check
    // above and throws instead of touching the holder again.
    this.target = null;

    target.ivTitleItemPortrait = null;
    target.layoutTitleItemImage = null;
    target.cbTitleItemImage = null;
    target.layoutHeadItemSelected = null;
    target.cbtTitleItemSelected = null;
    target.layoutTitleItemLabel = null;
    target.tvHeadTitleLabelName = null;
    target.tvTitleItemName = null;
    target.layoutTitleItemExchange = null;
    target.tvTitleItemPrice = null;
    target.tvTitleItemExchange = null;
  }
}
