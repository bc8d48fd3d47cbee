/*
 * Binds gift-bag claim records to collection_records_item rows that show the name, the code, the
 * validity end and a copy button.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.gift.UserGiftBagInfo;

import java.util.List;

public class CollectionRecordsAdapter extends BaseQuickAdapter<UserGiftBagInfo, BaseViewHolder> {

    public CollectionRecordsAdapter(@Nullable List data) {
        super(R.layout.collection_records_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserGiftBagInfo item) {
        bindGiftRecord(helper, item);
    }

    protected void bindGiftRecord(@NonNull BaseViewHolder helper, UserGiftBagInfo item) {
        // Clicks on the copy button go to the adapter's item-child click listener, which handles
        // copying.
        helper.addOnClickListener(R.id.tv_gift_copy);
        helper.setText(R.id.tv_gift_name,item.getGiftBagName());
        // Both values are shown after fixed labels; a null value is shown as the text "null"
        // because of string concatenation.
        helper.setText(R.id.tv_package_number,"礼包号："+item.getCdk());
        helper.setText(R.id.tv_term_validity,"有效期："+item.getValidEndTime());
        // A new rounded background with a radius argument of 14 is built on each bind and uses the
        // color resource from the forum module.
        helper.getView(R.id.tv_gift_copy).setBackground(DrawableUtils.createRoundedBackground(mContext,mContext.getResources().getColor(com.torvenix.forum.R.color.color_0089FF),14));
    }
}
