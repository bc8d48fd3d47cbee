/*
 * Binds each pay channel to a joke_item_paychannel row; convert passes straight to bindPayChannel.
 * That method picks an icon by payment mode, shows the button name, and shows a discount badge
 * when a discount is set. It also hides the divider on the last row only.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.melvoto.utils.DrawableUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.forum.R;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;

import java.util.List;

public class PaymentPageAdapter extends BaseQuickAdapter<JokePayChannelBean.PayChannelBean, BaseViewHolder> {

    public PaymentPageAdapter(@Nullable List<JokePayChannelBean.PayChannelBean> data) {
        super(R.layout.joke_item_paychannel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JokePayChannelBean.PayChannelBean item) {
        bindPayChannel(helper, item);
    }

    protected void bindPayChannel(BaseViewHolder payChannel, JokePayChannelBean.PayChannelBean item) {
        // A null mode throws NullPointerException from the string switch. Unknown modes fall back
        // to joke_pay_logo, and Unionpay and BankPay share one icon.
        switch (item.getPaymentMode()) {
            case "WeChatPay":
                payChannel.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_weixin);
                break;
            case "Jdpay":
                payChannel.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_qq_jd);
                break;
            case "Qpay":
                payChannel.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_qq_wallet);
                break;
            case "Alipay":
                payChannel.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_zhifubao);
                break;
            case "Unionpay":
            case "BankPay":
                payChannel.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_unionpay);
                break;
            default:
                payChannel.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_logo);

        }
        payChannel.setText(R.id.joke_item_pay_name, item.getPayButtonName());
        // A positive discount shows the badge with "折" appended, so 8 gives "8折", on a round
        // background built from color_ff7f2c on every bind. Zero or less hides the whole badge
        // container.
        if (item.getDiscount() > 0) {
            payChannel.setGone(com.pellanix.virtual.R.id.linear_pay_discount, true);
            payChannel.setText(com.pellanix.virtual.R.id.joke_item_pay_discount, item.getDiscount() + "折");
            TextView discount = payChannel.getView(com.pellanix.virtual.R.id.joke_item_pay_discount);
            discount.setBackground(DrawableUtils.createRoundBackground(mContext, mContext.getResources().getColor(com.pellanix.virtual.R.color.color_ff7f2c), 3));
        } else {
            payChannel.setGone(com.pellanix.virtual.R.id.linear_pay_discount, false);
        }
        // Only the last row hides its divider. indexOf scans the data with equals, so each bind
        // takes time linear in the list size.
        if (getData().indexOf(item) == getData().size() - 1) {
            payChannel.setVisible(com.pellanix.virtual.R.id.adapter_line, false);
        } else {
            payChannel.setVisible(com.pellanix.virtual.R.id.adapter_line, true);
        }

    }
}
