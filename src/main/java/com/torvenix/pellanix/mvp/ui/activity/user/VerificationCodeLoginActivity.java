/*
 * Runs a phone and SMS code login screen. initData creates the presenter and subscribes throttled
 * click streams and a debounced text stream to the bound views. Requesting a code sends shared
 * parameters plus the phone number to the presenter; on success a Handler counts down once per
 * second with the button disabled. A successful login comes back through handleUserInfo, which
 * stores the token and calls saveUserInfo. That method copies the profile into UserManager and
 * AccountUserInfoUtils, saves the account and posts sticky login events. It then either finishes,
 * or sets a random password and shows it in a dialog.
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
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.config.ClickConfig;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.utils.AccountUserInfoUtils;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.http.bean.forum.UserPermissionInfo;
import com.pellanix.forum.ui.presenter.impl.NoticePresenter;
import com.pellanix.forum.ui.view.RecommendView;
import com.pellanix.virtual.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserToken;
import com.torvenix.pellanix.mvp.bus.UserLoginBus;
import com.torvenix.pellanix.mvp.contract.VerificationCodeLoginContract;
import com.torvenix.pellanix.mvp.presenter.VerificationCodeLoginPresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.AccountUtils;
import com.torvenix.downframework.utils.PreferenceListUtils;
import com.torvenix.forum.eventbus.ForumLoginCompleteBus;
import com.torvenix.forum.find.ui.fragments.FindFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录
 */

public class VerificationCodeLoginActivity extends BamenActivity implements RecommendView,
        VerificationCodeLoginContract.View {

    /**
     * Filled by VerificationCodeLoginActivity_ViewBinding from these same ids, and set back to
     * null by its unbind.
     */
    @BindView(R.id.image_back)
    ImageButton mImageBack;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.image_phone_clear)
    ImageButton mImagePhoneClear;
    @BindView(R.id.et_verification_code)
    EditText mEtVerificationCode;
    @BindView(R.id.get_verification_code)
    TextView mGetVerificationCode;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_user_agreement)
    TextView mTvUserAgreement;
    @BindView(R.id.tv_privacy_protocol)
    TextView mTvPrivacyProtocol;
    /**
     * Phone text read on the last get-code or login click; resendVerificationCode reuses it
     * instead of reading the field again.
     */
    private String phone;
    /**
     * Seconds left before another code can be requested; the countdown handler decrements it and
     * resets it to 60 when it reaches 0.
     */
    private int countdownSeconds = 60;
    private VerificationCodeLoginContract.Presenter presenter;
    /**
     * Token from the last login response, read by saveUserInfo and autoSetPassword; it stays null
     * if the response carried no token.
     */
    private BmUserToken userToken;

    @Override
    public int getLayoutId() {
        return R.layout.verification_code_login;
    }

    @Override
    public void initData() {
        // The presenter reports back through the VerificationCodeLoginContract.View methods below,
        // such as onSendCodeSuccess and handleUserInfo.
        presenter = new VerificationCodeLoginPresenter(this, this);
        onClick();
    }

    @SuppressLint("CheckResult")
    private void onClick(){
        // throttleFirst passes the first click and drops the rest for ClickConfig.throttleSeconds,
        // so a double tap sends only one request.
        RxView.clicks(mImageBack)
                .throttleFirst(ClickConfig.throttleSeconds, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(mGetVerificationCode)
                .throttleFirst(ClickConfig.throttleSeconds, TimeUnit.SECONDS)
                .subscribe(this::onGetCodeClick);
        RxView.clicks(mBtnLogin)
                .throttleFirst(ClickConfig.throttleSeconds, TimeUnit.SECONDS)
                .subscribe(this::onLoginClick);
        RxView.clicks(mImagePhoneClear)
                .throttleFirst(ClickConfig.throttleSeconds, TimeUnit.SECONDS)
                .subscribe(this::onClearPhoneClick);
        RxView.clicks(mTvUserAgreement)
                .throttleFirst(ClickConfig.throttleSeconds, TimeUnit.SECONDS)
                .subscribe(this::onUserAgreementClick);
        RxView.clicks(mTvPrivacyProtocol)
                .throttleFirst(ClickConfig.throttleSeconds, TimeUnit.SECONDS)
                .subscribe(this::onPrivacyClick);
        // debounce emits only after typing pauses for ClickConfig.debounceMillis, and it does so
        // on a background scheduler; observeOn brings the result back to the main thread, where
        // the visibility change must happen.
        RxTextView.textChanges(mEtPhone).debounce(ClickConfig.debounceMillis,TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updatePhoneClearVisibility);
    }

    private void onBackClick(Object o) throws Exception {
        finish();
    }

    private void onGetCodeClick(Object o) throws Exception {
        phone = mEtPhone.getText().toString();
        // Only emptiness is checked; any non-empty text is sent as the mobile number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.empty_tel);
            return;
        }
        showProgressDialog(context.getString(R.string.loading));
        // SignUtils supplies the shared request parameters; mobile and identityType are added on
        // top of them.
        Map<String, Object> map = SignUtils.getPublicParams(this);
        map.put("mobile", phone);
        map.put("identityType","pellanix");
        presenter.getVerificationCode(map);
    }

    private void onLoginClick(Object o) throws Exception {
        phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.empty_tel);
            return;
        }
        String verificationCode = mEtVerificationCode.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.show(this, R.string.empty_identifying_code);
            return;
        }
        showProgressDialog(context.getString(R.string.loading));
        Map<String, Object> map = SignUtils.getPublicParams(this);
        // The login request names the number phone and the code smsCaptcha, while the code request
        // uses mobile, so the two maps are not interchangeable.
        map.put("autogenerationUsername", true);
        map.put("phone", phone);
        map.put("smsCaptcha", verificationCode);
        presenter.verificationCodeLogin(map);
    }

    private void onClearPhoneClick(Object o) throws Exception {
        mEtPhone.setText("");
    }

    private void onUserAgreementClick(Object o) throws Exception {
        Intent intent = new Intent(this, BmWebViewActivity.class);
        intent.putExtra("url", AppConstants.userAgreementUrl);
        intent.putExtra("title", getString(R.string.about_user));
        startActivity(intent);
    }

    private void onPrivacyClick(Object o) throws Exception {
        Intent intent = new Intent(this, BmWebViewActivity.class);
        intent.putExtra("title", getString(R.string.abouthint));
        intent.putExtra("url", "http://h5.vendor.example/app-h5/help/policy.html");
        startActivity(intent);
    }

    /**
     * Null or empty text hides the clear button, and anything else shows it.
     */
    private void updatePhoneClearVisibility(CharSequence text) throws Exception {
        if (text == null || TextUtils.isEmpty(text.toString())) {
            mImagePhoneClear.setVisibility(View.GONE);
        } else {
            mImagePhoneClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSendCodeSuccess() {
        dismissProgressDialog();
        // An immediate message starts the countdown: the first tick decrements 60 to 59 and shows
        // 59s.
        countdownHandler.sendMessage(countdownHandler.obtainMessage());
        ToastUtils.show(this, R.string.send_identifying_code_to_tel_success);
    }

    /**
     * Repeats the code request with the phone stored by the last click, without reading or
     * checking the input field again.
     */
    @Override
    public void resendVerificationCode() {
        dismissProgressDialog();
        Map<String, Object> map = SignUtils.getPublicParams(this);
        map.put("mobile", phone);
        map.put("identityType","pellanix");
        presenter.getVerificationCode(map);
    }

    @Override
    public void onRequestFailed() {
        dismissProgressDialog();
    }

    /**
     * A null info stops right after the progress dialog is hidden. The token goes into UserManager
     * and three static token fields before saveUserInfo runs, because saveUserInfo reads both
     * userToken and UserManager.getCurrentUser().token.
     */
    @Override
    public void handleUserInfo(BmUserInfo info) {
        dismissProgressDialog();
        if (ObjectUtils.isEmpty(info))  return;
        if (!ObjectUtils.isEmpty(info.getUserToken())){
            userToken = info.getUserToken();
            UserManager.saveToken(info.getUserToken().getToken());//记录token
            AppConstants.token =info.getUserToken().getToken();
            com.cyrebex.config.CollectConfig.token = info.getUserToken().getToken();
            ClickConfig.token = info.getUserToken().getToken();
        }
        // Without a user detail nothing more is saved, and the screen stays open.
        if (!ObjectUtils.isEmpty(info.getUserDetail())) saveUserInfo(info.getUserDetail());
    }
    public void saveUserInfo(BmNewUserInfo userInfo) {
        NoticePresenter noticePresenter = new NoticePresenter(this,this);
        // Cleared here and refilled by handlePermissionInfo after the permission request started
        // below.
        FindFragment.permissionMap = null;
        UserManager.setUserId(userInfo.getUserId());
        UserManager.setUsername(userInfo.getUsername());
        UserManager.setUsernameStatus(userInfo.getUsernameStatus());
        // The stored password is blanked because this flow logs in without one.
        UserManager.setPassword("");
        UserManager.setBirthday(userInfo.getBirthday());
        UserManager.setNickname(userInfo.getNickname());
        UserManager.setSex(String.valueOf(userInfo.getSex()));
        UserManager.setPhone(userInfo.getPhone());
        UserManager.setLogin(true);
        UserManager.setAvatar(userInfo.getAvatar());
        UserManager.setRealNameAuthentication(userInfo.getRealNameAuthentication());
        UserManager.setWechatStatus(userInfo.getWechatStatus());
        UserManager.setQqStatus(userInfo.getQqStatus());
        UserManager.setWeiboStatus(userInfo.getWeiboStatus());
        AccountUserInfoUtils.setAvatar(userInfo.getAvatar());
        AccountUserInfoUtils.setLogin(true);
        AccountUserInfoUtils.setPhone(userInfo.getPhone());
        AccountUserInfoUtils.setToken(UserManager.getCurrentUser().token);
        AccountUserInfoUtils.setUserId(userInfo.getUserId());
        AccountUserInfoUtils.setUsername(userInfo.getUsername());
        AccountUserInfoUtils.setNickname(userInfo.getNickname());
        // With no token, newToken and expiresInSeconds both become "" rather than null. timeStamp
        // is in whole seconds, so 12345678 ms gives "12345".
        String newToken = userToken == null || TextUtils.isEmpty(userToken.getToken()) ? "" : userToken.getToken();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String expiresInSeconds = userToken == null || TextUtils.isEmpty(userToken.getToken()) ? "" : String.valueOf(userToken.getExpiresIn());
        AccountUtils.saveAccount(userInfo.getUsername(), "", DeviceUtils.getDeviceId(this),DeviceUtils.getDeviceInfo(this),newToken,timeStamp,expiresInSeconds);
        // Sticky posts keep the latest event of each type, so subscribers that register later
        // still receive these.
        EventBus.getDefault().postSticky(new LoginComplete(true));
        EventBus.getDefault().postSticky(new ForumLoginCompleteBus(true));
        EventBus.getDefault().postSticky(new UserLoginBus());
        EventBus.getDefault().postSticky(new EditPriceBus(true));

        noticePresenter.getUserPermission();
        reportNewUser();
        //根据返回passwordStatus值判断是否调用设置密码的接口
        if (userInfo.getPasswordStatus() != 0 ){//不调用
            finish();
        }else {//调用
            autoSetPassword();
        }
    }
    /**
     * Looks for the current user id in the stored userId list and calls uploadNewUser only when it
     * is absent; for the list ["12","34"] and id 34, no upload happens.
     */
    public void reportNewUser() {
        String userId = String.valueOf(UserManager.getCurrentUser().userId);
        int index = 0;
        boolean has = false;
        List<String> list = PreferenceListUtils.getList("UserList", "ListSize", "userId");
        for (; index < list.size(); index++) {
            if (TextUtils.equals(userId, list.get(index))) {
                has = true;
                break;
            }
        }
        if (!has) com.cyrebex.manager.DataCollectManager.getInstance().uploadNewUser(this);
    }
    /**
     * 自动设置随机密码
     */
    private void  autoSetPassword(){
        // The password is made locally and sent with the token; it is saved and shown only when
        // the server answers with status 1.
        String password = NumberUtils.generateRandomNumber();
        Map<String, Object> stringObjectMap = SignUtils.getBaseParams(this);
        // When there is no token, an empty string is sent in its place.
        stringObjectMap.put("token", userToken == null ? "" : userToken.getToken());
        stringObjectMap.put("password", password);
        // The request runs on the io scheduler, and its result arrives on the main thread.
        com.torvenix.pellanix.http.ApiClient.getInstance().setPassword(stringObjectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }
                    public void handleResult(DataObject dataObject) {
                        if (ObjectUtils.isEmpty(dataObject)) return;
                        if (dataObject.getStatus()==1) {
                            String newToken = TextUtils.isEmpty(userToken.getToken()) ? "" : userToken.getToken();
                            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                            String expiresInSeconds = TextUtils.isEmpty(userToken.getToken()) ? "" : String.valueOf(userToken.getExpiresIn());
                            AccountUtils.saveAccount(UserManager.getCurrentUser().username, password, DeviceUtils.getDeviceId(VerificationCodeLoginActivity.this),DeviceUtils.getDeviceInfo(VerificationCodeLoginActivity.this),newToken,timeStamp,expiresInSeconds);
                            // The account is saved even if the activity is already finishing, but
                            // then no dialog is shown.
                            if (isFinishing()) return;
                            runOnUiThread(() -> {
                                showPasswordDialog(password);
                            });
                        } else {
                            ToastUtils.showText(VerificationCodeLoginActivity.this, "密码生成失败，请重试");
                        }
                    }
                    private void showPasswordDialog(String password) {
                        DialogUtils.createAccountPasswordDialog(VerificationCodeLoginActivity.this, UserManager.getCurrentUser().username, password,(dialog, which) -> {
                            handleDialogClick(password,dialog,which);
                        }).show();
                    }

                    // Button 3 opens SetAccountPwActivity with the username and the generated
                    // password as the old credentials, and button 1 only dismisses the dialog. In
                    // every case the screen then finishes unless it is already finishing.
                    private void handleDialogClick(String password, CommonDialog dialog, int which) {
                        if (which == 3) {
                            Intent intent = new Intent(VerificationCodeLoginActivity.this, SetAccountPwActivity.class);
                            intent.putExtra(SetAccountPwActivity.KEY_OLD_ACCOUNT, UserManager.getCurrentUser().username);
                            intent.putExtra(SetAccountPwActivity.KEY_OLD_PASSWORD, password);
                            startActivity(intent);
                        } else if (which == 1) {
                            dialog.dismissDialog();
                        }
                        if (isFinishing()) return;
                        VerificationCodeLoginActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showText(VerificationCodeLoginActivity.this, "密码生成失败，请重试");
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    final Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            countdownSeconds--;
            mGetVerificationCode.setText(Html.fromHtml("<font color='#ff0000'>" + countdownSeconds + "s后</font><font color='#000000'>重新获取</font>"));
            mGetVerificationCode.setEnabled(false);
            if (countdownSeconds > 0) {
                Message message = countdownHandler.obtainMessage();
                countdownHandler.sendMessageDelayed(message, 1000);
            } else {
                countdownSeconds = 60;
                mGetVerificationCode.setText(R.string.get_identifying_code);
                mGetVerificationCode.setEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so that no tick touches views after destroy.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * A state of "0" leaves permissionMap as it was, and so does a null info. Otherwise msg is
     * turned into a Map<String, String>.
     */
    @Override
    public void handlePermissionInfo(UserPermissionInfo info) {
        if (info !=null && info.state != null && info.state.equals("0")) return;
        // Writing msg back to JSON and parsing it as Map<String, String> converts whatever type
        // msg has into string pairs.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (info != null) FindFragment.permissionMap = gson.fromJson(gson.toJson(info.msg), new TypeToken<Map<String, String>>() {}.getType());
    }
}
