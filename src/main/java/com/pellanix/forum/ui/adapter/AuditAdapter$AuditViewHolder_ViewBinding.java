/*
 * Looks up the five views of an audit row by id, assigns them to the AuditViewHolder fields, and
 * nulls them again on unbind. Each lookup is required and typed, so a layout that lacks one of
 * these ids, or uses another view class for it, fails when the binding is built.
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

public class AuditAdapter$AuditViewHolder_ViewBinding implements Unbinder {
  private AuditAdapter.AuditViewHolder target;

  @UiThread
  public AuditAdapter$AuditViewHolder_ViewBinding(AuditAdapter.AuditViewHolder target, View source) {
    this.target = target;

    target.mIvAuditItemHead = Utils.findRequiredViewAsType(source, R.id.iv_audit_item_head, "field 'mIvAuditItemHead'", CircleImageView.class);
    target.mTvAuditItemName = Utils.findRequiredViewAsType(source, R.id.tv_audit_item_name, "field 'mTvAuditItemName'", TextView.class);
    target.mTvAuditItemTime = Utils.findRequiredViewAsType(source, R.id.tv_audit_item_time, "field 'mTvAuditItemTime'", TextView.class);
    target.mIvAuditItemAdmin = Utils.findRequiredViewAsType(source, R.id.iv_audit_item_admin, "field 'mIvAuditItemAdmin'", ImageView.class);
    target.mTvAuditItemContent = Utils.findRequiredViewAsType(source, R.id.tv_audit_item_content, "field 'mTvAuditItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditAdapter.AuditViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are cleared, so this binding no longer
    // keeps the row's views reachable.
    this.target = null;

    target.mIvAuditItemHead = null;
    target.mTvAuditItemName = null;
    target.mTvAuditItemTime = null;
    target.mIvAuditItemAdmin = null;
    target.mTvAuditItemContent = null;
  }
}
