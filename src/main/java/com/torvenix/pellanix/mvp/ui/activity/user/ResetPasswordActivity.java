/*
 * Screen where a user sets a new password after identification. The code, phone number and status
 * arrive as Intent extras. The confirm button checks the input locally, hands everything to the
 * presenter and shows a progress dialog. The presenter answers through onResetPassword, which
 * first dismisses that dialog. On the success branch the new password is written to the local
 * login record, a sticky Close event and the saved user entry, and then the screen closes.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.xml.UserXmlUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.userinfo.Close;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.mvp.contract.ResetPasswordContract;
import com.torvenix.pellanix.mvp.presenter.ResetPasswordPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.interfaces.SimpleTextWatcher;
import com.torvenix.pellanix.util.AccountUtils;
import com.torvenix.pellanix.util.UserRecordUtils;
import com.torvenix.pellanix.widget.BamenActionBar;

import org.greenrobot.eventbus.EventBus;

public class ResetPasswordActivity extends BamenActivity implements ResetPasswordContract.View{

    /**
     * These fields are filled by ResetPasswordActivity_ViewBinding, which throws if any of these
     * ids is missing from the layout or has another view type.
     */
    @BindView(R.id.id_bab_activity_resetPassword_actionBar) BamenActionBar actionBar;
    @BindView(R.id.id_til_activity_resetPassword_inputPasswordContainer) TextInputLayout inputPasswordContainer;
    @BindView(R.id.id_et_activity_resetPassword_inputPassword) TextInputEditText inputPasswordEt;
    @BindView(R.id.id_tv_activity_resetPassword_showPasswordErr) TextView showPasswordErrTv;
    @BindView(R.id.id_btn_activity_resetPassword_confirm) Button confirmBtn;
    /**
     * Callers must use these keys when starting this screen; a missing extra leaves the matching
     * field null, and it is passed to the presenter as null.
     */
    public static final String KEY_IDENTIFYING_TEL = "key_identifying_tel";
    public static final String KEY_IDENTIFYING_CODE = "key_identifying_code";
    public static final String KEY_IDENTIFYING_STATUS = "key_identifying_status";
    private String identifyingTel;
    private String identifyingCode;
    private String identifyingStatus;
    private ResetPasswordContract.Presenter presenter;
    /**
     * Set on each confirm tap so that the success branch of onResetPassword saves the same
     * password that was sent.
     */
    private String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initView() {
        // initViews must run first because it creates the presenter and reads the extras that
        // onClick relies on.
        initViews();
        initListeners();
    }

    private void initListeners() {
        inputPasswordEt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // Hides any earlier error as soon as the user starts editing, so an old message
                // never sits next to new input.
                showPasswordErrTv.setVisibility(View.INVISIBLE);
            }
        });

        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initViews() {
        // The presenter gets this activity as its view, which is how results come back to
        // onResetPassword.
        presenter = new ResetPasswordPresenter(this);
        identifyingCode = getIntent().getStringExtra(KEY_IDENTIFYING_CODE);
        identifyingTel = getIntent().getStringExtra(KEY_IDENTIFYING_TEL);
        identifyingStatus = getIntent().getStringExtra(KEY_IDENTIFYING_STATUS);
        actionBar.setMiddleTitle(R.string.reset_password, "");
        actionBar.setActionBarBackgroundColor("");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
    }

    @OnClick(R.id.id_btn_activity_resetPassword_confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_activity_resetPassword_confirm:
                // The empty check runs before the rule check, so an empty field shows the
                // empty_password message and never the password_rule one.
                password = inputPasswordEt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showPasswordErrTv.setText(R.string.empty_password);
                    showPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                if (!StringUtils.checkPassword(password)) {
                    showPasswordErrTv.setText(R.string.password_rule);
                    showPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }
                // The request is sent before the dialog appears; onResetPassword dismisses the
                // dialog on every path, including event types it otherwise ignores.
                presenter.resetPassword(identifyingCode, password, identifyingTel, identifyingStatus);
                showProgressDialog(context.getString(R.string.loading));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResetPassword(DataObjectEvent event) {
        dismissProgressDialog();
        // Only event type 6 is acted on. Status 1 takes the success path, 0 shows the server
        // message when one is present, and -1 or 2 both show the network error. Any other status
        // only closes the dialog.
        switch (event.type) {
            case 6:
                switch (event.status) {
                    case 1:
                        ToastUtils.show(this, "\u5bc6\u7801\u91cd\u7f6e\u6210\u529f");
                        String username = AccountUtils.getUsername();
                        // The token, landing time and expiry are copied from the last saved
                        // record, so the new record differs only in username and password; the
                        // record is used without a null check, so one must already exist.
                        SimpleUserLocalRecord userLocalRecord = UserRecordUtils.getLastRecord();
                        UserRecordUtils.saveRecord(username, password, DeviceUtils.getDeviceId(this),
                                DeviceUtils.getDeviceCode(this), userLocalRecord.getToken(),
                                userLocalRecord.getLandingTime(), userLocalRecord.getExpires());
                        // Posted sticky so that a subscriber registering later still receives the
                        // username and the new password.
                        EventBus.getDefault().postSticky(new Close(true, username, password));
                        UserXmlUtils.saveUser(UserManager.getUser().username, password, "");
                        // Called only after every write above, so the screen closes once the
                        // stored data already holds the new password.
                        finish();
                        break;
                    case 0:
                        if (!TextUtils.isEmpty(event.msg)) {
                            ToastUtils.show(this, event.msg);
                        }
                        break;
                    case -1:
                    case 2:
                        ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
                        break;

                }
                break;
        }
    }

}
