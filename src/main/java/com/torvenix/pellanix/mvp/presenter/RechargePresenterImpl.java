/*
 * Loads payment channels, opens recharge orders and confirms paid orders through WalletClient,
 * driving the payment SDK's JokePayView. createOrder must run before queryOrderResult for the same
 * order. It saves the order number in BmRechargeActivity's static orderNo and registers it with
 * JokePlugin, and queryOrderResult relies on JokePlugin.isPaid for that order. All replies are
 * observed on the main thread so the views can be updated directly.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.pellanix.mvp.contract.RechargeContract;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.view.JokePayView;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Recharges coins: a recharge order is opened on the server (unpaid) and handed to the payment
 * SDK; once the SDK reports it paid, the server is told and credits the coins.
 */
public class RechargePresenterImpl implements RechargeContract.RechargePresenter {

    private final RechargeContract.RechargeView view;

    public RechargePresenterImpl(RechargeContract.RechargeView view) {
        this.view = view;
    }

    @Override
    public void loadPayChannels(HashMap<String, String> params) {
        // Any network error hands null to the view, so null means the channels could not be
        // loaded.
        WalletClient.getInstance().getPayChannels(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showChannelList, error -> view.showChannelList(null));
    }

    @Override
    public void createOrder(Bundle bundle, HashMap<String, String> body, JokePayChannelBean.PayChannelBean channel,
                            JokePayView payView, Activity activity) {
        // The loading indicator is hidden on both the reply and the error path before anything
        // else is shown.
        payView.showLoading();
        WalletClient.getInstance().createRechargeOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    payView.hideLoading();
                    // A status other than 1 shows the server's message and stops before an order
                    // number is stored or registered.
                    if (result.getStatus() != 1) {
                        payView.showError(result.getMsg());
                        return;
                    }
                    String orderNo = result.getContent();
                    // The order number is kept in a static field of the activity so that screen
                    // can read it later.
                    BmRechargeActivity.orderNo = orderNo;
                    JokePlugin.takeOrder(orderNo);
                    // Only the two WAP channel codes get a relative pay path. For example, order
                    // R1 on wapappwmalipay gives pay/R1, while any other channel gives null and is
                    // left to the payment SDK.
                    String payUrl = "wapappwmwechatpay".equals(channel.getPayChannelCode())
                            || "wapappwmalipay".equals(channel.getPayChannelCode()) ? "pay/" + orderNo : null;
                    payView.showOrderInfo(channel.getPayChannelCode(), new JokeOrderInfoBean(orderNo, payUrl));
                    // The view starts the WAP payment only when a pay path was built.
                    if (payUrl != null) {
                        view.startWapPay(new OrderBean("WAP", payUrl));
                    }
                }, error -> {
                    payView.hideLoading();
                    payView.showError("连接出错，请稍后重试");
                });
    }

    /** Asks the payment SDK whether the order is paid; a paid order is credited by the server. */
    @Override
    public void queryOrderResult(String orderNo) {
        // The cast requires the recharge view to also implement JokePayView.
        JokePayView payView = (JokePayView) view;
        // A null order number, or one JokePlugin does not report as paid, stops here with an
        // unfinished-payment message and no server call.
        if (orderNo == null || !JokePlugin.isPaid(orderNo)) {
            payView.showError("支付未完成");
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("orderNo", orderNo);
        // The server is told which user to credit by the user id held in UserManager.
        body.put("userId", String.valueOf(UserManager.getInstance().userId));
        WalletClient.getInstance().rechargePaid(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Status 1 means the server accepted the paid order; any other status shows
                    // its message.
                    if (result.getStatus() == 1) {
                        view.onRechargeSuccess();
                    } else {
                        payView.showError(result.getMsg());
                    }
                }, error -> payView.showError("连接出错，请稍后重试"));
    }
}
