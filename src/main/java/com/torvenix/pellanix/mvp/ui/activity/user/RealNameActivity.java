/*
 * Real-name identity check screen. On start it builds the presenter, sets the title and notice
 * text from the intent's "moduleCode" and "authentication_type" extras, wires throttled click
 * streams, and asks the presenter for any saved ID info to prefill the form. The user enters a
 * phone number to request an SMS code, which starts a 60-second countdown on the get-code button.
 * The user then submits name, ID card, phone and code. The presenter reports back through
 * onUserInfoLoaded, onSendCodeResult and onAuthResult. A successful result stores the verified
 * flags in preferences and UserManager, refreshes config, returns RESULT_OK and closes.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.entity.RealNameSuccess;
import com.pellanix.basecommonlib.utils.DeviceInfoUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SharedPreferencesUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.mvp.contract.RealNameContract;
import com.torvenix.pellanix.mvp.presenter.RealNamePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.ConfigUtils;
import com.torvenix.pellanix.util.RequestParamsUtils;
import com.torvenix.pellanix.widget.BamenActionBar;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter path that other modules use to open this screen.
 */
@Route(path = "/app/RealNameActivity")
public class RealNameActivity extends BamenActivity implements RealNameContract.View {

    @BindView(R.id.id_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_user_cardId)
    EditText etUserCardId;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.button_submit)
    Button submit;
    @BindView(R.id.tv_real_type)
    TextView tvRealType;

    private String moduleCode;
    /**
     * Remaining countdown seconds; the handler decrements it each tick and resets it to 60 when it
     * reaches zero.
     */
    private int countdownSeconds = 60;//倒计时60秒
    private RealNameContract.Presenter presenter;
    private String phoneNumber;
    private int authenticationType;

    //验证码的倒计时
    @SuppressLint("HandlerLeak")
    final Handler countdownHandler = new Handler() {
        // Each message is one tick. For example, the first tick takes 60 to 59 and shows
        // "59s后重新获取" with the button disabled, then schedules the next tick one second later. The
        // label counts down to 1 over about 59 seconds.
        @Override
        public void handleMessage(Message msg) {
            //计数器递减
            countdownSeconds--;
            tvGetCode.setText(Html.fromHtml("<font color='#ff0000'>" + countdownSeconds + "s后" + "</font><font color='#000000'>" + "重新获取" + "</font>"));
            tvGetCode.setEnabled(false);
            // On the tick that reaches 0 no further message is queued, so the countdown ends here.
            if (countdownSeconds > 0) {//倒计时大于0继续倒计时
                Message message = countdownHandler.obtainMessage();
                countdownHandler.sendMessageDelayed(message, 1000);// 1秒后发送消息继续执行
            } else {
                // Resetting to 60 here lets the next successful send start a fresh full countdown.
                countdownSeconds = 60;//重置为60秒
                tvGetCode.setText(R.string.get_identifying_code);
                tvGetCode.setEnabled(true);
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.real_name_activity;
    }

    @Override
    public void initView() {
        // The presenter must exist before requestUserIdInfo runs below, since that call goes
        // through it.
        presenter = new RealNamePresenter(this, this);
        setupPage();
        onClick();
        requestUserIdInfo();
    }

    private void setupPage() {
        moduleCode = getIntent().getStringExtra("moduleCode");
        //身份认证类型
        authenticationType = getIntent().getIntExtra("authentication_type", -1);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        // Reward and exchange flows get a different title; every other moduleCode, including null,
        // gets the default title.
        if (TextUtils.equals("reward_real_name_type", moduleCode) || TextUtils.equals("exchange_real_name_type", moduleCode)) {//打赏与兑换的认证
            actionBar.setMiddleTitle(R.string.real_name_new_title, "#000000");
        } else {
            actionBar.setMiddleTitle(R.string.real_name_title, "#000000");
        }
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
        // Notice text depends on both extras: common and community flows get the game-user
        // wording, and all others get the reward and exchange wording. An authentication_type
        // other than 1 or 2, including the default -1, leaves tvRealType with its layout text.
        if (TextUtils.equals("common_real_name_type", moduleCode) || TextUtils.equals("community_real_name_type", moduleCode)) {
            if (authenticationType == 1) {//判断是否要找本人手机号
                tvRealType.setText(" 根据国家相关规定，游戏用户需进行实名认证。\n认证时需本人实名手机号验证，否则无法通过验证。");
            } else if (authenticationType == 2) {//不需要找本人手机号
                tvRealType.setText("根据国家相关规定，游戏用户需进行实名认证。");
            }
        } else {
            if (authenticationType == 1) {//判断是否要找本人手机号
                tvRealType.setText("打赏和兑换需要进行身份核验。\n实名+手机号认证时需本人实名手机号验证，否则无法通过验证。");
            } else if (authenticationType == 2) {//不需要找本人手机号
                tvRealType.setText("打赏和兑换需要进行身份核验。");
            }
        }
    }

    private void onBackClicked(View view) {
        finish();
    }


    /**
     * The response arrives through onUserInfoLoaded, which prefills only the name and ID card
     * fields.
     */
    public void requestUserIdInfo() {
        Map<String, Object> paramsForGetRealName = RequestParamsUtils.getPublicParams(this);
        paramsForGetRealName.put("token", UserManager.getUserInfo().token);
        presenter.getUserIdInfo(paramsForGetRealName);
    }

    @SuppressLint("CheckResult")
    public void onClick() {
        //防抖
        RxView.clicks(tvGetCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::sendVerificationCode);
        // throttleFirst drops further clicks for 1 s (get code) or 2 s (submit) after one is
        // accepted, so a double tap sends one request. During the countdown the get-code view is
        // also disabled.
        RxView.clicks(submit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::submitRealName);
    }

    //发送验证码
    private void sendVerificationCode(Object it) throws Exception {
        // Only emptiness is checked; the number is sent as typed, and the field is stored so
        // submit reads it again.
        phoneNumber = etUserPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, "手机号不能为空");
            return;
        }
        Map<String, Object> params1 = RequestParamsUtils.getPublicParams(this);
        params1.put("mobile", phoneNumber);
        params1.put("identityType", "pellanix");
        params1.put("imei", DeviceInfoUtils.getImei(this));
        presenter.requestSmsCode(params1);
        // The dialog shown here is dismissed in onSendCodeResult, whatever the outcome.
        showProgressDialog(context.getString(R.string.loading));
    }

    //提交信息
    private void submitRealName(Object it) throws Exception {
        // Fields are checked in form order, and the first empty one shows its toast and stops the
        // submit. No format checks are made here.
        String realName = etUserName.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(this, "请输入您的真实姓名");
            return;
        }
        String cardId = etUserCardId.getText().toString();
        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.show(this, "请输入身份证号");
            return;
        }
        phoneNumber = etUserPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, "手机号不能为空");
            return;
        }
        String identifyingCode = etVerificationCode.getText().toString();
        if (TextUtils.isEmpty(identifyingCode)) {
            ToastUtils.show(this, "验证码不能为空");
            return;
        }
        // The dialog is dismissed in onAuthResult.
        showProgressDialog(context.getString(R.string.loading));
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("realName", realName);
        params.put("iDCardNumber", cardId);
        params.put("phone", phoneNumber);
        params.put("smsCaptcha", identifyingCode);
        params.put("token", UserManager.getUserInfo().token);
        params.put("productCode", "pellanix");
        params.put("moduleCode", moduleCode);
        presenter.realNameAuthentication(params);
    }


    @Override
    public void onSendCodeResult(DataObjectEvent dataObjectEvent) {
        dismissProgressDialog();
        // Only events of type 1 are treated as SMS-send results; other types just close the
        // dialog. On failure the server message is shown only when it is non-empty.
        if (dataObjectEvent.type == 1) {
            if (dataObjectEvent.status == 1) {
                // Sending the first message with no delay starts the countdown tick chain at once.
                countdownHandler.sendMessage(countdownHandler.obtainMessage());
                ToastUtils.show(this, R.string.send_identifying_code_to_tel_success);
            } else if (!TextUtils.isEmpty(dataObjectEvent.msg)) {
                ToastUtils.show(this, dataObjectEvent.msg);
            }
        }
    }


    @Override
    public void onAuthResult(boolean success) {
        dismissProgressDialog();
        //发布实名认证结果RealNameSuccess
        EventBus.getDefault().post(new RealNameSuccess(success));
        if (success) {
            // Both the real-name flag and the identity flag are stored as the string "1" and
            // mirrored into UserManager before config refresh, so later checks see the user as
            // verified.
            SharedPreferencesUtils.getInstance(this).putString("isAuthentication", String.valueOf(1));//实名认证
            SharedPreferencesUtils.getInstance(this).putString("isIdAuthentication", "1");//身份认证
            UserManager.setRealNameAuthentication(1);
            UserManager.setIdAuthentication(1);
            ConfigUtils.refresh(this);
            ToastUtils.show(this, "认证成功");
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onUserInfoLoaded(BmUserIDInfo um_userIDInfo) {
        // An empty or null result leaves the fields as they are.
        if (!ObjectUtils.isEmpty(um_userIDInfo)) {
            etUserName.setText(um_userIDInfo.getRealName());
            etUserCardId.setText(um_userIDInfo.getIdCardNumber());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks stops the countdown from running after the screen is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
