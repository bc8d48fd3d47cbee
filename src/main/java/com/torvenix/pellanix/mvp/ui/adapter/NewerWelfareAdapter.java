/*
 * Binds each reward to a newer_welfare_item row; convert passes straight to bindRewardItem, which
 * loads the icon, writes the name with "X" and the grant count, and shows a corner marker only for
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

public class NewerWelfareAdapter extends BaseQuickAdapter<RewardEntity, BaseViewHolder> {

    public NewerWelfareAdapter(@Nullable List<RewardEntity> data) {
        super(R.layout.newer_welfare_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RewardEntity couponEntity) {
        bindRewardItem(helper, couponEntity);
    }

    protected void bindRewardItem(@NonNull BaseViewHolder helper, RewardEntity item) {
        ImageLoader.load(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_coupon_icon));
        helper.setText(R.id.tv_coupon_content, item.getName() + "X" + item.getGrantNum());
        // A count of 3 shows "x3". A zero or negative count makes the marker INVISIBLE rather than
        // GONE, so it keeps its layout space.
        if (item.getGrantNum() > 0) {
            helper.setVisible(R.id.tv_corner_marker, true);
            helper.setText(R.id.tv_corner_marker, "x" + item.getGrantNum());
        } else {
            helper.setVisible(R.id.tv_corner_marker, false);
        }
    }
}
