/*
 * Binds report options through the quick-adapter base class: convert passes each item to
 * bindComplaintItem, which puts the option text in the row and sets its checkbox from the item's
 * own isSelected flag. Selection therefore lives in the data, and a change shows only after the
 * row is rebound.
 */
package com.pellanix.forum.ui.adapter;

import android.support.annotation.Nullable;

import com.pellanix.forum.http.bean.forum.ComplaintOptionsInfo;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ForumComplaintAdapter extends BaseQuickAdapter<ComplaintOptionsInfo,BaseViewHolder> {




    public ForumComplaintAdapter(@Nullable List<ComplaintOptionsInfo> data) {
        super(R.layout.dz_complaint_type_item,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ComplaintOptionsInfo item) {
        bindComplaintItem(helper,item);
    }

    protected void bindComplaintItem(BaseViewHolder helper, ComplaintOptionsInfo complaintOptionsInfo) {
        helper.setText(R.id.tv_complaint_type,complaintOptionsInfo.option_content);
        helper.setChecked(R.id.cb_complaint,complaintOptionsInfo.isSelected());
    }

}
