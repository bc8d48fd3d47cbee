/*
 * Shows report reasons in a list, one row per ReportReasonEntity, using the report_share_item
 * layout. Each bind is handed to bindReportReason, which subclasses can override.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pellanix.basecommonlib.entity.ReportReasonEntity;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReportShareAdapter extends BaseQuickAdapter<ReportReasonEntity, BaseViewHolder> {

    public ReportShareAdapter(@Nullable List<ReportReasonEntity> data) {
        super(R.layout.report_share_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportReasonEntity item) {
        bindReportReason(helper, item);
    }

    protected void bindReportReason(@NonNull BaseViewHolder helper, ReportReasonEntity item) {
        helper.setText(R.id.report_introduction,item.getContent());
        // The checkbox follows the entity's flag on every bind, so a recycled row never keeps the
        // previous item's checked state.
        helper.setChecked(R.id.cb_report,item.isFlag());
    }
}
