/*
 * Lists the payment channels and picks each channel's offer text from its channel code. The pay
 * button is registered as a child click, so the screen's child-click listener receives the tap
 * with the row position.
 */
package com.melvoto.mvp.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoto.R;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;

import java.util.List;

/**
 * The payment channels of the buy screen, each with its offer text and a pay button (a child
 * click on R.id.pay).
 */
public class AtPaymentPageAdapter extends BaseQuickAdapter<JokePayChannelBean.PayChannelBean, BaseViewHolder> {

    private final String wechatContent;
    private final String alipayContent;

    public AtPaymentPageAdapter(List<JokePayChannelBean.PayChannelBean> data, String wechatContent, String alipayContent) {
        super(R.layout.at_payment_item, data);
        this.wechatContent = wechatContent;
        this.alipayContent = alipayContent;
    }

    @Override
    protected void convert(BaseViewHolder helper, JokePayChannelBean.PayChannelBean item) {
        helper.setText(R.id.tv_pay_name, item.getPayChannelName());
        // Any code containing "wechat" gets the WeChat text. Every other code gets the Alipay
        // text, not only Alipay itself. The check is case-sensitive, and the channel code must not
        // be null.
        String offer = item.getPayChannelCode().contains("wechat") ? wechatContent : alipayContent;
        helper.setText(R.id.tv_pay_offer, offer == null ? "" : offer);
        // With BaseViewHolder.setGone, true means visible, so the offer line shows only when its
        // text is non-empty.
        helper.setGone(R.id.tv_pay_offer, !TextUtils.isEmpty(offer));
        helper.addOnClickListener(R.id.pay);
    }
}
