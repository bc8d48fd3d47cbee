/*
 * Shows pending audit entries for one forum and lets the user accept or reject each one.
 * onCreateViewHolder inflates a row whose click reports the adapter position, which it reads back
 * from the view tag that onBindViewHolder sets. onBindViewHolder fills the avatar, nickname, time
 * and HTML post title, then wires the admin icon to a confirm dialog. The dialog's choice goes to
 * the AuditPresenter together with the entry id and the forumId given at construction.
 */
package com.pellanix.forum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.forum.http.bean.forum.AuditInfo;
import com.pellanix.forum.ui.base.BaseListAdapter;
import com.pellanix.forum.ui.mvp.presenter.AuditPresenter;
import com.pellanix.virtual.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AuditAdapter extends BaseListAdapter<AuditInfo> {

    private Context context;
    /**
     * Receives the submitAudit calls made from the admin icon's confirm dialog.
     */
    private AuditPresenter auditCallback;
    /**
     * Sent with every audit result; the constructor's value replaces the empty default.
     */
    private String forumId="";

    public AuditAdapter(Context context, AuditPresenter auditCallback, String forumId) {
        this.context = context;
        this.auditCallback = auditCallback;
        this.forumId = forumId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dz_recycler_audit_item, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position comes from the tag written in onBindViewHolder, so it reflects
                    // the last bind of this recycled view.
                    onItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return new AuditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AuditViewHolder viewHolder = (AuditViewHolder) holder;
        // Stored so the row click listener can report which item was tapped.
        viewHolder.itemView.setTag(position);
        final AuditInfo auditInfo = getData().get(position);
        // A null entry returns before any view is written or the admin listener is set.
        if(auditInfo==null)
            return;
        // Each field is written when non-empty; an empty value clears the view to its default
        // content.
        if (!TextUtils.isEmpty(auditInfo.new_head_url)) {
            ImageLoader.loadImageWithDefault(context, auditInfo.new_head_url, viewHolder.mIvAuditItemHead, R.drawable.bm_default_icon);
        } else {
            viewHolder.mIvAuditItemHead.setImageResource(R.drawable.bm_default_icon);
        }
        if (!TextUtils.isEmpty(auditInfo.user_nick)) {
            viewHolder.mTvAuditItemName.setText(auditInfo.user_nick);
        } else {
            viewHolder.mTvAuditItemName.setText("");
        }
        if (!TextUtils.isEmpty(auditInfo.create_time)) {
            viewHolder.mTvAuditItemTime.setText(DateUtils.formatTime(auditInfo.create_time));
        } else {
            viewHolder.mTvAuditItemTime.setText("");
        }
        if (!TextUtils.isEmpty(auditInfo.post_name)) {
            // Html.fromHtml renders markup in the post name instead of showing the tags as text.
            viewHolder.mTvAuditItemContent.setText(Html.fromHtml(auditInfo.post_name));
        } else {
            viewHolder.mTvAuditItemContent.setText("");
        }
        // A new listener is set on every bind, so the dialog captures this row's auditInfo and not
        // the entry from an earlier position of the recycled view.
        viewHolder.mIvAuditItemAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialog(context, "是否审核通过?", "不通过", "通过", (dialog, which) -> submitAuditResult(auditInfo,dialog,which)).show();
            }
            private void submitAuditResult(AuditInfo auditInfo,CommonDialog dialog, int which) {
                // Code 3 submits result "0" and code 2 submits "1"; any other value sends nothing.
                if (which == 3) {
                    auditCallback.submitAudit(auditInfo.id, forumId, "0");
                } else if (which == 2) {
                    auditCallback.submitAudit(auditInfo.id, forumId, "1");
                }
            }
        });
    }

    class AuditViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_audit_item_head)
        CircleImageView mIvAuditItemHead;
        @BindView(R.id.tv_audit_item_name)
        TextView mTvAuditItemName;
        @BindView(R.id.tv_audit_item_time)
        TextView mTvAuditItemTime;
        @BindView(R.id.iv_audit_item_admin)
        ImageView mIvAuditItemAdmin;
        @BindView(R.id.tv_audit_item_content)
        TextView mTvAuditItemContent;

        AuditViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
