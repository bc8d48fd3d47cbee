/*
 * Fills each goods row of the trading lists from an AtHomeBean and turns the price from cents into
 * a yuan string.
 */
package com.melvoto.mvp.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoto.R;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.utils.MoneyUtils;

import java.util.List;

/**
 * Goods rows: game, title, price in yuan, and the clinch time once sold.
 */
public class AtHomeAdapter extends BaseQuickAdapter<AtHomeBean, BaseViewHolder> {

    public AtHomeAdapter(List<AtHomeBean> data) {
        super(R.layout.at_home_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AtHomeBean item) {
        helper.setText(R.id.tv_game_name, item.getGameName());
        helper.setText(R.id.tv_title, item.getTradeTitle());
        // The price arrives in cents. MoneyUtils converts it to yuan before the currency sign is
        // put in front.
        helper.setText(R.id.tv_price, "¥" + MoneyUtils.centsToYuan(item.getPrice()));
        // Rows without a clinch time, such as goods still on sale, get empty text. Sold goods show
        // the prefix followed by the time.
        helper.setText(R.id.tv_clinch_time, TextUtils.isEmpty(item.getClinchTime()) ? "" : "成交时间 " + item.getClinchTime());
    }
}
