/*
 * Binds cash coupons to bm_cashcoupon_item rows showing an icon, a name, a validity, a scope and
 * an expiry text. In display mode 0 the row count is capped at two; any other mode shows every
 * coupon.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;

import java.util.List;

public class CashCouponAdapter extends BaseQuickAdapter<CashCouponBean, BaseViewHolder> {

    //显示模式 0 最多只展示两张券,其他显示全部
    private int displayMode;

    public CashCouponAdapter(@Nullable List<CashCouponBean> data,int mode) {
        super(R.layout.bm_cashcoupon_item, data);
        displayMode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashCouponBean item) {
        bindCoupon(helper, item);
    }

    protected void bindCoupon(BaseViewHolder helper, CashCouponBean item) {
        ImageLoader.display(mContext,item.getIcon(),(ImageView) helper.getView(R.id.bm_icon_type),R.drawable.daijin);
        // Null or empty strings are turned into "" so that each text view is always overwritten
        // and keeps no leftover text from a recycled row.
        helper.setText(R.id.bm_cashcoupon_title,TextUtils.isEmpty(item.getName())?"":item.getName());
        helper.setText(R.id.bm_cashcoupon_time,TextUtils.isEmpty(item.getValidityStr())?"":item.getValidityStr());
        helper.setText(R.id.bm_cashcoupon_scope,TextUtils.isEmpty(item.getSuitScopeStr())?"":item.getSuitScopeStr());
        helper.setText(R.id.bm_cashcoupon_type,TextUtils.isEmpty(item.getExpireStr())?"":item.getExpireStr());
    }

    @Override
    public int getItemCount() {
        if(displayMode == 0){
            // With mode 0, five coupons give 2 rows and one coupon gives the superclass count;
            // once there are two or more coupons, extra rows the superclass would count, such as
            // headers, are not added.
            return getData().size() >= 2 ? 2 : super.getItemCount();
        }else {
            return super.getItemCount();
        }
    }
}
