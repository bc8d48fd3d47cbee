/*
 * Drives the buy screen: getCommodityDetail records which goods are on screen, and createPayOrder
 * opens a payment order for those goods and hands its number to JokePlugin and to the static
 * BuyNowActivity.pendingOrderNo. queryPayResult then asks JokePlugin whether that order is paid,
 * and buyGoods sends the goods with the stored order number. The calls must come in that order,
 * since createPayOrder reads the goodsId field and buyGoods reads pendingOrderNo. Every request
 * runs on the io scheduler and answers on the main thread.
 */
package com.melvoto.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melvoto.http.HttpClient;
import com.melvoto.mvp.contract.PaymentContract;
import com.melvoto.mvp.view.activity.BuyNowActivity;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.view.JokePayView;
import com.torvenix.pellanix.mvp.model.WalletClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Buys goods. A payment order is opened on the trading server (unpaid) and handed to the payment
 * SDK; once the SDK reports it paid, the purchase is made on the server, which refuses it while
 * the order is unpaid and the coin balance does not cover the price.
 */
public class PaymentPresenter implements PaymentContract.Presenter {

    private final Context context;
    private final PaymentContract.View2 view;
    /** The goods the screen checked last: the one a payment order is opened for. */
    private String goodsId;

    public PaymentPresenter(Context context, PaymentContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getBmbAccount() {
        HttpClient.getInstance().getBmbAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onBmbAmountLoaded(result.getStatus() == 1 ? result.getContent() : null),
                        error -> view.onBmbAmountLoaded(null));
    }

    @Override
    public void getCommodityDetail(String goodsId) {
        // Stored before the request, so even a failed detail load changes which goods a later
        // order is opened for.
        this.goodsId = goodsId;
        HttpClient.getInstance().getCommodityDetail(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == 1) {
                        view.onCommodityLoaded(result.getContent());
                    } else {
                        ToastUtils.show(context, result.getMsg());
                    }
                }, error -> ToastUtils.show(context, "连接出错，请稍后重试"));
    }

    /** The payment channels the server offers. */
    @Override
    public void getPayChannels(HashMap<String, String> params) {
        WalletClient.getInstance().getPayChannels(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showPayChannels, error -> view.showPayChannels(null));
    }

    @Override
    public void createPayOrder(Bundle bundle, HashMap<String, String> params, JokePayChannelBean.PayChannelBean channel,
                               JokePayView payView, Activity activity) {
        payView.showLoading();
        // The amount comes from the totalAmount key of params and the goods from the field; if
        // getCommodityDetail was never called, the goods id is null.
        HttpClient.getInstance().createPayOrder(goodsId, params.get("totalAmount"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    payView.hideLoading();
                    if (result.getStatus() != 1) {
                        payView.showError(result.getMsg());
                        return;
                    }
                    String orderNo = result.getContent();
                    // Kept in a static field so buyGoods can send it later, even from another
                    // presenter instance.
                    BuyNowActivity.pendingOrderNo = orderNo;
                    JokePlugin.takeOrder(orderNo);
                    // Only the wapappwmwechatpay channel gets a second value: for order A1 it is
                    // pay/A1. Every other channel gets null.
                    payView.showOrderInfo(channel.getPayChannelCode(), new JokeOrderInfoBean(orderNo,
                            "wapappwmwechatpay".equals(channel.getPayChannelCode()) ? "pay/" + orderNo : null));
                }, error -> {
                    payView.hideLoading();
                    payView.showError("连接出错，请稍后重试");
                });
    }

    /** Asks the payment SDK whether the order is paid. */
    @Override
    public void queryPayResult(String orderNo) {
        // A paid order only calls onPayStatusPending; nothing is bought here. Otherwise the view
        // is cast to JokePayView, so the View2 passed in must also be one.
        if (JokePlugin.isPaid(orderNo)) {
            view.onPayStatusPending();
        } else {
            ((JokePayView) view).showError("支付未完成");
        }
    }

    @Override
    public void buyGoods(String goodsId) {
        // With no stored order an empty order number is sent rather than null.
        String orderNo = BuyNowActivity.pendingOrderNo == null ? "" : BuyNowActivity.pendingOrderNo;
        HttpClient.getInstance().buyGoods(goodsId, orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == 1) {
                        view.onPaySuccess(result.getContent());
                    } else {
                        ToastUtils.show(context, result.getMsg());
                    }
                }, error -> ToastUtils.show(context, "连接出错，请稍后重试"));
    }

    @Override
    public void returnBmd(Map<String, Object> params) {
        // The answer is ignored and errors are swallowed.
        HttpClient.getInstance().returnBmd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, error -> {
                });
    }
}
