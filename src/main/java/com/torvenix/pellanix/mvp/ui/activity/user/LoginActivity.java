/*
 * Reads the name and password, checks them, and posts them with the login parameters through
 * ApiClient. However the call ends, onLoginResult gets either the reply's content or null. A valid
 * result is spread over UserManager and AppConstants, recorded for the device and saved as a
 * simple user. It is then announced by a sticky event before the screen closes. The static
 * instance field is set when the view is built and cleared on destroy.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.xml.SimpleUser;
import com.pellanix.basecommonlib.xml.UserXmlUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.UserRecordUtils;
import com.torvenix.pellanix.widget.BamenActionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sign-in with an account name (or phone) and password. The screen that is open is kept in
 * {@link #instance}, so that a registration finished elsewhere can close it. A signed-in user is kept
 * in UserManager and the last sign-in on the device; LoginComplete tells the other screens.
 */
public class LoginActivity extends BamenActivity {
    public static LoginActivity instance;
    /** The signed-in user's forum rights on the post shown last: board manager, audit right, muted, super administrator. */
    public static boolean isBoardManager, hasBoardPrivilege, isMuted, isSuperAdmin;

    private EditText usernameEt;
    private EditText passwordEt;
    private TextView errorTv;
    /**
     * Kept from login so that onLoginResult can store the typed password, which it does not take
     * from the reply.
     */
    private String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        instance = this;
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_login_actionBar);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        usernameEt = findViewById(R.id.id_et_activity_login_username);
        passwordEt = findViewById(R.id.id_et_activity_login_password);
        errorTv = findViewById(R.id.id_tv_activity_login_error);
        findViewById(R.id.id_btn_activity_login_login).setOnClickListener(v -> login());
        findViewById(R.id.id_tv_activity_login_register).setOnClickListener(v ->
                startActivity(new android.content.Intent(this, RegisterByUserNameActivity.class)));
        findViewById(R.id.id_tv_activity_login_codeLogin).setOnClickListener(v ->
                startActivity(new android.content.Intent(this, VerificationCodeLoginActivity.class)));
    }

    private void login() {
        String username = usernameEt.getText().toString().trim();
        password = passwordEt.getText().toString().trim();
        // The name is checked before the password, so with both empty only the name prompt shows.
        if (TextUtils.isEmpty(username)) {
            showError(getString(R.string.empty_username_or_tel));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.empty_password));
            return;
        }
        // INVISIBLE rather than GONE hides an earlier error while keeping its space in the layout.
        errorTv.setVisibility(View.INVISIBLE);
        showProgressDialog(getString(R.string.loging_ing));
        Map<String, Object> params = SignUtils.getLoginParams(this);
        params.put("accountNumber", username);
        params.put("password", password);
        // Any status but 1 and any error both become null, so every failure shows the same
        // message.
        ApiClient.getInstance().api().login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> onLoginResult(reply.getStatus() == 1 ? reply.getContent() : null),
                        error -> onLoginResult(null));
    }

    private void showError(String message) {
        errorTv.setText(message);
        errorTv.setVisibility(View.VISIBLE);
    }

    private void onLoginResult(BmUserInfo info) {
        dismissProgressDialog();
        // A reply without a token or user detail also counts as a failure, since everything below
        // needs both.
        if (info == null || info.getUserToken() == null || info.getUserDetail() == null) {
            showError(getString(R.string.login_failed));
            return;
        }
        String token = info.getUserToken().getToken();
        // The same token goes to the static AppConstants field and to UserManager, and the record
        // below also keeps it.
        AppConstants.token = token;
        UserManager.setToken(token);
        BmNewUserInfo user = info.getUserDetail();
        UserManager.setUserId(user.getUserId());
        UserManager.setUsername(user.getUsername());
        UserManager.setUsernameStatus(user.getUsernameStatus());
        UserManager.setPassword(password);
        UserManager.setNickname(user.getNickname());
        UserManager.setSex(String.valueOf(user.getSex()));
        UserManager.setBirthday(user.getBirthday());
        UserManager.setPhone(user.getPhone());
        UserManager.setAvatar(user.getAvatar());
        UserManager.setRealNameAuthentication(user.getRealNameAuthentication());
        UserManager.setLogin(true);
        // The sign-in time is stored in whole seconds, because integer division drops the
        // milliseconds, e.g. 12,345 ms gives "12". The token's lifetime is stored beside it as a
        // string.
        UserRecordUtils.saveRecord(user.getUsername(), password, DeviceUtils.getDeviceId(this), DeviceUtils.getDeviceCode(this),
                token, String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(info.getUserToken().getExpiresIn()));
        UserXmlUtils.saveUser(new SimpleUser(user.getUsername(), password));
        // Sticky, so that screens subscribing later still receive LoginComplete.
        EventBus.getDefault().postSticky(new LoginComplete(true));
        ToastUtils.show(this, R.string.login_success);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer login screen may already have replaced the field; clearing it only when it still
        // holds this screen keeps that newer reference.
        if (instance == this) {
            instance = null;
        }
    }
}
