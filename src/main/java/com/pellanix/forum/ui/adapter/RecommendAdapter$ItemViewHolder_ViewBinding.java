/*
 * Binds the thirteen views of a RecommendAdapter.ItemViewHolder to its fields from a row view, and
 * releases them again. The constructor finds each view id inside source through
 * Utils.findRequiredViewAsType, which fails as soon as a view is missing or has the wrong class.
 * So the row view must contain every id listed here. unbind undoes the constructor field by field
 * and can succeed only once per binding object.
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

import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is kept only so unbind can clear it, and it is set to null afterwards
   * to mark that the bindings are gone.
   */
  private RecommendAdapter.ItemViewHolder target;

  @UiThread
  public RecommendAdapter$ItemViewHolder_ViewBinding(RecommendAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted field description appears only in the exception message when a lookup fails, so
    // it names the field being assigned on the same line.
    target.user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'user_name'", TextView.class);
    target.chosen_theme_item_brief = Utils.findRequiredViewAsType(source, R.id.tv_post_name, "field 'chosen_theme_item_brief'", TextView.class);
    target.chosen_theme_item_info = Utils.findRequiredViewAsType(source, R.id.tv_post_content_introduction, "field 'chosen_theme_item_info'", TextView.class);
    target.chosen_theme_item_times = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'chosen_theme_item_times'", TextView.class);
    target.topic_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'topic_comment_count'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.head_portrait = Utils.findRequiredViewAsType(source, R.id.tv_head_icon, "field 'head_portrait'", CircleImageView.class);
    // The class argument makes the lookup check that the view at this id really is a
    // PatternListView before it is assigned to the typed field.
    target.patternListView = Utils.findRequiredViewAsType(source, R.id.tv_list_b_img, "field 'patternListView'", PatternListView.class);
    target.mIv_touxian = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'mIv_touxian'", LinearLayout.class);
    target.rtvRewardNumber = Utils.findRequiredViewAsType(source, R.id.rtv_reward_number, "field 'rtvRewardNumber'", RotateTextView.class);
    target.mIvIconLockPost = Utils.findRequiredViewAsType(source, R.id.iv_icon_lock_post, "field 'mIvIconLockPost'", ImageView.class);
    target.mIvHeadFrame = Utils.findRequiredViewAsType(source, R.id.iv_head_frame, "field 'mIvHeadFrame'", ImageView.class);
    target.mScrollTouxian = Utils.findRequiredViewAsType(source, R.id.scroll_touxian, "field 'mScrollTouxian'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.ItemViewHolder target = this.target;
    // A second unbind call always lands here, because the first call set target to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null drops the holder's references into the row's view tree. Any
    // later read of these fields through the holder sees null.
    target.user_name = null;
    target.chosen_theme_item_brief = null;
    target.chosen_theme_item_info = null;
    target.chosen_theme_item_times = null;
    target.topic_comment_count = null;
    target.item_layout = null;
    target.head_portrait = null;
    target.patternListView = null;
    target.mIv_touxian = null;
    target.rtvRewardNumber = null;
    target.mIvIconLockPost = null;
    target.mIvHeadFrame = null;
    target.mScrollTouxian = null;
  }
}
