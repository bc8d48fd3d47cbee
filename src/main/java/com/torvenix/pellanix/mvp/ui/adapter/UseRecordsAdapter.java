/*
 * Lists usage records in the bm_mybill_item row, writing the title, order number, trade date and
 * amount text for each UseRecordsBean.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;

import java.util.List;

public class UseRecordsAdapter  extends BaseQuickAdapter<UseRecordsBean,BaseViewHolder>{

    public UseRecordsAdapter(@Nullable List<UseRecordsBean> data) {
        super(R.layout.bm_mybill_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UseRecordsBean item) {
        bindUseRecord(helper, item);
    }

    protected void bindUseRecord(BaseViewHolder helper,UseRecordsBean item)
    {
        helper.setText(R.id.txt_mybill_title, TextUtils.isEmpty(item.getTransName())? "":item.getTransName());
        // The label prefix is added only when the value is present, so a missing order number or
        // date leaves the field blank instead of showing a bare label.
        helper.setText(R.id.txt_mybill_number,TextUtils.isEmpty(item.getTransNo())? "":"订单编号：" + item.getTransNo());
        helper.setText(R.id.txt_mybill_time,TextUtils.isEmpty(item.getCreateTime())? "":"交易日期：" + item.getCreateTime());
        // The amount string is shown as given, with no sign or color added.
        helper.setText(R.id.txt_mybill_money,TextUtils.isEmpty(item.getTransAmountNewStr())? "":item.getTransAmountNewStr());
    }
}
