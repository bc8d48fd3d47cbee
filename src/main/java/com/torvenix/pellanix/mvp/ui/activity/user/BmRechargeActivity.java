/*
 * Runs the screen where a user tops up the in-app coin: an amount is picked from preset radio
 * buttons or typed, checked to lie between 10 and 10000, and then paid either through a separate
 * payment page or through a channel chosen from the list loaded at start. Choosing a list channel
 * builds a signed order body and asks the recharge presenter to create the order; showOrderInfo
 * then starts an SDK or web payment, and the outcome is checked by querying the order three
 * seconds later. The shared fields rechargeAmount, awaitingPayReturn, orderNo and the two waiting
 * dialogs tie these steps together, and onResume asks the user to confirm the payment on coming
 * back to the screen. Success either posts a sticky event or opens the transaction details, and
 * leaving the screen returns payStatus to the caller.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.mvp.bean.RechargeSuccessBus;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.widget.XRadioGroup;
import com.pellanix.basecommonlib.widget.ProgressDialog;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.cashflow.NewYearBean;
import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.pellanix.data.cashflow.PayAisleInfoBean;
import com.torvenix.pellanix.mvp.contract.RechargeContract;
import com.torvenix.pellanix.mvp.contract.PayContract;
import com.torvenix.pellanix.mvp.presenter.RechargePresenterImpl;
import com.torvenix.pellanix.mvp.presenter.PayPresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.PaymentPageAdapter;
import com.torvenix.pellanix.mvp.ui.view.DialogUtils;
import com.torvenix.pellanix.util.CallUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.http.bean.JokePayResultBean;
import com.torvenix.plugin.pay.jokepay.JokeAliPay;
import com.torvenix.plugin.pay.jokepay.JokePay;
import com.torvenix.plugin.pay.jokepay.JokeWapPay;
import com.torvenix.plugin.pay.jokepay.PayResult;
import com.torvenix.plugin.pay.ui.view.JokePayView;
import com.torvenix.plugin.pay.utils.JokePromptDialog;
import com.torvenix.plugin.pay.utils.LightProgressDialog;
import com.torvenix.resource.ResourceConfig;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 八门币充值页面
 */
public class BmRechargeActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener,
        RechargeContract.RechargeView, PayContract.PayView, JokePayView {

    /**
     * Public and static, so it is shared by every instance and may be set outside this class;
     * queryOrder sends it as the order number to look up, and onResume only prompts when it is
     * non-empty.
     */
    public static String orderNo;

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.bm_hint)
    TextView bmHint;
    @BindView(R.id.bm_app_pay_num)
    XRadioGroup mBmAppPayNum;
    @BindView(R.id.bm_app_input)
    EditText mBmAppInput;
    @BindView(R.id.bm_app_pay_select_money)
    TextView selectMoney;
    @BindView(R.id.pay_pay)
    Button payPay;
    @BindView(R.id.rb_defaut)
    RadioButton rbDefaut;
    @BindView(R.id.img_recharge_url)
    ImageView imgRechargeUrl;
    @BindView(R.id.pay_recycleView)
    RecyclerView payRecycleView;

    /**
     * Read from EXTRA_RECHARGE_TYPE with default 0; value 1 changes the hint text, picks the
     * caller-supplied app id for orders, and turns success into a toast plus a sticky event
     * instead of opening the details page.
     */
    private int rechargeType;
    private String sysFlag;
    private String activeUrl;
    private String activeTitle;
    /**
     * Radio button whose label the input last copied; afterTextChanged compares the typed text
     * with this label to decide whether to clear the group's check.
     */
    private RadioButton checkedRadio;
    /**
     * Amount text in yuan as typed, captured on a pay click or a list item click; later used for
     * the order amount, the product name and the extras passed to other screens.
     */
    private String rechargeAmount;

    private PayContract.PayPresenter payPresenter;
    private RechargeContract.RechargePresenter channelPresenter;
    private PaymentPageAdapter paymentAdapter;
    /**
     * Static, so the 2000 ms window in isDoubleClick spans all instances of this activity.
     */
    private static long lastClickTime;

    private List<JokePayChannelBean.PayChannelBean> payChannels;
    private AlertDialog loadingDialog, queryDialog;
    private JokePay jokePay;
    private JokePromptDialog promptDialog;
    /**
     * Set when a list channel is tapped, and cleared for the SDK channel in showOrderInfo and
     * after the onResume prompt, so the prompt appears at most once per tap.
     */
    private boolean awaitingPayReturn = false;
    /**
     * Counts onResume calls; the first resume after creation is skipped so the prompt only shows
     * on coming back to the screen.
     */
    private int resumeCount = 0;
    private ProgressDialog progressDialog;
    /**
     * Holds pending three-second query timers so onDestroy can cancel them before they reach the
     * presenter from a destroyed screen.
     */
    private final CompositeDisposable queryDisposables = new CompositeDisposable();

    private String roleName ;// 角色名称 昵称取不到就登录名

    /**
     * Result code sent back on exit; this field keeps its initial value 1 in the shown code,
     * because the resultCode in onActivityResult is a parameter that shadows it.
     */
    private int resultCode = 1;
    /**
     * Payment state reported to the caller under the "money" extra; starts as "requesting" and is
     * replaced by the value the web payment screen returns.
     */
    private String payStatus = "requesting";
    /**
     * Request code shared by startWapPay and onActivityResult so the web payment result can be
     * told apart.
     */
    private int webPayRequestCode = 2;


    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_recharge;
    }

    @Override
    public void initView() {
        // Must be read before initActionBar, which uses it to choose the hint text.
        rechargeType = getIntent().getIntExtra(AppConstants.EXTRA_RECHARGE_TYPE, 0);
        initActionBar();
        initAmountInput();
        loadingDialog = DialogUtils.createLoadingDialog(this, "载入中，请稍候...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(BmRechargeActivity::onCancelLoading);

        // The nickname falls back to the login name when empty; both order maps send this value as
        // roleName and nickName.
        roleName = TextUtils.isEmpty(UserManager.getInstance().nickName)
                ? UserManager.getInstance().userName : UserManager.getInstance().nickName;

        channelPresenter = new RechargePresenterImpl(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appId", ResourceConfig.getConfig("TAURUS_APP_ID"));
        // The sign is computed while the map holds only appId.
        hashMap.put("sign", SignUtils.sign(hashMap));
        channelPresenter.loadPayChannels(hashMap);
    }

    @SuppressLint("CheckResult")
    public void initAmountInput() {
        payPresenter = new PayPresenterImpl(this);
        payPresenter.loadData();

        // Starts at 30 with the default preset checked; the change listeners are attached
        // afterwards so this initial state doesn't trigger them.
        mBmAppInput.setText(String.valueOf(30));
        mBmAppPayNum.check(rbDefaut.getId());
        mBmAppInput.setSelection(mBmAppInput.getText().length());
        checkedRadio = (RadioButton) findViewById(R.id.rb_defaut);
        selectMoney.setText(Html.fromHtml("请选择金额<font color=#cccccc>" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "(1元=1八门币)" + "</font>"));

        // Attached only after the default check, so setting up the screen doesn't fire
        // onPayNumChecked or its analytics event.
        mBmAppPayNum.setOnCheckedChangeListener(this::onPayNumChecked);

        mBmAppInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // Digits after the point are length - 1 - index of the point; "12.345" gives 6
                    // - 1 - 2 = 3, so it is cut to "12.34". setText re-enters this watcher with
                    // the shorter text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mBmAppInput.setText(s);
                        mBmAppInput.setSelection(s.length());
                    }
                }
                // A lone point becomes "0." with the cursor placed after it at position 2.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    mBmAppInput.setText(s);
                    mBmAppInput.setSelection(2);
                }

                // Blocks leading zeros: "05" is cut back to "0", while "0.5" passes because its
                // second character is the point.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mBmAppInput.setText(s.subSequence(0, 1));
                        mBmAppInput.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkedRadio == null) {
                    return;
                }
                // A typed value that differs from the checked label unchecks the group, so no
                // preset looks selected for a custom amount. The listener is detached during
                // clearCheck so clearing doesn't run the copy-label handler. The replacement
                // copies the label like onPayNumChecked but sends no TCAgent event, and
                // checkedRadio keeps pointing at the last preset.
                if (!s.toString().equals(checkedRadio.getText().toString())) {
                    mBmAppPayNum.setOnCheckedChangeListener(null);
                    mBmAppPayNum.clearCheck();
                    mBmAppPayNum.setOnCheckedChangeListener((group, checkedId) -> {
                        checkedRadio = (RadioButton) findViewById(checkedId);
                        mBmAppInput.setText(checkedRadio.getText().toString());
                        mBmAppInput.setSelection(mBmAppInput.length());
                    });
                }
            }
        });

        // throttleFirst drops further taps within two seconds of one that passed. This path only
        // checks the channel switch; the order itself is placed by the payment page opened in
        // handlePayAisle.
        RxView.clicks(payPay).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {

            if (!BmNetWorkUtils.isNetworkAvailable()) {
                ToastUtils.show(BmRechargeActivity.this, com.torvenix.basecommonres.R.string.network_err);
                return;
            }
            rechargeAmount = mBmAppInput.getText().toString();

            if (TextUtils.isEmpty(rechargeAmount)) {
                ToastUtils.show(BmRechargeActivity.this, "充值金额不能为空");
                return;
            }
            if (!isAmountValid(rechargeAmount))
                return;
            // Disabled while checkPayAisle is in flight; handlePayAisle and isAmountValid make it
            // clickable again.
            payPay.setClickable(false);
            HashMap<String, String> map = new HashMap<>();
            // Unix time in seconds, e.g. 12345678 ms gives "12345"; sign is added last, over time
            // and id.
            map.put("time", (System.currentTimeMillis() / 1000L) + "");
            map.put("id", ResourceConfig.getConfig("TAURUS_APP_ID"));
            map.put("sign", SignUtils.sign(map));
            payPresenter.checkPayAisle(map);
        });

    }

    /**
     * Copies the chosen preset label into the input, which fires the watcher; because the text
     * then equals checkedRadio's label, the check stays. The choice is also logged as an analytics
     * event.
     */
    private void onPayNumChecked(XRadioGroup group, int checkedId) {
        checkedRadio = (RadioButton) findViewById(checkedId);
        mBmAppInput.setText(checkedRadio.getText().toString());
        mBmAppInput.setSelection(mBmAppInput.length());
        TCAgent.onEvent(this, "我的-充值八门币", checkedRadio.getText().toString());
    }

    /**
     * 判断输入的充值金额是否符合规则
     *
     * @param rechargeAmount 用户输入的充值金额
     * @return 全部符合规则返回true,不符合 false
     */
    private boolean isAmountValid(String rechargeAmount) {
        // Re-enables the pay button first, so every validation result leaves it clickable; the
        // click handler disables it again only after validation passes.
        payPay.setClickable(true);
        // Bounds are inclusive: 10 and 10000 pass, 9.99 and 10000.01 fail, and 0 or 0.00 gets the
        // separate incorrect-amount message.
        if (TextUtils.isEmpty(rechargeAmount) || (Float.parseFloat(rechargeAmount) == 0)) {//判空
            ToastUtils.show(BmRechargeActivity.this, "充值金额不正确");
            return false;
        } else if ((Float.parseFloat(rechargeAmount) > 10000) || (Float.parseFloat(rechargeAmount) < 10)) {
            ToastUtils.show(BmRechargeActivity.this, "请输入10~10000以内的金额");
            return false;
        }
        return true;
    }

    private void initActionBar() {
        actionBar.setMiddleTitle(R.string.bm_recharge_title, "#000000");
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        if (rechargeType == 1) {
            bmHint.setText("八门币可用于语音聊天室礼物打赏，1八门币=100蓝钻；也可用于八门神器中对应游戏内消费（适用于带八门神器角标的游戏）；");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecycleView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Returns payStatus under the "money" extra with resultCode, the same result the hardware back
     * key gives in onKeyDown.
     */
    private void onBackClick(View v) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("money", payStatus);
        setResult(resultCode, returnIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result and finishes before passing the key on, so the caller gets payStatus
        // whichever way the screen is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("money", payStatus);
            setResult(resultCode, returnIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the web payment screen are handled. A returned "requesting" or missing
        // data counts as cancelled and "fail" as failed; any other status is kept in payStatus
        // without a toast and later sent back to the caller.
        if (requestCode == webPayRequestCode) {
            if (data != null) {
                payStatus = data.getStringExtra("money");
                if (TextUtils.equals("requesting", payStatus)) {
                    ToastUtils.show(this, "取消支付");
                } else if (TextUtils.equals("fail", payStatus)) {
                    ToastUtils.show(this, "支付失败");
                }
            } else {
                ToastUtils.show(this, "取消支付");
            }
        }
    }

    // 联系客服
    @OnClick(R.id.tv_contant_service)
    public void contactService(View view) {
        CallUtils.call(this, "000000000");
    }

    // 活动图片点击
    @OnClick(R.id.img_recharge_url)
    public void imgactiveUrl(View view) {
        // Opens the campaign page with the url and title stored by showNewYearInfo; before that
        // response they are null.
        TCAgent.onEvent(BmRechargeActivity.this, "我的-充值八门币", "活动");
        Bundle bundle = new Bundle();
        bundle.putString("url", activeUrl);
        bundle.putString("title", activeTitle);
        JumpUtils.jumpToWeb(this, bundle);
    }


    @Override
    public void showNewYearInfo(NewYearBean newYearBean) {
        // Only a successful response updates the fields; sysFlag "1" loads and shows the campaign
        // image, and any other value hides it.
        if (newYearBean.isRequestSuccess()) {
            sysFlag = newYearBean.getContent().getSysFlag();
            activeUrl = newYearBean.getContent().getActiveUrl();
            activeTitle = newYearBean.getContent().getTitle();
            if (TextUtils.equals("1", sysFlag)) {
                //如果是新年
                ImageLoader.load(this, newYearBean.getContent().getImgUrl(), imgRechargeUrl);
                imgRechargeUrl.setVisibility(View.VISIBLE);
            } else {
                imgRechargeUrl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startWapPay(OrderBean orderbean) {
        // Only WAP orders open WebActivity, with the H5 url and the amount; the outcome comes back
        // through onActivityResult under webPayRequestCode.
        if (orderbean != null && TextUtils.equals("WAP", orderbean.getType())) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("bm_sdk_web_url", orderbean.getH5PayUrl());
            intent.putExtra("money", rechargeAmount);
            startActivityForResult(intent, webPayRequestCode);
        }
    }


    //接收支付方式
    @Override
    public void handlePayAisle(PayAisleInfoBean bean) {
        // Re-enables the pay button that the click handler disabled. Each switch is scanned, and
        // only the one coded "bmb_recharge" matters: flag 1 opens PaymentPageActivity with the
        // amount, recharge type and app id, and any other flag shows the not-open notice. Other
        // codes are ignored, and with no such switch nothing happens.
        payPay.setClickable(true);
        if (bean != null && bean.getContent() != null) {
            PayAisleInfoBean.ContentBean content = bean.getContent();// 数据
            for (int i = 0; i < content.getChannelSwitches().size(); i++) {
                PayAisleInfoBean.ContentBean.ChannelSwitches switches = content.getChannelSwitches().get(i);
                // 数字1表示可用，其余数字标识都不可用
                if (switches.getSwitchFlag() == 1 && switches.getCode().equals("bmb_recharge")) {
                    startActivity(new Intent(this,PaymentPageActivity.class)
                            .putExtra("money", rechargeAmount).
                                    putExtra(AppConstants.EXTRA_RECHARGE_TYPE, rechargeType).
                                    putExtra(AppConstants.EXTRA_APP_ID, getIntent().getStringExtra(AppConstants.EXTRA_APP_ID)));
                } else if (switches.getSwitchFlag() != 1 && switches.getCode().equals("bmb_recharge")) {
                    ToastUtils.show(BmRechargeActivity.this, "抱歉，充值暂未开放，如有问题，请联系客服");
                }
            }
        }
    }

    /**
     * Reuses the existing dialog when it is hidden, otherwise builds a new one that can't be
     * cancelled. showError reads this dialog's countText as the remaining retry count.
     */
    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            return;
        }

        progressDialog = new ProgressDialog(BmRechargeActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    public void showChannelList(JokePayChannelBean channelBean) {
        // Replaces the adapter with the received channels; onItemClick indexes into payChannels by
        // position, so the list and adapter must stay in step.
        if (!ObjectUtils.isEmpty(channelBean)) {
            payChannels = channelBean.getContent();
            paymentAdapter = new PaymentPageAdapter(payChannels);
            payRecycleView.setAdapter(paymentAdapter);
            paymentAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * 支付成功
     */
    @Override
    public void onRechargeSuccess() {
        // Dismisses both waiting dialogs, whichever one started the query, and the screen finishes
        // on either branch below.
        if (progressDialog != null)
            progressDialog.dismiss();

        if (queryDialog != null)
            queryDialog.dismiss();

        // Type 1 posts a sticky RechargeSuccessBus so a screen that registers later still receives
        // it; other types show the transaction details for rechargeAmount.
        if (getIntent().getIntExtra(AppConstants.EXTRA_RECHARGE_TYPE, 0) == 1) {
            ToastUtils.show(BmRechargeActivity.this, "充值成功");
            EventBus.getDefault().postSticky(new RechargeSuccessBus());
        } else {
            Intent intent = new Intent(this, TransactionDetailsActivity.class)
                    .putExtra("money", rechargeAmount);
            startActivity(intent);
        }
        finish();

    }


    @Override
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private static void onCancelLoading(DialogInterface di) {
    }


    @Override
    public void showError(String feedbackId) {

        // A failed query is handled according to the dialog that started it. With progressDialog,
        // the number in its countText is parsed: above 1 another query is scheduled in three
        // seconds, and 1 or less ends with a failure toast. Then, if queryDialog exists, the
        // message passed in is shown and that dialog is closed.
        if (progressDialog != null) {

            int countdown = Integer.parseInt(progressDialog.countText.getText().toString());

            if (countdown > 1) {
                scheduleQuery();
                return;
            } else {
                ToastUtils.show(BmRechargeActivity.this, "交易失败，如有疑问，请联系客服");
                progressDialog.dismiss();
                progressDialog = null;

            }
        }

        if (queryDialog != null) {
            ToastUtils.show(BmRechargeActivity.this, feedbackId);
            queryDialog.dismiss();
            queryDialog = null;
        }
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


    /**
     * Same reuse rule as showProgressDialog; not cancellable, so the user waits for the query
     * result.
     */
    private void showQueryDialog() {
        if (queryDialog != null && !queryDialog.isShowing()) {
            queryDialog.show();
            return;
        }
        queryDialog = LightProgressDialog.create(this, "正在查询交易状态,请稍后...");
        queryDialog.setCanceledOnTouchOutside(false);
        queryDialog.setCancelable(false);
        queryDialog.show();
    }


    /**
     * Returns true for any tap within 2000 ms of the last accepted one; a rejected tap doesn't
     * move lastClickTime, so the window counts from the accepted tap. E.g. taps at 0, 1500 and
     * 2100 ms: the 1500 tap is rejected and the 2100 tap is accepted.
     */
    private boolean isDoubleClick() {
        long mill = System.currentTimeMillis() - lastClickTime;
        if (mill > 2000) {
            lastClickTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Only userId and productName go into the bundle here; preparePay adds the amount in fen.
     */
    private void startPay(JokePayChannelBean.PayChannelBean payChannelBean) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", UserManager.getInstance().userId + "");
        bundle.putString("productName", rechargeAmount + "个八门币");
        preparePay(bundle, payChannelBean);
    }


    private void preparePay(Bundle bundle, JokePayChannelBean.PayChannelBean payChannelBean) {
        // Converts yuan to whole fen: "30.5" becomes 3050 through a BigDecimal multiply followed
        // by intValue.
        String amount = toFenInt(rechargeAmount);
        bundle.putString("totalAmount", amount);
        requestPay(bundle, payChannelBean, this);
    }

    /**
     * Unlike requestPay's body, this map sends the amount through toFenText, sets payProcess
     * instead of type, and has no versionName.
     */
    private HashMap<String, String> buildOrderParams(){
        HashMap<String, String> params = new HashMap<>();
        params.put("totalAmount", toFenText(rechargeAmount));
        params.put("productName", rechargeAmount + "个八门币");
        params.put("roleName", roleName);// 用户角色名称
        params.put("userId", String.valueOf(UserManager.getInstance().userId));
        if (getIntent().getIntExtra(AppConstants.EXTRA_RECHARGE_TYPE, 0) == 1){
            params.put("appId", getIntent().getStringExtra(AppConstants.EXTRA_APP_ID));
        }else{
            params.put("appId", ResourceConfig.getConfig("TAURUS_APP_ID"));
        }
        params.put("packageName", AppUtils.getPackageName(this));
        params.put("platformId", String.valueOf(1));
        params.put("platformSource", "2");
        params.put("nickName", roleName);//用户昵称
        params.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
        params.put("payProcess", "4");
        params.put("sign", SignUtils.sign(params));
        return params;
    }

    /**
     * Keeps the BigDecimal scale, so "30.5" gives "3050.0" and "30" gives "3000".
     */
    private String toFenText(String yuan) {
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).toString();
    }

    private String toFenInt(String yuan) {
        // intValue drops any fraction of a fen; the watcher's two-decimal limit keeps typed
        // amounts whole, e.g. "30.55" gives 3055.
        return String.valueOf(new BigDecimal(yuan).multiply(new BigDecimal(100)).intValue());
    }

    /**
     * 下单
     *
     * @param bundle
     * @param payChannelBean
     * @param view
     */
    public void requestPay(Bundle bundle, JokePayChannelBean.PayChannelBean payChannelBean, JokePayView view) {
        // Every entry is put before the sign call, so any new field must be added above it to be
        // in the map passed to SignUtils.sign.
        HashMap<String, String> body = new HashMap<>();
        body.put("userId", String.valueOf(UserManager.getInstance().userId));
        body.put("totalAmount", bundle.getString("totalAmount"));
        // Type 1 orders use the app id passed in by the caller; other orders use the configured
        // TAURUS_APP_ID.
        if (getIntent().getIntExtra(AppConstants.EXTRA_RECHARGE_TYPE, 0) == 1){
            body.put("appId", getIntent().getStringExtra(AppConstants.EXTRA_APP_ID));
        }else{
            body.put("appId", ResourceConfig.getConfig("TAURUS_APP_ID"));
        }
        body.put("statisticsNo", DeviceUtils.getStatisticsNo(this));
        body.put("platformId", String.valueOf(1));
        body.put("platformSource", "2");
        body.put("type", "1");
        body.put("productName", rechargeAmount + "个八门币");
        body.put("roleName", roleName);// 用户角色名称
        body.put("packageName", AppUtils.getPackageName(this));
        body.put("nickName", roleName);//用户昵称
        body.put("versionName", "PELLANIX_3.7.6_3706002");
        body.put("sign", SignUtils.sign(body));
        // The presenter receives this activity both as the JokePayView and as the recharge view.
        channelPresenter.createOrder(bundle, body, payChannelBean, view, this);
    }

    /**
     * 处理订单信息
     *
     * @param payTypeName
     * @param orderInfo
     */
    @Override
    public void showOrderInfo(String payTypeName, JokeOrderInfoBean orderInfo) {

        // The channel key decides how to pay. For the SDK channel awaitingPayReturn is cleared,
        // since its result arrives through onPayResult rather than the onResume prompt. The two
        // WAP keys leave the flag set, so the next onResume prompt handles confirmation.
        switch (payTypeName) {
            case "appalipay":
                //用户支付宝支付
                awaitingPayReturn = false;
                jokePay = new JokeAliPay(this::onPayResult);
                jokePay.pay(BmRechargeActivity.this, orderInfo);

                break;


            case "wapappwmalipay":
            case "wapappwmwechatpay":
                // An empty pay url stops with a toast before any payment starts.
                if (TextUtils.isEmpty(orderInfo.getContent().getPayUrl())) {
                    ToastUtils.show(BmRechargeActivity.this, "支付异常");
                    return;
                }
                jokePay = new JokeWapPay("joke_H5",
                        orderInfo.getContent().getPayUrl());
                jokePay.pay(BmRechargeActivity.this, null);

                break;

            default:
                ToastUtils.show(BmRechargeActivity.this, "无此支付通道");
                break;
        }
    }

    /**
     * The result content isn't examined; a query is scheduled whenever the plugin's JokeOrderNo is
     * non-empty, while the query itself sends this class's orderNo.
     */
    private void onPayResult(PayResult result) {
        if (!TextUtils.isEmpty(JokePlugin.JokeOrderNo)) {
            showQueryDialog();
            scheduleQuery();
        }
    }

    private HashMap<String, String> buildQueryParams() {
        HashMap<String, String> params = buildOrderParams();

        Bundle bundle = new Bundle();
        bundle.putString("userId", UserManager.getInstance().userId + "");
        bundle.putString("productName", rechargeAmount + "个八门币");
        return params;
    }

    // 3秒后查询订单支付结果
    private void scheduleQuery() {
        // The timer runs on the io scheduler and the query is made on the main thread three
        // seconds later; each call adds another disposable, so several timers can be pending at
        // once.
        HashMap<String, String> params = buildQueryParams();
      if (params != null) {
          queryDisposables.add(Flowable.timer(3, TimeUnit.SECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribeOn(Schedulers.io())
                  .subscribe(this::queryOrder));
      }
    }

    private void queryOrder(Long aLong) throws Exception {
        // The timer's tick value is not used.
        channelPresenter.queryOrderResult(orderNo);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Prompts only when all three hold: not the first resume, a list-channel tap still
        // awaiting return, and a non-empty orderNo.
        resumeCount++;
        if (resumeCount > 1 && awaitingPayReturn && !TextUtils.isEmpty(orderNo)) {
            promptDialog = JokePromptDialog.with(this).setContent("请确认本次交易支付状态!")
                    .setRightButtonText("已支付")
                    .setLeftButtonText("我没有支付")
                    .setOnclick(new JokePromptDialog.OnClickListener() {
                        @Override
                        public void onRightClick(JokePromptDialog dialog, View view) {
                            // "Paid" uses progressDialog, so failed queries retry while its
                            // countdown is above 1; "not paid" uses queryDialog, which ends after
                            // one failed query. Both buttons still query the order.
                            showProgressDialog();
                            scheduleQuery();
                            dialog.dismiss();
                        }

                        @Override
                        public void onLiftClick(JokePromptDialog dialog, View view) {
                            showQueryDialog();
                            scheduleQuery();
                            dialog.dismiss();
                        }
                    });
            promptDialog.show();
            // Cleared so later resumes don't prompt again for the same tap.
            awaitingPayReturn = false;
        }

    }

    @Override
    public void onDestroy() {
        // Cancels pending query timers before the activity goes away.
        queryDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Validation mirrors the pay button click; then the position is bounds-checked against
        // payChannels and rapid repeat taps are dropped, before the flag is set and payment
        // starts.
        rechargeAmount = mBmAppInput.getText().toString();

        if (TextUtils.isEmpty(rechargeAmount)) {
            ToastUtils.show(BmRechargeActivity.this, "充值金额不能为空");
            return;
        }
        if (!isAmountValid(rechargeAmount))
            return;
        if (payChannels.size() <= position)
            return;
        if (isDoubleClick())
            return;
        awaitingPayReturn = true;
        startPay(payChannels.get(position));
    }
}
