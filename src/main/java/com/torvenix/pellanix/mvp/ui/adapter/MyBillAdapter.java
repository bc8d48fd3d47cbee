/*
 * Binds each bill row's transaction name, creation time and amount text into the bill item layout.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.cashflow.BillBean;

import java.util.List;

/**
 * A bill row: what was paid, when, and the amount.
 */
public class MyBillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {

    public MyBillAdapter(@Nullable List<BillBean> data) {
        super(R.layout.bm_item_my_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean item) {
        // Each field becomes an empty string when it is null or empty, so all three texts are set
        // on every bind.
        helper.setText(R.id.bill_item_name, TextUtils.isEmpty(item.getTransName()) ? "" : item.getTransName());
        helper.setText(R.id.bill_item_time, TextUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime());
        helper.setText(R.id.bill_item_amount, TextUtils.isEmpty(item.getTransAmountStr()) ? "" : item.getTransAmountStr());
    }
}
