/*
 * Lists cash-flow records. Each FlowingInfo row gets an amount whose sign and color come from its
 * transaction flag, plus its name and creation time as text.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;

import java.util.List;

public class RevenueExpenditureAdapter extends BaseQuickAdapter<FlowingInfo,BaseViewHolder>{

    public RevenueExpenditureAdapter(@Nullable List<FlowingInfo> data) {
        super(R.layout.activity_revenue_expenditure_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlowingInfo item) {
        bindFlowingInfo(helper, item);
    }

    /**
     * Runs once for each visible row. Every branch sets both the text and the color of the amount,
     * so a recycled row cannot keep a previous item's theme color.
     */
    protected void bindFlowingInfo(BaseViewHolder helper,FlowingInfo item){

        // Flags 1 and 3 are income, shown with "+" and the theme color. Flag 2 is expense, shown
        // with "-" in dark grey. Any other flag shows the amount without a sign in dark grey.
        switch (item.getTransFlag())
        {
            case 1://收入
            case 3:

                // For example, an amount string of 5.00 with flag 3 shows as +5.00 in the theme
                // color.
                helper.setText(R.id.bm_payrecord_money,"+" + item.getTransAmountStr());
                helper.setTextColor(R.id.bm_payrecord_money, mContext.getResources().getColor(R.color.bm_theme_color));
                break;
            case 2://支出

                helper.setText(R.id.bm_payrecord_money,"-" + item.getTransAmountStr());
                helper.setTextColor(R.id.bm_payrecord_money, mContext.getResources().getColor(R.color.black_4d4d4d));
                break;
            default:

                helper.setText(R.id.bm_payrecord_money, item.getTransAmountStr());
                helper.setTextColor(R.id.bm_payrecord_money, mContext.getResources().getColor(R.color.black_4d4d4d));
                break;
        }

        // A null or empty name or time is written as an empty string, so the row's old text is
        // always replaced.
        helper.setText(R.id.bm_payrecord_cotent, TextUtils.isEmpty(item.getTransName())?"":item.getTransName());
        helper.setText(R.id.bm_payrecord_time, TextUtils.isEmpty(item.getCreateTime())?"":item.getCreateTime());
    }
}
