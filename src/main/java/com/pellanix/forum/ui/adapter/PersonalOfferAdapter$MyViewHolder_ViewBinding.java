/*
 * Binds the six view fields of a PersonalOfferAdapter.MyViewHolder to the views with matching ids
 * inside a reply row, and releases them again. The constructor looks up each id in the source view
 * and assigns the result to the holder. unbind nulls the same six fields and drops its own
 * reference to the holder, so each binding can be unbound only once.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalOfferAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PersonalOfferAdapter.MyViewHolder target;

    @UiThread
    public PersonalOfferAdapter$MyViewHolder_ViewBinding(PersonalOfferAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup is a required one: if the id is missing from source, or the view found has
        // another type, construction fails instead of leaving the field null. The quoted field
        // name goes into that error message.
        target.mHv_HeadPhoto = Utils.findRequiredViewAsType(source, R.id.hv_myoffer_headphoto, "field 'mHv_HeadPhoto'", CircleImageView.class);
        target.mTv_UserNick = Utils.findRequiredViewAsType(source, R.id.tv_myoffer_usernick, "field 'mTv_UserNick'", TextView.class);
        target.mTv_ReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_myoffer_replytime, "field 'mTv_ReplyTime'", TextView.class);
        target.mTv_PostName = Utils.findRequiredViewAsType(source, R.id.tv_myoffer_postname, "field 'mTv_PostName'", TextView.class);
        target.mTv_ReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_myoffer_replycontent, "field 'mTv_ReplyContent'", TextView.class);
        target.mIvDelState = Utils.findRequiredViewAsType(source, R.id.iv_del_state, "field 'mIvDelState'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalOfferAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and throws, which exposes a repeated unbind
        // rather than silently ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes any later call reach the check above.
        this.target = null;

        target.mHv_HeadPhoto = null;
        target.mTv_UserNick = null;
        target.mTv_ReplyTime = null;
        target.mTv_PostName = null;
        target.mTv_ReplyContent = null;
        target.mIvDelState = null;
    }
}
