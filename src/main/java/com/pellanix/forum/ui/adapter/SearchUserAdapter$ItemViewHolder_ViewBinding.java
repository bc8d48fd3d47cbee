/*
 * Binds the seven view fields of a user search-result row holder to child views by id, and clears
 * them on unbind. The constructor resolves each id under the source view with
 * Utils.findRequiredViewAsType, which throws an error naming the field when a view is missing or
 * has another type. unbind nulls the same fields and works once per binding.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchUserAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder filled by the constructor; null after unbind, which is how a second unbind is detected.
   */
  private SearchUserAdapter.ItemViewHolder target;

  @UiThread
  public SearchUserAdapter$ItemViewHolder_ViewBinding(SearchUserAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.layoutSearchUser = Utils.findRequiredViewAsType(source, R.id.layout_search_user, "field 'layoutSearchUser'", LinearLayout.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.hv_item_boradinfos_headphoto, "field 'ivUserHead'", CircleImageView.class);
    target.ivUserHeadFrame = Utils.findRequiredViewAsType(source, R.id.iv_head_frame, "field 'ivUserHeadFrame'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_item_boradinfos_adminname, "field 'tvUserName'", TextView.class);
    // Resolved as a HorizontalScrollView; the adapter attaches a touch listener to it.
    target.slScrollTitle = Utils.findRequiredViewAsType(source, R.id.scroll_touxian, "field 'slScrollTitle'", HorizontalScrollView.class);
    target.layoutUserTitle = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'layoutUserTitle'", LinearLayout.class);
    target.tvUserPostNum = Utils.findRequiredViewAsType(source, R.id.tv_item_boradinfos_postnumb, "field 'tvUserPostNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserAdapter.ItemViewHolder target = this.target;
    // A second call throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset here, so the two lists must stay in step.
    target.layoutSearchUser = null;
    target.ivUserHead = null;
    target.ivUserHeadFrame = null;
    target.tvUserName = null;
    target.slScrollTitle = null;
    target.layoutUserTitle = null;
    target.tvUserPostNum = null;
  }
}
