/*
 * Binds each rebate gift code to an item_rebate_apply_gift_code row; convert passes straight to
 * bindGiftCodeItem. That method hides the name, code and time views for a null item, and otherwise
 * shows them with the app icon, title, prefixed code and claim time.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;

import java.util.List;

public class RebateGiftCodeAdapter extends BaseQuickAdapter<RebateGiftCodeBean, BaseViewHolder> {

    public RebateGiftCodeAdapter(@Nullable List<RebateGiftCodeBean> data) {
        super(R.layout.item_rebate_apply_gift_code, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RebateGiftCodeBean giftCodeBean) {
        bindGiftCodeItem(helper, giftCodeBean);
    }

    protected void bindGiftCodeItem(@NonNull BaseViewHolder helper, RebateGiftCodeBean item) {
        // For a null entry the icon is left untouched and no copy click listener is registered.
        if (item == null) {
            helper.setGone(R.id.tv_rebate_gift_name, false);
            helper.setGone(R.id.tv_rebate_gift_code, false);
            helper.setGone(R.id.tv_rebate_gift_time, false);
            return;
        }
        // Copy taps reach the adapter's item-child click listener, registered on each bind of a
        // non-null entry.
        helper.addOnClickListener(R.id.tv_copy);
        helper.setGone(R.id.tv_rebate_gift_name, true);
        helper.setGone(R.id.tv_rebate_gift_code, true);
        helper.setGone(R.id.tv_rebate_gift_time, true);

        BmRoundCardImageView ivAppIcon = helper.getView(R.id.iv_app_icon);
        ivAppIcon.setIconImage(item.getIcon());

        // An empty title or code clears the old text. The order time is appended
        // as returned, even if null.
        if (!TextUtils.isEmpty(item.getActTitle())) {
            helper.setText(R.id.tv_rebate_gift_name, item.getActTitle());
        } else {
            helper.setText(R.id.tv_rebate_gift_name, "");
        }
        if (!TextUtils.isEmpty(item.getCardNo())) {
            // A code "ABC" is shown as "礼包码：ABC".
            helper.setText(R.id.tv_rebate_gift_code, "礼包码：" + item.getCardNo());
        } else {
            helper.setText(R.id.tv_rebate_gift_code, "");
        }
        helper.setText(R.id.tv_rebate_gift_time, "领取时间：" + item.getOrderTime());
    }
}
