/*
 * Connects the twelve view fields of PersonalPostAdapter.MyViewHolder to the views with matching
 * ids inside a post row, and releases them on unbind. The constructor assigns each field from
 * source in turn and fails on any id that is missing or whose view has an unexpected type. unbind
 * nulls the same twelve fields and its own target reference. Only the first unbind call succeeds;
 * later calls throw.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.PatternListView;
import com.pellanix.forum.widget.RotateTextView;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalPostAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PersonalPostAdapter.MyViewHolder target;

    @UiThread
    public PersonalPostAdapter$MyViewHolder_ViewBinding(PersonalPostAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.mTv_postContent = Utils.findRequiredViewAsType(source, R.id.tv_mypost_postcontent, "field 'mTv_postContent'", TextView.class);
        target.mFl_PostMore = Utils.findRequiredViewAsType(source, R.id.fl_mypost_more, "field 'mFl_PostMore'", FrameLayout.class);
        target.mHv_HeadPhoto = Utils.findRequiredViewAsType(source, R.id.hv_mypost_headphoto, "field 'mHv_HeadPhoto'", CircleImageView.class);
        // This field takes the id tv_mypost_postname, while mTv_PostName below takes
        // tv_mypost_posttitle. The pairing follows the ids, not the wording of the field names.
        target.mTv_UserNick = Utils.findRequiredViewAsType(source, R.id.tv_mypost_postname, "field 'mTv_UserNick'", TextView.class);
        target.mLlMypostHead = Utils.findRequiredViewAsType(source, R.id.ll_mypost_head, "field 'mLlMypostHead'", LinearLayout.class);
        target.mTv_PostName = Utils.findRequiredViewAsType(source, R.id.tv_mypost_posttitle, "field 'mTv_PostName'", TextView.class);
        // The view under this id must be a PatternListView or a subclass of it, or the typed
        // lookup fails here.
        target.mPl_Insertphoto = Utils.findRequiredViewAsType(source, R.id.pl_mypost_insertphoto, "field 'mPl_Insertphoto'", PatternListView.class);
        target.mTv_Posttime = Utils.findRequiredViewAsType(source, R.id.tv_mypost_posttime, "field 'mTv_Posttime'", TextView.class);
        target.mTv_BrowseNum = Utils.findRequiredViewAsType(source, R.id.tv_mypost_looknumb, "field 'mTv_BrowseNum'", TextView.class);
        target.mTv_CommentNum = Utils.findRequiredViewAsType(source, R.id.tv_mypost_offernumb, "field 'mTv_CommentNum'", TextView.class);
        // Likewise, the reward badge must be a RotateTextView in the layout for this lookup to
        // succeed.
        target.rtvRewardNumber = Utils.findRequiredViewAsType(source, R.id.rtv_reward_number, "field 'rtvRewardNumber'", RotateTextView.class);
        target.mIvDelState = Utils.findRequiredViewAsType(source, R.id.iv_del_state, "field 'mIvDelState'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalPostAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeat call fails at the check above before it touches any
        // field.
        this.target = null;

        target.mTv_postContent = null;
        target.mFl_PostMore = null;
        target.mHv_HeadPhoto = null;
        target.mTv_UserNick = null;
        target.mLlMypostHead = null;
        target.mTv_PostName = null;
        target.mPl_Insertphoto = null;
        target.mTv_Posttime = null;
        target.mTv_BrowseNum = null;
        target.mTv_CommentNum = null;
        target.rtvRewardNumber = null;
        target.mIvDelState = null;
    }
}
