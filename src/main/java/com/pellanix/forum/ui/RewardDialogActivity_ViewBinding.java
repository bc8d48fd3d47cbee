/*
 * Binds RewardDialogActivity's views to its fields with ButterKnife, looking each one up by id
 * under a root view. The load-failure view and the offline view also route clicks to the
 * activity's onViewClicked. unbind releases every field and detaches both click listeners, and the
 * binding can be cleared only once.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.ForumRadioGroup;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RewardDialogActivity_ViewBinding implements Unbinder {
  private RewardDialogActivity target;

  /**
   * The raw views that got click listeners are kept here so unbind can detach those listeners.
   */
  private View loadloseView;
  private View offlineView;

  @UiThread
  public RewardDialogActivity_ViewBinding(RewardDialogActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardDialogActivity_ViewBinding(final RewardDialogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the view has a different type.
    target.mHvRewardHeadphoto = Utils.findRequiredViewAsType(source, R.id.hv_reward_headphoto, "field 'mHvRewardHeadphoto'", CircleImageView.class);
    target.mTvRewardAdminname = Utils.findRequiredViewAsType(source, R.id.tv_reward_adminname, "field 'mTvRewardAdminname'", TextView.class);
    target.mTvRewardPostsign = Utils.findRequiredViewAsType(source, R.id.tv_reward_postsign, "field 'mTvRewardPostsign'", TextView.class);
    target.mIvRewardIcon = Utils.findRequiredViewAsType(source, R.id.iv_reward_icon, "field 'mIvRewardIcon'", ImageView.class);
    target.mTvRewardRewardnumb = Utils.findRequiredViewAsType(source, R.id.tv_reward_rewardnumb, "field 'mTvRewardRewardnumb'", TextView.class);
    target.mTvRewardBmbeansnumb = Utils.findRequiredViewAsType(source, R.id.tv_reward_bmbeansnumb, "field 'mTvRewardBmbeansnumb'", TextView.class);
    target.mRb_one = Utils.findRequiredViewAsType(source, R.id.rb_reward_one, "field 'mRb_one'", RadioButton.class);
    target.mRb_two = Utils.findRequiredViewAsType(source, R.id.rb_reward_two, "field 'mRb_two'", RadioButton.class);
    target.mRb_three = Utils.findRequiredViewAsType(source, R.id.rb_reward_three, "field 'mRb_three'", RadioButton.class);
    target.mRb_four = Utils.findRequiredViewAsType(source, R.id.rb_reward_four, "field 'mRb_four'", RadioButton.class);
    target.mRb_five = Utils.findRequiredViewAsType(source, R.id.rb_reward_five, "field 'mRb_five'", RadioButton.class);
    target.mEt_other = Utils.findRequiredViewAsType(source, R.id.et_reward_other, "field 'mEt_other'", EditText.class);
    target.mRgRewardGroup = Utils.findRequiredViewAsType(source, R.id.rg_reward_group, "field 'mRgRewardGroup'", ForumRadioGroup.class);
    target.mEtReward = Utils.findRequiredViewAsType(source, R.id.et_reward, "field 'mEtReward'", EditText.class);
    target.mIvRewardRefresh = Utils.findRequiredViewAsType(source, R.id.iv_reward_refresh, "field 'mIvRewardRefresh'", ImageView.class);
    target.mBtnReward = Utils.findRequiredViewAsType(source, R.id.btn_reward, "field 'mBtnReward'", Button.class);
    target.mLlRewardList = Utils.findRequiredViewAsType(source, R.id.ll_reward_list, "field 'mLlRewardList'", LinearLayout.class);
    target.mLlRewardMore = Utils.findRequiredViewAsType(source, R.id.ll_reward_more, "field 'mLlRewardMore'", LinearLayout.class);
    target.mLl_content = Utils.findRequiredViewAsType(source, R.id.ll_reward_content, "field 'mLl_content'", LinearLayout.class);
    View view;
    // The same view is both cast into the activity field and kept locally for its listener. The
    // description names the click method so a lookup failure reports both.
    view = Utils.findRequiredView(source, R.id.id_activity_loadlose, "field 'loadlose' and method 'onViewClicked'");
    target.loadlose = Utils.castView(view, R.id.id_activity_loadlose, "field 'loadlose'", LinearLayout.class);
    loadloseView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. Both views call the same
    // onViewClicked, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_activity_offline, "field 'offline' and method 'onViewClicked'");
    target.offline = Utils.castView(view, R.id.id_activity_offline, "field 'offline'", LinearLayout.class);
    offlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Declared as a LinearLayout, so the view behind this id must be a LinearLayout for the type
    // check to pass.
    target.mIv_touxian = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'mIv_touxian'", LinearLayout.class);
    target.mIvHeadFrame = Utils.findRequiredViewAsType(source, R.id.iv_head_frame, "field 'mIvHeadFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardDialogActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHvRewardHeadphoto = null;
    target.mTvRewardAdminname = null;
    target.mTvRewardPostsign = null;
    target.mIvRewardIcon = null;
    target.mTvRewardRewardnumb = null;
    target.mTvRewardBmbeansnumb = null;
    target.mRb_one = null;
    target.mRb_two = null;
    target.mRb_three = null;
    target.mRb_four = null;
    target.mRb_five = null;
    target.mEt_other = null;
    target.mRgRewardGroup = null;
    target.mEtReward = null;
    target.mIvRewardRefresh = null;
    target.mBtnReward = null;
    target.mLlRewardList = null;
    target.mLlRewardMore = null;
    target.mLl_content = null;
    target.loadlose = null;
    target.offline = null;
    target.mIv_touxian = null;
    target.mIvHeadFrame = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    loadloseView.setOnClickListener(null);
    loadloseView = null;
    offlineView.setOnClickListener(null);
    offlineView = null;
  }
}
