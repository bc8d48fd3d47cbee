/*
 * Binds the seven views of a RewardRecordAdapter.MyViewHolder to its fields from a row view and
 * clears them on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails when
 * an id is absent from the row or the view is not of the requested class, naming the field in its
 * message. unbind may run once; after it target is null, and a second call throws
 * IllegalStateException.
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

public class RewardRecordAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RewardRecordAdapter.MyViewHolder target;

  @UiThread
  public RewardRecordAdapter$MyViewHolder_ViewBinding(RewardRecordAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The header photo must be a CircleImageView, because the class check rejects any other view
    // type at this id.
    target.mHv_headphoto = Utils.findRequiredViewAsType(source, R.id.hv_item_rewardrecord_headphoto, "field 'mHv_headphoto'", CircleImageView.class);
    target.mTv_name = Utils.findRequiredViewAsType(source, R.id.tv_item_rewardrecord_name, "field 'mTv_name'", TextView.class);
    target.mTv_bmbeans = Utils.findRequiredViewAsType(source, R.id.tv_item_rewardrecord_bmbeans, "field 'mTv_bmbeans'", TextView.class);
    target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_item_rewardrecord_content, "field 'mTv_content'", TextView.class);
    target.mIv_touxian = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'mIv_touxian'", LinearLayout.class);
    target.mIvHeaFrame = Utils.findRequiredViewAsType(source, R.id.iv_head_frame, "field 'mIvHeaFrame'", ImageView.class);
    // The frame and title-strip ids are the same ones RecommendAdapter's holder binds, so the
    // reward row layout uses those shared view ids.
    target.mScrollTouxian = Utils.findRequiredViewAsType(source, R.id.scroll_touxian, "field 'mScrollTouxian'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardRecordAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHv_headphoto = null;
    target.mTv_name = null;
    target.mTv_bmbeans = null;
    target.mTv_content = null;
    target.mIv_touxian = null;
    target.mIvHeaFrame = null;
    target.mScrollTouxian = null;
  }
}
