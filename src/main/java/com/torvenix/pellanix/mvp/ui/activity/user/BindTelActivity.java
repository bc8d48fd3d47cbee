/*
 * Two buttons drive two independent requests through ApiClient: one asks for an SMS code for the
 * typed number, and the other submits the number and the code. Both read the fields at click time
 * and check them before sending anything. Replies come back on the main thread. The bind request
 * names the account either by the credentials of a sticky RegisterEvent or by the signed-in token.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.Message;
import com.torvenix.pellanix.data.model.RegisterEvent;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds a phone number to the account: an SMS code is sent to the number, then the number and code
 * are submitted. The account is the signed-in one, or the one just registered (a sticky
 * RegisterEvent). On success the phone is kept and a Message(-1006) tells the screens that show it.
 */
public class BindTelActivity extends BamenActivity {
    private EditText phoneEt;
    private EditText codeEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_tel;
    }

    @Override
    public void initView() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_bindTel_actionBar);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setMiddleTitle(R.string.bind_tel, "#000000");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        phoneEt = findViewById(R.id.id_et_activity_bindTel_phone);
        codeEt = findViewById(R.id.id_et_activity_bindTel_code);
        Button getCode = findViewById(R.id.id_btn_activity_bindTel_getCode);
        getCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.id_btn_activity_bindTel_bind).setOnClickListener(v -> bind());
    }

    /**
     * Only the phone is checked here, since requesting an SMS does not need the code field.
     */
    private void sendCode() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.empty_tel);
            return;
        }
        Map<String, Object> params = SignUtils.getPublicParams(this);
        params.put("mobile", phone);
        params.put("identityType", "bindPhone");
        // Status 1 toasts the sent message, any other status toasts the server's message, and a
        // failed call toasts the network error.
        ApiClient.getInstance().api().sendSmsCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> ToastUtils.show(this, reply.getStatus() == 1
                                ? getString(R.string.send_identifying_code_to_tel_success) : reply.getMsg()),
                        error -> ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err));
    }

    private void bind() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // The phone is checked before the code, so with both empty only the phone prompt shows.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.empty_tel);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.empty_identifying_code);
            return;
        }
        Map<String, Object> params = SignUtils.getPublicParams(this);
        // A sticky RegisterEvent, while one is still held, wins over the stored token: its
        // username and password identify the account, and no token is sent.
        RegisterEvent registered = EventBus.getDefault().getStickyEvent(RegisterEvent.class);
        if (registered != null) {
            params.put("username", registered.username);
            params.put("password", registered.password);
        } else {
            params.put("token", UserManager.getUser().token);
        }
        params.put("phone", phone);
        params.put("smsCaptcha", code);
        // Dismissed in both the reply branch and the error branch, so the dialog never outlives
        // the request.
        showProgressDialog(getString(R.string.loading));
        ApiClient.getInstance().api().bindPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    dismissProgressDialog();
                    // Any status but 1 keeps the screen open with the server's message, so the
                    // user can correct the code and try again.
                    if (reply.getStatus() != 1) {
                        ToastUtils.show(this, reply.getMsg());
                        return;
                    }
                    // The phone is stored before the message is posted, so screens reacting to it
                    // read the new number from UserManager.
                    UserManager.setPhone(phone);
                    EventBus.getDefault().post(new Message(-1006));
                    ToastUtils.show(this, R.string.bind_tel_success);
                    finish();
                }, error -> {
                    dismissProgressDialog();
                    ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
                });
    }
}
