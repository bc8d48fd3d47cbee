/*
 * Connects each view field of AppDetailCommunityAdapter.MyViewHolder to a view found under a row's
 * root view, and later disconnects them. The constructor looks up seventeen ids under the source
 * view and stores each one on the holder, cast to the field's declared type. unbind sets those
 * same seventeen fields and the stored holder to null. Construction comes first, and unbind may
 * run only once per instance, because a second call finds the holder cleared and throws.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.widget.MixtureTextView;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AppDetailCommunityAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It stays set from construction until unbind, and a null value afterwards
   * is what marks the bindings as cleared.
   */
  private AppDetailCommunityAdapter.MyViewHolder target;

  /**
   * Each lookup fails with an error naming the quoted field when its id is not found under source
   * or the view there is not of the requested class. A layout missing any of these ids therefore
   * fails while the holder is created, instead of leaving a null field to surface later during
   * binding.
   */
  @UiThread
  public AppDetailCommunityAdapter$MyViewHolder_ViewBinding(AppDetailCommunityAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'user_name'", TextView.class);
    target.chosen_theme_item_brief = Utils.findRequiredViewAsType(source, R.id.tv_post_name, "field 'chosen_theme_item_brief'", TextView.class);
    target.chosen_theme_item_info = Utils.findRequiredViewAsType(source, R.id.tv_post_content_introduction, "field 'chosen_theme_item_info'", TextView.class);
    target.chosen_theme_item_times = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'chosen_theme_item_times'", TextView.class);
    target.topic_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'topic_comment_count'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    // The class argument must match the view in the inflated layout. Here R.id.tv_head_icon has to
    // be a CircleImageView, R.id.iv_board_touxian below must be a LinearLayout, and
    // R.id.tv_postname_double must be a MixtureTextView.
    target.head_portrait = Utils.findRequiredViewAsType(source, R.id.tv_head_icon, "field 'head_portrait'", CircleImageView.class);
    target.patternListView = Utils.findRequiredViewAsType(source, R.id.tv_list_b_img, "field 'patternListView'", PatternListView.class);
    target.landlord_title_double = Utils.findRequiredViewAsType(source, R.id.tv_postname_double, "field 'landlord_title_double'", MixtureTextView.class);
    target.mTvDelState = Utils.findRequiredViewAsType(source, R.id.tv_del_state, "field 'mTvDelState'", TextView.class);
    target.mTvDelEmpty = Utils.findRequiredViewAsType(source, R.id.tv_del_empty, "field 'mTvDelEmpty'", TextView.class);
    target.mTopState = Utils.findRequiredViewAsType(source, R.id.top_state, "field 'mTopState'", TextView.class);
    target.mTvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'mTvBlank'", TextView.class);
    target.mTvEssenceState = Utils.findRequiredViewAsType(source, R.id.essence_state, "field 'mTvEssenceState'", TextView.class);
    target.mTvEssenceBlank = Utils.findRequiredViewAsType(source, R.id.essence_blank, "field 'mTvEssenceBlank'", TextView.class);
    target.mIv_touxian = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'mIv_touxian'", LinearLayout.class);
    target.mIvHeadFrame = Utils.findRequiredViewAsType(source, R.id.iv_head_frame, "field 'mIvHeadFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailCommunityAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field. A view field added to or removed from MyViewHolder
    // needs a matching line in both blocks, so that no view stays referenced after unbinding.
    target.user_name = null;
    target.chosen_theme_item_brief = null;
    target.chosen_theme_item_info = null;
    target.chosen_theme_item_times = null;
    target.topic_comment_count = null;
    target.item_layout = null;
    target.head_portrait = null;
    target.patternListView = null;
    target.landlord_title_double = null;
    target.mTvDelState = null;
    target.mTvDelEmpty = null;
    target.mTopState = null;
    target.mTvBlank = null;
    target.mTvEssenceState = null;
    target.mTvEssenceBlank = null;
    target.mIv_touxian = null;
    target.mIvHeadFrame = null;
  }
}
