/*
 * Creates an account on this screen in one of two ways: from a typed username and password, or by
 * one-key registration, where the server generates the credentials and the screen then logs in
 * with them. Username registration checks the input, sends signed parameters through the register
 * presenter and handles the reply in onRegisterEvent. One-key registration is a chain of calls:
 * onekeyRegister, then a dialog showing the generated credentials, then doLogin when the dialog
 * closes, then onLoginSuccess, which stores the token and requests user info, and finally
 * onUserInfoLoaded, which fills the user stores and closes the screens. The onekeyRegistering flag
 * stops a second chain from starting while one is in flight, and the one-key success, login and
 * user-info callbacks clear it again.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.config.ClickConfig;
import com.melvoto.utils.AccountUserInfoUtils;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.DeviceInfoUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestConfig;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.AndroidIdUtils;
import com.pellanix.basecommonlib.xml.SimpleUser;
import com.pellanix.basecommonlib.xml.UserXmlUtils;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.forum.http.bean.forum.UserPermissionInfo;
import com.pellanix.forum.ui.presenter.impl.NoticePresenter;
import com.pellanix.forum.ui.view.RecommendView;
import com.pellanix.virtual.R;
import com.cyrebex.config.CollectConfig;
import com.cyrebex.manager.DataCollectManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.chongya.BmApplication;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.RegisterEvent;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserToken;
import com.torvenix.pellanix.data.model.userinfo.OnekeyRegisterEntity;
import com.torvenix.pellanix.mvp.contract.LoginContract;
import com.torvenix.pellanix.mvp.contract.RegisterContract;
import com.torvenix.pellanix.mvp.presenter.LoginPresenter;
import com.torvenix.pellanix.mvp.presenter.RegisterPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.dialog.OnekeyRegisterDialog;
import com.torvenix.pellanix.mvp.ui.interfaces.SimpleTextWatcher;
import com.torvenix.pellanix.util.UserRecordUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.downframework.utils.SharedPreferencesUtils;
import com.torvenix.forum.find.ui.fragments.FindFragment;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户名注册页
 */

public class RegisterByUserNameActivity extends BamenActivity implements RecommendView,LoginContract.View, RegisterContract.View{

    @BindView(R.id.id_bab_activity_registerByUsername_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_et_activity_registerByUsername_inputUsername)
    TextInputEditText inputUsernameEt;
    @BindView(R.id.id_tv_activity_registerByUsername_showUsernameErr)
    TextView showUsernameErrTv;
    @BindView(R.id.id_et_activity_registerByUsername_inputPassword)
    TextInputEditText inputPasswordEt;
    @BindView(R.id.id_tv_activity_registerByUsername_showPasswordErr)
    TextView showPasswordErrTv;
    @BindView(R.id.id_tv_activity_registerByUsername_protocols)
    TextView protocolsTv;

    /**
     * Despite its name, this view starts one-key registration through the RxView subscription in
     * initListeners; the username submit button is handled in onClick.
     */
    @BindView(R.id.id_tv_activity_oneKeyRegister_register)
    TextView register;

    @BindView(R.id.cb_activity_register_password_toggle)
    CheckBox passwordToggle;

    /**
     * Handles username registration only; its replies arrive in onRegisterEvent and
     * onRegisterError.
     */
    private RegisterContract.Presenter     registerPresenter;
    /**
     * Drives one-key registration, login, user-info loading, push client id upload and the
     * authentication check, so every callback after the one-key tap goes through it.
     */
    private LoginContract.Presenter     loginPresenter;
    /**
     * Kept from onLoginSuccess so that onUserInfoLoaded can read the token and its expiry when it
     * saves the login record.
     */
    private BmUserToken userToken;

    /**
     * Holds the one-key credentials, first from the server entity and then overwritten by doLogin
     * with the trimmed field text; onUserInfoLoaded stores this password.
     */
    private String username;
    private String password;

    /**
     * True from the accepted one-key tap until one of the callbacks in the chain clears it, so
     * throttled taps that get through still cannot start a parallel registration.
     */
    private boolean onekeyRegistering = false;
    private boolean onekeyRegistered = false; // 是否是一键注册后登录

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_by_username;
    }

    @Override
    public void initView() {
        // Presenters are created in initViews before any listener is attached, so a click handler
        // never reaches a null presenter.
        initViews();
        initListeners();
    }

    private void initViews() {
        registerPresenter = new RegisterPresenter(this);
        loginPresenter = new LoginPresenter(this, this);
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setActionBarBackgroundColor("#ffffff");

        String user_agreement = context.getString(R.string.user_agreement);
        String protocols = context.getString(R.string.protocols);
        // Draws the agreement text in grey and the protocol name in blue by wrapping the two
        // strings in HTML font tags.
        protocolsTv.setText(Html.fromHtml("<font color='#909090'>" + user_agreement + "</font>" + "<font color='#0089FF'>" + protocols + "</font>"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("CheckResult")
    private void initListeners() {
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);

        // Hides the password error as soon as the user edits the field; INVISIBLE keeps the
        // error's layout space so the form does not jump.
        inputPasswordEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                showPasswordErrTv.setVisibility(View.INVISIBLE);
            }
        });

        inputUsernameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                showUsernameErrTv.setVisibility(View.INVISIBLE);
            }
        });

        // throttleFirst passes the first click and drops the rest for 3 seconds, e.g. taps at 0 s,
        // 1 s and 2.5 s give one call and a tap at 3.1 s gives another; the onekeyRegistering flag
        // covers requests that take longer than that.
        RxView.clicks(register)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(this::onOnekeyRegisterClick);

    }

    private void onBackClick(View v) {
        TCAgent.onEvent(this, "用户名注册", "返回");
        finish();
    }

    /**
     * The network check comes before the flag is set, so an offline tap leaves onekeyRegistering
     * false and the user can retry.
     */
    private void onOnekeyRegisterClick(Object o) throws Exception {
        TCAgent.onEvent(this, "八门神器", "一键注册");
        if(!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.show(this, context.getString(com.torvenix.basecommonres.R.string.network_err));
            return;
        }
        if(!onekeyRegistering) {
            onekeyRegistering = true;
            doOnekeyRegister();
        }
    }

    /**
     * Receives clicks from the four views wired by the generated binding, which routes each of
     * them here through a debouncing listener.
     */
    @OnClick({R.id.id_btn_activity_registerByUsername_nextStep, R.id.id_tv_activity_registerByUsername_protocols, R.id.id_tv_activity_registerByUsername_useTel ,R.id.cb_activity_register_password_toggle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_activity_registerByUsername_nextStep:
                TCAgent.onEvent(this, "用户名注册", "下一步");
                // These locals shadow the username and password fields, so username registration
                // leaves the one-key state untouched.
                String username = inputUsernameEt.getText().toString();
                String password = inputPasswordEt.getText().toString();
                if (!StringUtils.checkUsername(username)) {
                    showUsernameErrTv.setText(R.string.username_rule);
                    showUsernameErrTv.setVisibility(View.VISIBLE);
                    return;
                }
                if (!StringUtils.checkPassword(password)) {
                    showPasswordErrTv.setText(R.string.password_rule);
                    showPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                // Starts from the signed register parameters and adds the raw input; the progress
                // dialog shown next is dismissed in onRegisterEvent or onRegisterError.
                Map<String, Object> map = SignUtils.getRegisterParams(this);
                map.put("username", username);
                map.put("password", password);
                registerPresenter.registerByUsername(map);
                showProgressDialog(context.getString(R.string.loading));
                break;
            case R.id.id_tv_activity_registerByUsername_protocols:
                TCAgent.onEvent(this, "用户名注册", "八门神器用户使用协议");
                Intent in = new Intent(this, ProtocolActivity.class);
                startActivity(in);
                break;
            case R.id.id_tv_activity_registerByUsername_useTel:
                TCAgent.onEvent(this, "用户名注册", "手机号码注册");
                Intent intent=new Intent(this,VerificationCodeLoginActivity.class);
                startActivity(intent);
                // Closes this screen so that back navigation from phone login does not return
                // here.
                this.finish();
                break;
            case R.id.cb_activity_register_password_toggle:
                // A checked box shows the password as plain text, and an unchecked box masks it
                // again.
                if (passwordToggle.isChecked()) {
                    inputPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    public void onTipMessage(String message) {

    }

    @Override
    public void onConfigLoaded(ConfigurationInformationInfo config) {

    }

    /**
     * Stores the generated credentials and shows them in a dialog; closing the dialog triggers the
     * login. An empty entity clears the guard so the user can tap again.
     */
    @Override
    public void onOnekeyRegisterSuccess(OnekeyRegisterEntity entity) {
        dismissProgressDialog();
        if(!ObjectUtils.isEmpty(entity)) {
            password = entity.getPassword();
            username = entity.getUsername();
            // Set before the dialog opens so that onUserInfoLoaded knows to post the one-key
            // entity after this login.
            onekeyRegistered = true;
            final Bundle bundle = new Bundle();
            bundle.putString("key_username", username);
            bundle.putString("key_password", password);
            final OnekeyRegisterDialog dialog = new OnekeyRegisterDialog(this, bundle);
            dialog.setOnDismissListener(this::onOnekeyDialogDismiss);
            dialog.show();
        } else {
            onekeyRegistering = false;
        }
    }

    /**
     * Copies the credentials into the input fields because doLogin reads them from there, trimmed,
     * rather than from the fields of this class.
     */
    private void onOnekeyDialogDismiss(DialogInterface dialogInterface) {
        inputUsernameEt.setText(username);
        inputPasswordEt.setText(password);
        doLogin();
    }

    /**
     * An empty user or a missing token ends the chain by clearing the guard and the dialog;
     * otherwise the token is published before getUserInfo runs, so that request and later ones
     * carry it.
     */
    @Override
    public void onLoginSuccess(BmUserInfo bmUserInfo) {
        if(ObjectUtils.isEmpty(bmUserInfo)) {
            onekeyRegistering = false;
            dismissProgressDialog();
        } else {
            if(!ObjectUtils.isEmpty(bmUserInfo.getUserToken())) {
                userToken = bmUserInfo.getUserToken();
                // The same token string is copied into every static config holder so that each
                // request module sends the new session.
                AppConstants.token = bmUserInfo.getUserToken().getToken();
                CollectConfig.token = AppConstants.token;
                ClickConfig.token = AppConstants.token;
                RequestConfig.token = AppConstants.token;
                UserManager.setToken(bmUserInfo.getUserToken().getToken());
                Map<String, Object> map = SignUtils.getPublicParams(this);
                map.put("token", bmUserInfo.getUserToken().getToken());
                loginPresenter.getUserInfo(map);
            } else {
                onekeyRegistering = false;
                dismissProgressDialog();
            }
        }
    }

    @Override
    public void onUserInfoLoaded(final BmNewUserInfo model) {
        // The guard and the dialog are cleared before the empty check, so the chain ends here even
        // when no user info comes back.
        onekeyRegistering = false;
        dismissProgressDialog();
        if (ObjectUtils.isEmpty(model)) {
            return;
        }

        TCAgent.onEvent(this, "八门神器-用户登录", model.getUsername());

        NoticePresenter noticePresenter = new NoticePresenter(this,this);

        // Clears the cached permissions so that onPermissionLoaded, triggered below by
        // loadPermission, fills them again for this user.
        FindFragment.permissionMap = null;
        ToastUtils.show(this, getString(R.string.login_success));
        UserManager.setUserId(model.getUserId());
        UserManager.setUsername(model.getUsername());
        UserManager.setUsernameStatus(model.getUsernameStatus());
        // This password is the one doLogin read from the field, which on the one-key path is the
        // generated password.
        UserManager.setPassword(password);
        UserManager.setBirthday(model.getBirthday());
        UserManager.setNickname(model.getNickname());
        UserManager.setSex(String.valueOf(model.getSex()));
        UserManager.setPhone(model.getPhone());
        UserManager.setWechatStatus(model.getWechatStatus());
        UserManager.setQqStatus(model.getQqStatus());
        UserManager.setWeiboStatus(model.getWeiboStatus());
        UserManager.setRealNameAuthentication(model.getRealNameAuthentication());
        UserManager.setAvatar(model.getAvatar());
        UserManager.setLogin(true);
        AccountUserInfoUtils.setAvatar(model.getAvatar());
        AccountUserInfoUtils.setLogin(true);
        AccountUserInfoUtils.setPhone(model.getPhone());

        // Token and expiry become empty strings when no token text exists; the login time is in
        // whole seconds, e.g. 12345678 ms gives "12345".
        String token = TextUtils.isEmpty(userToken.getToken()) ? "" : userToken.getToken();
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        String expiresIn = TextUtils.isEmpty(userToken.getToken()) ? "" : String.valueOf(userToken.getExpiresIn());
        UserRecordUtils.saveLoginRecord(model.getUsername(), password,
                DeviceUtils.getDeviceModel(this), DeviceUtils.getSystemVersion(this), token, currentTime, expiresIn);

        // Sticky posts stay stored, so screens that subscribe after this one closes still receive
        // the login result.
        EventBus.getDefault().postSticky(new LoginComplete(true));
        EventBus.getDefault().postSticky(new EditPriceBus(true));
        if(onekeyRegistered) {
            EventBus.getDefault().postSticky(new OnekeyRegisterEntity(username, password, ""));
        }

        // The stored marker is the user id followed by "true", e.g. "42true" for user 42. The
        // default "false" never matches, so the client id is uploaded on a new user's first login
        // whenever a client id exists.
        String pushStatus = SharedPreferencesUtils.getString("pushId", "false");
        if (!pushStatus.equals(model.getUserId() + "true") && !TextUtils.isEmpty(SharedPreferencesUtils.getString("pushClientId", ""))) {//上传cliendid判断是否更换了用户
            SharedPreferencesUtils.putString("pushId", UserManager.getUser().userId + "true");
            loginPresenter.uploadPushClientId(String.valueOf(UserManager.getUser().userId), SharedPreferencesUtils.getValue("pushClientId"));
        }

        DataCollectManager.getInstance().collect(this);
        noticePresenter.loadPermission();
        // The authentication check runs only when the user manager has a token; its result is
        // cached in onAuthenticationLoaded.
        if (!TextUtils.isEmpty(UserManager.getUser().token)) {
            Map<String, Object> map = SignUtils.getPublicParams(this);
            map.put("token", UserManager.getUser().token);
            loginPresenter.checkAuthentication(this, map);
        }
        //保存用户名密码到xml
        SimpleUser user = new SimpleUser(model.getUsername(), password);
        UserXmlUtils.saveUser(user);
        // Closes both this screen and the login screen, then drops the static reference to the
        // login screen.
        finish();
        LoginActivity.instance.finish();
        LoginActivity.instance = null;
    }

    /*
    注册事件 比如用户名注册
     */
    @Override
    public void onRegisterEvent(DataObjectEvent event) {
        // Only events of type 3 are handled. Status -1 or 2 shows a network error, 0 shows the
        // server message through the application context, and 1 is a success.
        dismissProgressDialog();
        if (event.type == 3) {
            switch (event.status) {
                case -1:
                case 2:
                    ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
                    break;
                case 0:
                    ToastUtils.show(BmApplication.getInstance(), event.msg);
                    break;
                case 1: {
                    // Reads the fields again, trimmed nowhere, so the saved and posted credentials
                    // are exactly what passed the username and password checks.
                    String username = inputUsernameEt.getText().toString();
                    String password = inputPasswordEt.getText().toString();
                    TCAgent.onEvent(this, "八门神器-用户注册成功", username);
                    SimpleUser user = new SimpleUser(username, password);
                    UserXmlUtils.saveUser(user);

                    // 3: bind phone now, 2: next time
                    DialogUtils.createConfirmDialog(this,
                            getString(R.string.bind_tel_tips),
                            getString(R.string.next_times),
                            getString(R.string.bind), (dialog, which) -> {
                                // Both choices post the new credentials as a sticky RegisterEvent
                                // before finishing, so the next screen can read them after it
                                // opens.
                                if (which == 3) {
                                    EventBus.getDefault().postSticky(new RegisterEvent(username, password));
                                    startActivity(new Intent(RegisterByUserNameActivity.this, BindTelActivity.class));
                                    finish();
                                } else if (which == 2) {
                                    EventBus.getDefault().postSticky(new RegisterEvent(username, password));
                                    finish();
                                }
                            }).show();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Always dismisses the dialog; the toast appears only when the server sent a non-empty
     * message.
     */
    @Override
    public void onRegisterError(String error) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(this, error);
        }
    }

    /**
     * A state of "0" leaves the permission map untouched, which after onUserInfoLoaded means it
     * stays null. Any other reply turns msg into a string map by writing it to JSON and parsing it
     * back.
     */
    @Override
    public void onPermissionLoaded(UserPermissionInfo userPermissionInfo) {
        if (userPermissionInfo != null && userPermissionInfo.state != null && userPermissionInfo.state.equals("0")) {
            return;
        }
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (userPermissionInfo != null) {
            FindFragment.permissionMap = gson.fromJson(gson.toJson(userPermissionInfo.msg),
                    new TypeToken<Map<String, String>>() {}.getType());
        }
    }

    /**
     * Caches the authentication result as a string, and "0" when no result object came back.
     */
    @Override
    public void onAuthenticationLoaded(DataObject<Integer> object) {
        if(!ObjectUtils.isEmpty(object)) {
            CacheUtils.get(this).put("isAuthentication", String.valueOf(object.getContent()));
        } else {
            CacheUtils.get(this).put("isAuthentication", String.valueOf(0));
        }
    }

    /**
     * Sends the public parameters plus device code, MAC address and IMEI; the progress dialog
     * opened here is dismissed in onOnekeyRegisterSuccess.
     */
    private void doOnekeyRegister() {
        TCAgent.onEvent(this, "登录页", "一键注册");
        showProgressDialog(getString(R.string.onekey_register_ing));
        Map<String, Object> map = SignUtils.getPublicParams(RegisterByUserNameActivity.this);
        map.put("deviceCode", AndroidIdUtils.getDeviceCode(RegisterByUserNameActivity.this));
        map.put("macAddress", DeviceInfoUtils.getMacAddress(this));
        map.put("imei", DeviceInfoUtils.getImei(this));
        loginPresenter.onekeyRegister(map);
    }

    /**
     * Writes the trimmed field text back into the username and password fields, so the values
     * saved later match what was sent as accountNumber and password.
     */
    private void doLogin() {
        username = inputUsernameEt.getText().toString().trim();
        password = inputPasswordEt.getText().toString().trim();
        // An empty username or password shows the matching error and returns before the progress
        // dialog opens and before any request is made.
        if (TextUtils.isEmpty(username)) {
            showUsernameErrTv.setText(context.getString(R.string.empty_username_or_tel));
            showUsernameErrTv.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showPasswordErrTv.setVisibility(View.VISIBLE);
            showPasswordErrTv.setText(context.getString(R.string.empty_password));
            return;
        }
        TCAgent.onEvent(this, "登录页", "登录");
        showProgressDialog(getString(R.string.loging_ing));

        Map<String, Object> map = SignUtils.getPublicParams(this);
        map.put("accountNumber", username);
        map.put("password", password);
        map.put("deviceCode", AndroidIdUtils.getDeviceCode(this));
        map.put("macAddress", DeviceInfoUtils.getMacAddress(this));
        map.put("imei", DeviceInfoUtils.getImei(this));
        loginPresenter.login(map);
    }

}
