/*
 * Lets a user who forgot their password prove ownership of an email address with a code before
 * resetting it. The address arrives in the "key_email" extra. The code button starts a 60-second
 * resend countdown on timerHandler and asks FindPasswordPresenter to send a code, while confirm
 * checks the inputs and asks it to verify. Results come back through onDataEvent, where type 1 is
 * the send result and type 2 the verification result; a verified code opens ResetPasswordActivity
 * and closes this screen. onDestroy clears any pending countdown messages.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.mvp.contract.FindPasswordContract;
import com.torvenix.pellanix.mvp.presenter.FindPasswordPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.interfaces.SimpleTextWatcher;
import com.torvenix.pellanix.widget.BamenActionBar;

/**
 * 找回密码界面
 */
public class FindPasswordByEmailActivity extends BamenActivity implements FindPasswordContract.View {
    @BindView(R.id.id_bab_activity_findByEmail_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_et_activity_findByEmail_inputEmail)
    TextInputEditText inputEmailEt;
    @BindView(R.id.id_et_activity_findByEmail_inputIdentifyingCode)
    TextInputEditText inputIdentifyingCodeEt;
    @BindView(R.id.id_btn_activity_findByEmail_getIdentifyingCode)
    Button getIdentifyingCodeBtn;
    @BindView(R.id.id_tv_activity_findByEmail_showIdentifyingCodeErr)
    TextView showIdentifyingCodeErrTv;
    @BindView(R.id.id_btn_activity_findByEmail_confirm)
    Button confirmBtn;

    @BindView(R.id.id_til_activity_findByEmail_inputEmailContainer)
    TextInputLayout idTilActivityFindByEmailInputEmailContainer;
    @BindView(R.id.id_til_activity_findByEmail_inputIdentifyingCodeContainer)
    TextInputLayout idTilActivityFindByEmailInputIdentifyingCodeContainer;
    /**
     * Taken from the intent and used for both send and verify; edits to the email field do not
     * change it.
     */
    private String email;
    /**
     * Read on confirm and kept so a successful verification can pass it to ResetPasswordActivity.
     */
    private String identifyingCode;

    /**
     * Seconds left before a new code can be requested; reset to 60 when the countdown ends.
     */
    private int countdown = 60;

    private FindPasswordContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_findpassword_by_email;
    }

    @Override
    public void initData() {
        presenter = new FindPasswordPresenter(this);

        email = getIntent().getStringExtra("key_email");

        setupViews();
        initListeners();
    }

    /**
     * 初始化布局
     */
    private void setupViews() {
        inputEmailEt.setText(email);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setMiddleTitle(R.string.find_by_email, "#000000");
    }

    /**
     * 初始化改变监听器
     */
    private void initListeners() {
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any edit to the code field hides the error text; INVISIBLE keeps its space so the layout
        // does not shift.
        inputIdentifyingCodeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                showIdentifyingCodeErrTv.setVisibility(View.INVISIBLE);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    final Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            countdown--;
            getIdentifyingCodeBtn.setText(Html.fromHtml("<font color='#ff0000'>" + countdown + "s后</font>" + "<font color='#000000'>重新获取</font>"));
            // Disabled on every tick so a new code cannot be requested until the countdown
            // finishes.
            getIdentifyingCodeBtn.setEnabled(false);
            if (countdown > 0) {
                Message message = timerHandler.obtainMessage();
                timerHandler.sendMessageDelayed(message, 1000);
            } else {
                countdown = 60;
                getIdentifyingCodeBtn.setText(R.string.get_identifying_code);
                getIdentifyingCodeBtn.setEnabled(true);

            }
        }

    };


    /**
     * 点击事件
     */
    @OnClick({R.id.id_btn_activity_findByEmail_getIdentifyingCode, R.id.id_btn_activity_findByEmail_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_activity_findByEmail_getIdentifyingCode:
                // The countdown starts immediately, before the result of the request is known.
                timerHandler.sendMessage(timerHandler.obtainMessage());
                presenter.sendCode(email);
                break;
            case R.id.id_btn_activity_findByEmail_confirm:
                identifyingCode = inputIdentifyingCodeEt.getText().toString();
                //判断验证码是否为空
                if (TextUtils.isEmpty(identifyingCode)) {
                    showIdentifyingCodeErrTv.setText(R.string.empty_identifying_code);
                    showIdentifyingCodeErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                // Checked after the code, so an empty code is reported first; the email checked
                // here is the intent value.
                if (TextUtils.isEmpty(email)){
                    ToastUtils.show(this,R.string.emailisnull);
                    return;
                }

                presenter.verifyCode(email, identifyingCode);

                // The dialog is dismissed at the start of onDataEvent.
                showProgressDialog(mContext.getString(R.string.loading));
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler does not touch views after the activity is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * For both types, status 1 takes the success path and 0 the failure toast. -1 and 2 both show
     * the network error, and other statuses are ignored. The progress dialog is dismissed for
     * every event, even send results that never showed one.
     */
    @Override
    public void onDataEvent(DataObjectEvent dataObjectEvent) {
        dismissProgressDialog();
        if (dataObjectEvent.type==1){
            switch (dataObjectEvent.status){
                case 1:
                    ToastUtils.show(this, R.string.send_identifying_code_to_email_success);
                    break;
                case 0:
                    ToastUtils.show(this, R.string.send_identifying_code_failure);
                    break;
                case -1:
                case 2:
                    ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
                    break;
                default:
                    break;
            }
        }else if (dataObjectEvent.type==2){
            switch (dataObjectEvent.status){
                case 1:
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    intent.putExtra("key_identifying_code", identifyingCode);
                    // The email is passed under the "key_identifying_tel" extra key.
                    intent.putExtra("key_identifying_tel", email);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack once the code is verified.
                    this.finish();
                    break;
                case 0:
                    ToastUtils.show(this, R.string.err_identifying_code);
                    break;
                case -1:
                case 2:
                    ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
                    break;
                default:
                    break;
            }
        }


    }
}
