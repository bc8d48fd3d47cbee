/*
 * Looks up the eleven views of one title list row inside the row's root view and stores them in
 * the matching fields of a TitleNewAdapter.TitleViewHolder, then clears those fields again in
 * unbind. The constructor has to run before the holder touches any of its views. unbind works only
 * once per binding, because a second call finds target already null and throws.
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

public class TitleNewAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private TitleNewAdapter.TitleViewHolder target;

  @UiThread
  public TitleNewAdapter$TitleViewHolder_ViewBinding(TitleNewAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an error naming the quoted field if source has
    // no view with that id or the view is not of the given class. A layout that drops or retypes
    // one of these ids therefore breaks holder creation.
    target.ivTitleItemPortrait = Utils.findRequiredViewAsType(source, R.id.iv_title_item_portrait, "field 'ivTitleItemPortrait'", ImageView.class);
    target.layoutTitleItemImage = Utils.findRequiredViewAsType(source, R.id.layout_title_item_image, "field 'layoutTitleItemImage'", LinearLayout.class);
    target.cbTitleItemImage = Utils.findRequiredViewAsType(source, R.id.cb_title_item_image, "field 'cbTitleItemImage'", CheckBox.class);
    // The field layoutHeadItemSelected is filled from the layout_title_item_selected id, so the
    // field and id names do not line up here. Keep this in mind when renaming either one.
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
    TitleNewAdapter.TitleViewHolder target = this.target;
    // Throwing here keeps a second unbind from silently doing nothing, which would hide a
    // double-release in the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null means the holder no longer references the row's views once
    // the binding is released.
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
