package com.torvenix.gamevideo.mvp.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVAuditBean;

import java.util.List;

/**
 * The user's videos in review: title, game, time and the review state (with the reviewer's note
 * when refused).
 */
public class GVAuditRvAdapter extends BaseQuickAdapter<GVAuditBean, BaseViewHolder> {

    /** Review state of a refused video. */
    private static final String STATE_REFUSED = "3";

    public GVAuditRvAdapter(@Nullable List<GVAuditBean> data) {
        super(R.layout.gv_item_audit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GVAuditBean item) {
        helper.setText(R.id.tv_gv_audit_title, item.getTitle());
        helper.setText(R.id.tv_gv_audit_game, item.getApp_name());
        helper.setText(R.id.tv_gv_audit_time, item.getCreate_time());
        helper.setText(R.id.tv_gv_audit_state, STATE_REFUSED.equals(item.getState())
                ? mContext.getString(R.string.gv_audit_refused, item.getSys_state_prompting())
                : mContext.getString(R.string.gv_audit_in_review));
    }
}
