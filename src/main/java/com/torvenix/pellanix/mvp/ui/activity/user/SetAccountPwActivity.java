/*
 * Lets a signed-in user set a username and password. The fields may be pre-filled from the Intent,
 * and input is checked locally before the presenter sends the current token, the new pair and the
 * old password. When that succeeds, the screen logs in with the same pair. onLoginResult then
 * copies the returned token into several global config holders and UserManager, and stores the
 * user details. It also writes a local record and a saved user entry, posts a sticky LoginComplete
 * and closes. username and password stay in fields between the tap and these callbacks, so the
 * login uses exactly what was submitted.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.config.ClickConfig;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestConfig;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.xml.SimpleUser;
import com.pellanix.basecommonlib.xml.UserXmlUtils;
import com.pellanix.virtual.R;
import com.cyrebex.config.CollectConfig;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;
import com.torvenix.pellanix.mvp.contract.SetAccountPwContract;
import com.torvenix.pellanix.mvp.presenter.SetAccountPwPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.DrawableConverter;
import com.torvenix.pellanix.util.PermissionUtils;
import com.torvenix.pellanix.util.UserRecordUtils;
import com.torvenix.pellanix.widget.BamenActionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *  未设置账号或密码的 设置
 */
public class SetAccountPwActivity extends BamenActivity implements View.OnClickListener, SetAccountPwContract.View {


    @BindView(R.id.id_bab_activity_registerByUsername_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.et_user_name) protected EditText mEtUserName;
    @BindView(R.id.et_user_password) protected EditText mEtUserPassWord;
    @BindView(R.id.iv_activity_login_password_toggle) protected CheckBox passwordToggle;
    @BindView(R.id.iv_activity_login_inputUsername_clear) protected ImageView ivClearInput;
    /**
     * Extra keys read in initViews; the value under the old-password key is also sent back as
     * oldPassword in the request.
     */
    public static  String KEY_OLD_ACCOUNT = "oldaccount";
    public static  String KEY_OLD_PASSWORD = "oldPassword";
    private SetAccountPwPresenter presenter;
    private String username;
    private String password;
    /**
     * Starts empty, but initViews replaces it with the extra whenever an Intent exists, which
     * makes it null if that extra is absent.
     */
    private String oldPassword= "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initView() {
        initViews();
        initListeners();
    }

    private void initViews() {
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setMiddleTitle("", "");
        actionBar.setActionBarBackgroundColor("");
        presenter = new SetAccountPwPresenter(this);
        Intent intent = getIntent();
        // Pre-fills both fields so that a user who already has credentials can edit them instead
        // of retyping them.
        if (intent != null) {
            String oldaccount= intent.getStringExtra(KEY_OLD_ACCOUNT);
            oldPassword= intent.getStringExtra(KEY_OLD_PASSWORD);
            mEtUserName.setText(oldaccount);
            mEtUserPassWord.setText(oldPassword);
        }
    }


    private void onBackClick(View view) {
        finish();
    }


    @SuppressLint("CheckResult")
    private void initListeners() {
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        //用户名（账号）中如果有内容，显示清除按钮
        RxTextView.textChanges(mEtUserName)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> toggleClearIcon(charSequence));
    }

    private void toggleClearIcon(CharSequence charSequence) throws Exception {
        // Null or empty text hides the clear icon and any other text shows it; the view null
        // checks make the call do nothing once the view reference is gone.
        if ((charSequence == null) || TextUtils.isEmpty(charSequence.toString())) {
            if (ivClearInput != null) ivClearInput.setVisibility(View.GONE);
        } else {
            if (ivClearInput != null) ivClearInput.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.id_btn_activity_registerByUsername_nextStep,R.id.iv_activity_login_inputUsername_clear,R.id.iv_activity_login_password_toggle})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_activity_login_inputUsername_clear://点击清除按钮
                // Clearing the username also clears the password, so the pair is re-entered
                // together.
                if (mEtUserName != null) mEtUserName.setText("");
                if (mEtUserPassWord != null) mEtUserPassWord.setText("");
                break;
            case R.id.iv_activity_login_password_toggle: // 显示或隐藏密码
                // A checked box shows the password in plain text and an unchecked one masks it;
                // the selection line below keeps the cursor at the end after the switch.
                if (passwordToggle.isChecked())
                    mEtUserPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    mEtUserPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtUserPassWord.setSelection(mEtUserPassWord.getText().toString().length());
                break;
            case R.id.id_btn_activity_registerByUsername_nextStep:
                DrawableConverter.hideSoftInput(this);
                // The username is trimmed but the password is not, so leading or trailing spaces
                // count as part of the password.
                username = mEtUserName.getText().toString().trim();
                password = mEtUserPassWord.getText().toString();

                // The username is checked before the password, so when both are invalid only the
                // username rule is shown.
                if (!PermissionUtils.isValidUsername(username)) {
                    ToastUtils.show(this, R.string.username_rule);
                    return;
                }

                if (!PermissionUtils.isValidPassword(password)) {
                    ToastUtils.show(this, R.string.password_rule);
                    return;
                }
                // The base signed parameters are extended with the session token, the new pair and
                // the old password taken from the Intent.
                Map<String, Object> params = SignUtils.getBaseParams(this);
                params.put("token", UserManager.getUser().token);
                params.put("username" , username);
                params.put("password" , password);
                params.put("oldPassword" , oldPassword);
                presenter.setAccountPassword(params);

                // The dialog is dismissed in onSetAccountSuccess or onFailure.
                showProgressDialog(context.getString(R.string.loading));
                break;
            default:break;
        }
    }

    @Override
    public void onLoginResult(BmUserInfo bmUserInfo) {
        // A null or empty result only shows a toast and leaves the screen open.
        if (!ObjectUtils.isEmpty(bmUserInfo)) {
            //服务器返回token信息
            String Token = "";
            // The same token is copied to AppConstants, CollectConfig, ClickConfig, RequestConfig
            // and UserManager. Without a token object, the local Token stays empty and is saved
            // that way in the record.
            if (!ObjectUtils.isEmpty(bmUserInfo.getUserToken())) {
                Token = bmUserInfo.getUserToken().getToken();//token
                AppConstants.token = bmUserInfo.getUserToken().getToken();
                CollectConfig.token = AppConstants.token;
                ClickConfig.token = AppConstants.token;
                RequestConfig.token = AppConstants.token;
                UserManager.setToken(bmUserInfo.getUserToken().getToken());
            }

            // Everything from here to finish runs only when user details are present. The record
            // below also reads the expiry from getUserToken without the check above, so this
            // branch needs a token object as well.
            if (!ObjectUtils.isEmpty(bmUserInfo.getUserDetail())) {
                //用户详细信息
                UserManager.setUserId(bmUserInfo.getUserDetail().getUserId());//用户id
                UserManager.setUsername(bmUserInfo.getUserDetail().getUsername());//用户登录账号
                UserManager.setUsernameStatus(bmUserInfo.getUserDetail().getUsernameStatus());//账号是否支持修改的标志
                // The password comes from the submitted field, not from the server response.
                UserManager.setPassword(password);//密码
                UserManager.setBirthday(bmUserInfo.getUserDetail().getBirthday());//用户出生日期
                UserManager.setNickname(bmUserInfo.getUserDetail().getNickname());//用户昵称
                UserManager.setSex(String.valueOf(bmUserInfo.getUserDetail().getSex()));//性别
                UserManager.setPhone(bmUserInfo.getUserDetail().getPhone());//手机号
                UserManager.setUsernameStatus(bmUserInfo.getUserDetail().getUsernameStatus()); //帐号是否可被修改
                UserManager.setAvatar(bmUserInfo.getUserDetail().getAvatar());//用户头像
                UserManager.setLoggedIn(true);


                //保存用户信息到本地
                UserRecordUtils.saveRecord(bmUserInfo.getUserDetail().getUsername(), password,
                        DeviceUtils.getDeviceId(this), DeviceUtils.getDeviceCode(this),
                        Token, String.valueOf(System.currentTimeMillis() / 1000),
                        String.valueOf(bmUserInfo.getUserToken().getExpiresIn()));
                // The record just saved stamps the landing time in Unix seconds (currentTimeMillis
                // divided by 1000). LoginComplete is posted sticky so that screens subscribing
                // later still see the login.
                EventBus.getDefault().postSticky(new LoginComplete(true));
                UserXmlUtils.saveUser(new SimpleUser(bmUserInfo.getUserDetail().getUsername(), password));
                finish();
            }
        }else {
            ToastUtils.show(this, "");
        }
    }

    @Override
    public void onSetAccountSuccess() {
        // The dialog closes before the follow-up login starts, and that login's result arrives in
        // onLoginResult.
        dismissProgressDialog();
        ToastUtils.show(this, "");
        // The login sends the username saved at tap time under the accountNumber key, together
        // with the same password.
        Map<String, Object> map = SignUtils.getLoginParams(this);
        map.put("accountNumber", username);
        map.put("password", password);
        // 登录
        presenter.login(map);
    }

    @Override
    public void onFailure(String msg) {
        // Every failure from the presenter closes the dialog and shows the message it supplies,
        // and the screen stays open for another try.
        dismissProgressDialog();
        ToastUtils.show(this, msg);
    }

}
