/*
 * Wires the nineteen view fields of a community list row holder to the views in its row layout,
 * then clears them again on unbind. The constructor looks each id up under the source view and
 * casts it to the field's type, and unbind drops the holder and nulls the same fields, so binding
 * comes first and unbind may run only once.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.widget.MixtureTextView;
import com.pellanix.virtual.R;
import com.dueeeke.videoplayer.player.VideoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; it is set by the constructor and cleared by unbind, which uses null
   * here to detect a repeated call.
   */
  private CommunityAdapter.MyViewHolder target;

  @UiThread
  public CommunityAdapter$MyViewHolder_ViewBinding(CommunityAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under the source view or has another view type; the
    // quoted field name only labels that error message.
    target.user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'user_name'", TextView.class);
    target.chosen_theme_item_brief = Utils.findRequiredViewAsType(source, R.id.tv_post_name, "field 'chosen_theme_item_brief'", TextView.class);
    target.chosen_theme_item_info = Utils.findRequiredViewAsType(source, R.id.tv_post_content_introduction, "field 'chosen_theme_item_info'", TextView.class);
    target.chosen_theme_item_times = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'chosen_theme_item_times'", TextView.class);
    target.topic_browse_count = Utils.findRequiredViewAsType(source, R.id.tv_post_browse_count, "field 'topic_browse_count'", TextView.class);
    target.topic_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_post_comment_num, "field 'topic_comment_count'", TextView.class);
    target.mCbThumb = Utils.findRequiredViewAsType(source, R.id.cb_topic_thumbs_num, "field 'mCbThumb'", CheckBox.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.head_portrait = Utils.findRequiredViewAsType(source, R.id.tv_head_icon, "field 'head_portrait'", CircleImageView.class);
    target.patternListView = Utils.findRequiredViewAsType(source, R.id.tv_list_b_img, "field 'patternListView'", PatternListView.class);
    target.dk_video_view = Utils.findRequiredViewAsType(source, R.id.dk_player, "field 'dk_video_view'", VideoView.class);
    target.landlord_title_double = Utils.findRequiredViewAsType(source, R.id.tv_postname_double, "field 'landlord_title_double'", MixtureTextView.class);
    target.mTvDelState = Utils.findRequiredViewAsType(source, R.id.tv_del_state, "field 'mTvDelState'", TextView.class);
    target.mTvDelEmpty = Utils.findRequiredViewAsType(source, R.id.tv_del_empty, "field 'mTvDelEmpty'", TextView.class);
    target.mTopState = Utils.findRequiredViewAsType(source, R.id.top_state, "field 'mTopState'", TextView.class);
    target.mTvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'mTvBlank'", TextView.class);
    target.mTvEssenceState = Utils.findRequiredViewAsType(source, R.id.essence_state, "field 'mTvEssenceState'", TextView.class);
    target.mTvEssenceBlank = Utils.findRequiredViewAsType(source, R.id.essence_blank, "field 'mTvEssenceBlank'", TextView.class);
    target.mIv_touxian = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'mIv_touxian'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this so the holder's fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommunityAdapter.MyViewHolder target = this.target;
    // A second unbind finds the target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, and the fields are then nulled through the local copy, so
    // the binding no longer holds the holder.
    this.target = null;

    // Nulls every field set in the constructor so the holder stops keeping the row's views
    // reachable after unbinding.
    target.user_name = null;
    target.chosen_theme_item_brief = null;
    target.chosen_theme_item_info = null;
    target.chosen_theme_item_times = null;
    target.topic_browse_count = null;
    target.topic_comment_count = null;
    target.mCbThumb = null;
    target.item_layout = null;
    target.head_portrait = null;
    target.patternListView = null;
    target.dk_video_view = null;
    target.landlord_title_double = null;
    target.mTvDelState = null;
    target.mTvDelEmpty = null;
    target.mTopState = null;
    target.mTvBlank = null;
    target.mTvEssenceState = null;
    target.mTvEssenceBlank = null;
    target.mIv_touxian = null;
  }
}
