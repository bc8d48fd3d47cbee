/*
 * Connects a PersonalCollectAdapter.MyViewHolder to the views of one collected-topic row. The
 * constructor finds each view by resource id inside the source view and assigns it, checked
 * against the field's class, to the matching holder field. unbind clears every one of those fields
 * to null and detaches the holder from this binding. Construction must come first, and unbind can
 * succeed only once per instance.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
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

public class PersonalCollectAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. Setting it to null in unbind is what marks this binding as cleared.
   */
  private PersonalCollectAdapter.MyViewHolder target;

  /**
   * Every lookup throws, naming the quoted field, if the id is absent from source or the view
   * found is not of the given class. Renaming an id or changing a view's type in the row layout
   * without updating the holder therefore fails as soon as a row is created.
   */
  @UiThread
  public PersonalCollectAdapter$MyViewHolder_ViewBinding(PersonalCollectAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mFl_More = Utils.findRequiredViewAsType(source, R.id.fl_mycollect_more, "field 'mFl_More'", FrameLayout.class);
    // The avatar must be a CircleImageView in the layout, or this cast check throws.
    target.mHv_Postphoto = Utils.findRequiredViewAsType(source, R.id.hv_mycollect_postphoto, "field 'mHv_Postphoto'", CircleImageView.class);
    target.mTv_UserNick = Utils.findRequiredViewAsType(source, R.id.tv_mycollect_postname, "field 'mTv_UserNick'", TextView.class);
    target.mLl_Head = Utils.findRequiredViewAsType(source, R.id.ll_mycollect_head, "field 'mLl_Head'", LinearLayout.class);
    target.mTv_Postcontent = Utils.findRequiredViewAsType(source, R.id.tv_mycollect_postcontent, "field 'mTv_Postcontent'", TextView.class);
    target.mPl_Insertphoto = Utils.findRequiredViewAsType(source, R.id.pl_mycollect_insertphoto, "field 'mPl_Insertphoto'", PatternListView.class);
    target.mTv_Posttime = Utils.findRequiredViewAsType(source, R.id.tv_mycollect_posttime, "field 'mTv_Posttime'", TextView.class);
    target.mTv_BrowseNumb = Utils.findRequiredViewAsType(source, R.id.tv_mycollect_looknumb, "field 'mTv_BrowseNumb'", TextView.class);
    target.mTv_CommentNum = Utils.findRequiredViewAsType(source, R.id.tv_mycollect_offernumb, "field 'mTv_CommentNum'", TextView.class);
    target.mTv_PostName = Utils.findRequiredViewAsType(source, R.id.tv_mycollect_posttitle, "field 'mTv_PostName'", TextView.class);
    // The view under this id must be a LinearLayout, whatever the field's name suggests.
    target.mIv_touxian = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'mIv_touxian'", LinearLayout.class);
    target.rtvRewardNumber = Utils.findRequiredViewAsType(source, R.id.rtv_reward_number, "field 'rtvRewardNumber'", RotateTextView.class);
    target.mIvHeaFrame = Utils.findRequiredViewAsType(source, R.id.iv_head_frame, "field 'mIvHeaFrame'", ImageView.class);
    target.mScrollTouxian = Utils.findRequiredViewAsType(source, R.id.scroll_touxian, "field 'mScrollTouxian'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCollectAdapter.MyViewHolder target = this.target;
    // target is cleared before the fields, so a repeated call finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFl_More = null;
    target.mHv_Postphoto = null;
    target.mTv_UserNick = null;
    target.mLl_Head = null;
    target.mTv_Postcontent = null;
    target.mPl_Insertphoto = null;
    target.mTv_Posttime = null;
    target.mTv_BrowseNumb = null;
    target.mTv_CommentNum = null;
    target.mTv_PostName = null;
    target.mIv_touxian = null;
    target.rtvRewardNumber = null;
    target.mIvHeaFrame = null;
    target.mScrollTouxian = null;
  }
}
