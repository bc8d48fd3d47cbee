/*
 * Binds each rebate gift code to an item_notice_rebate row; convert passes straight to
 * bindGiftCodeItem. That method hides the name, code and time views for a null item, and otherwise
 * shows them with the activity title, prefixed code and claim time.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;

import java.util.List;

public class NoticeRebateAdapter extends BaseQuickAdapter<RebateGiftCodeBean, BaseViewHolder> {

    public NoticeRebateAdapter(@Nullable List<RebateGiftCodeBean> data) {
        super(R.layout.item_notice_rebate, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RebateGiftCodeBean giftCodeBean) {
        bindGiftCodeItem(helper, giftCodeBean);
    }

    protected void bindGiftCodeItem(@NonNull BaseViewHolder helper, RebateGiftCodeBean item) {
        // A null entry returns before the copy button gets a click listener, so copy taps come
        // only from real entries.
        if (item == null) {
            helper.setGone(R.id.tv_rebate_gift_name, false);
            helper.setGone(R.id.tv_rebate_gift_code, false);
            helper.setGone(R.id.tv_rebate_gift_time, false);
            return;
        }
        helper.addOnClickListener(R.id.tv_copy);
        helper.setGone(R.id.tv_rebate_gift_name, true);
        helper.setGone(R.id.tv_rebate_gift_code, true);
        helper.setGone(R.id.tv_rebate_gift_time, true);

        if (!TextUtils.isEmpty(item.getActTitle())) {
            helper.setText(R.id.tv_rebate_gift_name, item.getActTitle());
        }
        // An empty card number clears the code text, so a recycled row does not show another
        // entry's code.
        if (!TextUtils.isEmpty(item.getCardNo())) {
            helper.setText(R.id.tv_rebate_gift_code, "礼包码：" + item.getCardNo());
        } else {
            helper.setText(R.id.tv_rebate_gift_code, "");
        }
        helper.setText(R.id.tv_rebate_gift_time, "领取时间：" + item.getOrderTime());
    }
}
