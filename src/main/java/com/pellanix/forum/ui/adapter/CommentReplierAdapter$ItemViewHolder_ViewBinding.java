/*
 * Binds the nine views of a reply row onto CommentReplierAdapter.ItemViewHolder and nulls them on
 * unbind. Every lookup is by id with a required type, so the layout must hold each id as the
 * listed view class; iv_touxian, for instance, is bound to iv_board_touxian as a LinearLayout, not
 * an image.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.RichContent;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentReplierAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CommentReplierAdapter.ItemViewHolder target;

  @UiThread
  public CommentReplierAdapter$ItemViewHolder_ViewBinding(
      CommentReplierAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.user_nick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'user_nick'", TextView.class);
    target.create_time = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'create_time'", TextView.class);
    // The reply body is a RichContent widget, which CommentReplierAdapter fills with the reply
    // text and its image list.
    target.reply_comments_content = Utils.findRequiredViewAsType(source, R.id.reply_comments_content, "field 'reply_comments_content'", RichContent.class);
    target.head_portrait = Utils.findRequiredViewAsType(source, R.id.head_portrait, "field 'head_portrait'", CircleImageView.class);
    target.iv_reward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'iv_reward'", ImageView.class);
    // Despite its name this is a LinearLayout container, and the adapter passes it to
    // AvatarFrameHelper on every bind.
    target.iv_touxian = Utils.findRequiredViewAsType(source, R.id.iv_board_touxian, "field 'iv_touxian'", LinearLayout.class);
    target.mIvDelRepleComment = Utils.findRequiredViewAsType(source, R.id.iv_del_reply_comment, "field 'mIvDelRepleComment'", ImageView.class);
    target.mIvDelComplaintReply = Utils.findRequiredViewAsType(source, R.id.iv_del_complaint_reply, "field 'mIvDelComplaintReply'", ImageView.class);
    target.mIvHeaFrame = Utils.findRequiredViewAsType(source, R.id.iv_head_frame, "field 'mIvHeaFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplierAdapter.ItemViewHolder target = this.target;
    // A repeated unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped so this binding no longer keeps the row's views reachable.
    this.target = null;

    target.user_nick = null;
    target.create_time = null;
    target.reply_comments_content = null;
    target.head_portrait = null;
    target.iv_reward = null;
    target.iv_touxian = null;
    target.mIvDelRepleComment = null;
    target.mIvDelComplaintReply = null;
    target.mIvHeaFrame = null;
  }
}
