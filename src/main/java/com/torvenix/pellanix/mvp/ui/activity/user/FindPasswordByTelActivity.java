/*
 * Shows the phone from "key_tel", sends codes to it through FindPasswordPresenter, and verifies
 * the typed code with the same presenter. The presenter answers both calls through onDataEvent,
 * which tells them apart by the event type. The typed code is carried in a field from confirm to
 * that callback so it can be forwarded.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.mvp.contract.FindPasswordContract;
import com.torvenix.pellanix.mvp.presenter.FindPasswordPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.widget.BamenActionBar;

/**
 * Password recovery by a code sent to the bound phone ("key_tel"). A checked code goes on to
 * ResetPasswordActivity with the phone, the code and the "status" extra.
 */
public class FindPasswordByTelActivity extends BamenActivity implements FindPasswordContract.View {
    private FindPasswordContract.Presenter presenter;
    private String tel;
    private String code;
    private EditText codeEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_findpassword_by_tel;
    }

    @Override
    public void initView() {
        presenter = new FindPasswordPresenter(this);
        tel = getIntent().getStringExtra("key_tel");
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_findByTel_actionBar);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setMiddleTitle(R.string.find_by_tel, "#000000");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.id_tv_activity_findByTel_tel)).setText(tel);
        codeEt = findViewById(R.id.id_et_activity_findByTel_code);
        findViewById(R.id.id_btn_activity_findByTel_getCode).setOnClickListener(v -> presenter.sendCode(tel));
        findViewById(R.id.id_btn_activity_findByTel_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        // Stored in the field so that onDataEvent, which only gets the event, can pass the code on
        // to the next screen.
        code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.empty_identifying_code);
            return;
        }
        showProgressDialog(getString(R.string.loading));
        presenter.verifyCode(tel, code);
    }

    @Override
    public void onDataEvent(DataObjectEvent event) {
        dismissProgressDialog();
        // Checked before the type, so a status of -1 or 2 shows the network error for either call;
        // e.g. a send-code event with status 2 never reaches the send-failure toast.
        if (event.status == -1 || event.status == 2) {
            ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
        } else if (event.type == 1) {
            ToastUtils.show(this, event.status == 1 ? R.string.send_identifying_code_to_tel_success : R.string.send_identifying_code_failure);
        } else if (event.status == 1) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            intent.putExtra(ResetPasswordActivity.KEY_IDENTIFYING_TEL, tel);
            intent.putExtra(ResetPasswordActivity.KEY_IDENTIFYING_CODE, code);
            // The "status" extra is passed through unchanged, or null when the caller gave none;
            // this screen then finishes so that back skips it.
            intent.putExtra(ResetPasswordActivity.KEY_IDENTIFYING_STATUS, getIntent().getStringExtra("status"));
            startActivity(intent);
            finish();
        } else {
            ToastUtils.show(this, R.string.err_identifying_code);
        }
    }
}
