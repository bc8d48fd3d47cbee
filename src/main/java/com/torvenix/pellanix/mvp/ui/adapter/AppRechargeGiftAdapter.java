/*
 * Binds each recharge gift bag row: the bag's name and content, and a receive button whose text
 * and enabled state follow the item's receive state. Taps on that button reach the adapter's
 * child-click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;

import java.util.List;

/**
 * The rows of an app's recharge gift bags: name, content and a receive button (received once the
 * user has it).
 */
public class AppRechargeGiftAdapter extends BaseQuickAdapter<RechargeGiftListBean, BaseViewHolder> {

    public AppRechargeGiftAdapter(@Nullable List<RechargeGiftListBean> data) {
        super(R.layout.item_recharge_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeGiftListBean item) {
        // Only a receive state of exactly 1 counts as received; any other value leaves the button
        // on its receive text.
        boolean received = item.getReceiveState() == 1;
        helper.setText(R.id.item_tv_gift_name, item.getGiftBag().getName())
                .setText(R.id.item_tv_gift_content, item.getGiftBag().getContent())
                .setText(R.id.item_btn_gift_receive, received ? R.string.gift_received : R.string.gift_receive)
                .addOnClickListener(R.id.item_btn_gift_receive);
        // Set on every bind because a reused row keeps the enabled state of the item it last
        // showed.
        helper.getView(R.id.item_btn_gift_receive).setEnabled(!received);
    }
}
