/*
 * Drives a recharge from channel list to credit. initView asks the presenter for pay channels, and
 * showChannelList fills the list when they arrive. A tap builds a signed order body, and
 * showOrderInfo hands the order to the Alipay or wap payer chosen by type name. The Alipay
 * callback reads the order number held in JokePlugin and queries its result; onRechargeSuccess or
 * showError then ends the query dialog. rechargeAmount, rechargeType and payChannels are set early
 * and read by the later steps, so initView must run before any tap.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoto.mvp.bean.RechargeSuccessBus;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.pellanix.mvp.contract.RechargeContract;
import com.torvenix.pellanix.mvp.presenter.RechargePresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.PaymentPageAdapter;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.http.bean.JokePayResultBean;
import com.torvenix.plugin.pay.jokepay.JokeAliPay;
import com.torvenix.plugin.pay.jokepay.JokeWapPay;
import com.torvenix.plugin.pay.jokepay.PayResult;
import com.torvenix.plugin.pay.ui.view.JokePayView;
import com.torvenix.plugin.pay.utils.LightProgressDialog;
import com.torvenix.resource.ResourceConfig;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * The payment page of a recharge: the amount ("money", in yuan) and the payment channels. A tapped
 * channel opens a recharge order and pays it through the payment SDK; three seconds later the
 * order's state is asked for, and a paid order is credited.
 */
public class PaymentPageActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener,
        RechargeContract.RechargeView, JokePayView {

    @BindView(com.torvenix.forum.R.id.bm_pay_order_amount)
    TextView payOrderAmount;
    @BindView(com.pellanix.virtual.R.id.pay_recycleView)
    RecyclerView payRecycleView;
    @BindView(com.pellanix.virtual.R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    private String rechargeAmount;
    private int rechargeType;
    private List<JokePayChannelBean.PayChannelBean> payChannels;
    private RechargeContract.RechargePresenter presenter;
    private AlertDialog queryDialog;

    @Override
    public int getLayoutId() {
        return com.pellanix.virtual.R.layout.bm_activity_payment_page;
    }

    @Override
    public void initView() {
        // The amount stays a string: it is shown as is and parsed only when an order is built.
        rechargeAmount = getIntent().getStringExtra("money");
        rechargeType = getIntent().getIntExtra(AppConstants.EXTRA_RECHARGE_TYPE, 0);
        actionBar.setMiddleTitle(com.pellanix.virtual.R.string.payment_page_title, "#000000");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        payOrderAmount.setText("¥" + rechargeAmount);
        payRecycleView.setLayoutManager(new LinearLayoutManager(this));

        presenter = new RechargePresenterImpl(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId());
        // The signature covers every key put so far, so sign must be the last entry added.
        params.put("sign", SignUtils.sign(params));
        presenter.loadPayChannels(params);
    }

    /**
     * Type 1 pays for the app whose id came in the intent; any other type uses the configured
     * TAURUS_APP_ID.
     */
    private String appId() {
        return rechargeType == 1 ? getIntent().getStringExtra(AppConstants.EXTRA_APP_ID)
                : ResourceConfig.getConfig("TAURUS_APP_ID");
    }

    @Override
    public void showChannelList(JokePayChannelBean channelBean) {
        // A null bean or content leaves the list without an adapter, so no tap can reach
        // onItemClick while payChannels is unset.
        if (channelBean != null && channelBean.getContent() != null) {
            payChannels = channelBean.getContent();
            PaymentPageAdapter adapter = new PaymentPageAdapter(payChannels);
            payRecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The nickname is preferred as role name; an empty one falls back to the user name.
        String roleName = TextUtils.isEmpty(UserManager.getInstance().nickName)
                ? UserManager.getInstance().userName : UserManager.getInstance().nickName;
        HashMap<String, String> body = new HashMap<>();
        body.put("userId", String.valueOf(UserManager.getInstance().userId));
        // The yuan amount is sent in fen: "12.5" times 100 gives 1250, and intValue drops any
        // fraction below one fen. rechargeAmount must parse as a decimal for BigDecimal to accept
        // it.
        body.put("totalAmount", String.valueOf(new BigDecimal(rechargeAmount).multiply(new BigDecimal(100)).intValue()));
        body.put("appId", appId());
        body.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
        body.put("platformId", "1");
        body.put("type", "1");
        body.put("roleName", roleName);
        body.put("packageName", AppUtils.getPackageName(this));
        // Signed after every other field, as the channel request was.
        body.put("sign", SignUtils.sign(body));
        // The channel at the tapped position goes with the body, so the list's order and
        // payChannels' order must match.
        presenter.createOrder(null, body, payChannels.get(position), this, this);
    }

    @Override
    public void showOrderInfo(String payTypeName, JokeOrderInfoBean orderInfo) {
        // The type name picks the payer: app Alipay reports back to onPayResult, both wap types
        // open the order's pay URL, and an unknown name only shows an error.
        switch (payTypeName) {
            case "appalipay":
                new JokeAliPay(this::onPayResult).pay(this, orderInfo);
                break;
            case "wapappwmalipay":
            case "wapappwmwechatpay":
                new JokeWapPay("joke_H5", orderInfo.getContent().getPayUrl()).pay(this, null);
                break;
            default:
                showError("无此支付通道");
                break;
        }
    }

    private void onPayResult(PayResult result) {
        // The PayResult itself is not read; a query runs only when JokePlugin holds an order
        // number.
        if (!TextUtils.isEmpty(JokePlugin.JokeOrderNo)) {
            queryDialog = LightProgressDialog.create(this, "正在查询交易状态,请稍后...");
            queryDialog.setCancelable(false);
            queryDialog.show();
            // The number is copied now, so the delayed query uses this order even if the shared
            // field changes during the wait.
            String orderNo = JokePlugin.JokeOrderNo;
            // After three seconds the query is issued on the main thread. The non-cancelable
            // dialog stays up until onRechargeSuccess or showError dismisses it.
            Flowable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> presenter.queryOrderResult(orderNo));
        }
    }

    @Override
    public void startWapPay(OrderBean orderbean) {
        // Opens the web page with the order's H5 URL, and passes the amount under "money".
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("bm_sdk_web_url", orderbean.getH5PayUrl());
        intent.putExtra("money", rechargeAmount);
        startActivity(intent);
    }

    @Override
    public void onRechargeSuccess() {
        dismissQuery();
        // Type 1 posts a sticky RechargeSuccessBus, so a subscriber that registers later still
        // receives it. Other types open the result page with the amount.
        if (rechargeType == 1) {
            ToastUtils.show(this, "充值成功");
            EventBus.getDefault().postSticky(new RechargeSuccessBus());
        } else {
            startActivity(new Intent(this, TransactionDetailsActivity.class).putExtra("money", rechargeAmount));
        }
        finish();
    }

    @Override
    public void showError(String msg) {
        // Errors also release the query dialog, because the user cannot cancel it.
        dismissQuery();
        ToastUtils.show(this, msg);
    }

    private void dismissQuery() {
        if (queryDialog != null) {
            queryDialog.dismiss();
            // Clearing the field makes a second dismiss a no-op.
            queryDialog = null;
        }
    }

    /**
     * The loading callbacks and the remaining pay-view callbacks are left empty; the query dialog
     * is the only progress this page shows.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onFilish(String orderNo) {
    }

    @Override
    public void showPayChannel(JokePayChannelBean channelBean) {
    }

    @Override
    public void showPayResult(JokePayResultBean payResultBean) {
    }
}
