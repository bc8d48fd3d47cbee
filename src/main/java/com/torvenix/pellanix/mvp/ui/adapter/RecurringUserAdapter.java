/*
 * Binds each reward to a recurring_user_item row; convert passes straight to bindRecurringItem,
 * which loads the icon, writes the name with "X" and the count, and shows a corner marker only for
 * a positive count.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.RewardEntity;

import java.util.List;

public class RecurringUserAdapter extends BaseQuickAdapter<RewardEntity, BaseViewHolder> {

    public RecurringUserAdapter(@Nullable List<RewardEntity> data) {
        super(R.layout.recurring_user_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RewardEntity couponEntity) {
        bindRecurringItem(helper, couponEntity);
    }

    protected void bindRecurringItem(@NonNull BaseViewHolder helper, RewardEntity item) {
        ImageLoader.load(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_coupon_icon));
        helper.setText(R.id.tv_recurring_content, item.getName() + "X" + item.getNum());
        // A count of 2 reads "NameX2" in the content and "x2" on the marker. A zero or negative
        // count makes the marker INVISIBLE, so it keeps its space.
        if (item.getNum() > 0) {
            helper.setVisible(R.id.tv_corner_marker, true);
            helper.setText(R.id.tv_corner_marker, "x" + item.getNum());
        } else {
            helper.setVisible(R.id.tv_corner_marker, false);
        }
    }
}
