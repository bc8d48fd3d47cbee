/*
 * Lets the user change their password, with the screen hosted in UpdateUserInfoActivity. A confirm
 * tap runs local checks on both fields, then passes the old and new passwords to a
 * NicknamePresenter created with this fragment as its view, and shows a loading dialog. Results
 * come back through the UpdateView callbacks; on success onDataObjectEvent writes the new password
 * to UserManager, the local login record and the saved account list, then finishes the activity.
 * The forget-password link either sends the bound phone number to the presenter or offers to bind
 * one, and onSysUserEvent opens the phone-based reset screen.
 */
package com.torvenix.pellanix.mvp.ui.fragment.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.xml.AccountXmlUtils;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.mvp.contract.NicknameContract;
import com.torvenix.pellanix.mvp.presenter.NicknamePresenter;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.FindPasswordByTelActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.UserRecordUtils;
import com.torvenix.pellanix.util.UserSessionStore;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.concurrent.TimeUnit;

public class UpdatePasswordFragment extends BamenFragment implements NicknameContract.UpdateView {
    @BindView(R.id.id_et_fragment_updatePassword_inputOldPassword)
    TextInputEditText inputOldPasswordEt;
    @BindView(R.id.id_tv_fragment_updatePassword_showOldPasswordErr)
    TextView showOldPasswordErrTv;
    @BindView(R.id.id_et_updatePassword_inputNewPassword)
    TextInputEditText inputNewPasswordEt;
    @BindView(R.id.id_tv_updatePassword_showNewPasswordErr)
    TextView showNewPasswordErrTv;
    @BindView(R.id.id_btn_updatePassword_confirm)
    Button comfirmBtn;
    @BindView(R.id.id_et_updatePassword_old_password_toggle)
    CheckBox oldPasswordToggle;
    @BindView(R.id.id_et_updatePassword_password_toggle)
    CheckBox newPasswordToggle;
    @BindView(R.id.tv_forget_password)
    TextView forgetPassword;

    /**
     * Borrowed from the host activity in setupViews; it stays null unless the host is
     * UpdateUserInfoActivity.
     */
    private BamenActionBar actionBar;

    private NicknameContract.Presenter presenter;
    /**
     * Set on each confirm tap. newPassword is kept so the success branch of onDataObjectEvent
     * stores the same value that was sent.
     */
    private String oldPassword;
    private String newPassword;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static UpdatePasswordFragment newInstance() {
        Bundle args = new Bundle();
        UpdatePasswordFragment fragment = new UpdatePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_update_password;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before setupViews so the forget-password handler and confirm clicks have a
        // presenter to call.
        presenter = new NicknamePresenter(this);
        setupViews();
    }

    /**
     * The Disposable returned by subscribe() is dropped instead of stored, which is what the
     * CheckResult suppression covers. All wiring here runs only inside UpdateUserInfoActivity, so
     * in any other host the forget-password link gets no handler.
     */
    @SuppressLint("CheckResult") private void setupViews() {
        if(activity instanceof UpdateUserInfoActivity) {
            actionBar = ((UpdateUserInfoActivity) activity).getBamenActionBar();
            actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
            actionBar.setActionBarBackgroundColor( "#ffffff");
            actionBar.getBackBtn().setOnClickListener(v -> onBackClick(v));

            // Ignore repeated taps on "forget password" within 3 seconds
            RxView.clicks(forgetPassword).throttleFirst(3L, TimeUnit.SECONDS)
                    .subscribe(clicked -> onForgetPasswordClick(clicked));
        }
    }

    private void onBackClick(View v) {
        activity.finish();
    }

    /**
     * Declared to throw Exception so it fits the RxJava Consumer used in setupViews. A non-empty
     * phone number on the current user goes to presenter.checkBindTel; a null or empty one opens a
     * dialog offering to bind a phone.
     */
    private void onForgetPasswordClick(Object clicked) throws Exception {
        if(!TextUtils.isEmpty(UserManager.getInstance().tel)) {
            presenter.checkBindTel(UserManager.getInstance().tel);
        } else {
            DialogUtils.createConfirmDialog(getActivity(), getString(R.string.binding_prompt), getString(R.string.next_times), getString(R.string.bind), (dialog, which) -> onBindDialogClick(dialog, which)).show();
        }
    }

    private void onBindDialogClick(CommonDialog dialog, int which) {
        // Only a which value of 3 opens BindTelActivity; every other value does nothing here.
        if(which == 3) {
            startActivity(new Intent(getActivity(), BindTelActivity.class));
        }
    }

    /**
     * One handler for three views, chosen by view id. It is reached through the debouncing
     * listeners set up in the generated binding.
     */
    @OnClick({R.id.id_btn_updatePassword_confirm, R.id.id_et_updatePassword_old_password_toggle, R.id.id_et_updatePassword_password_toggle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_updatePassword_confirm:
                // The analytics event is logged before validation, so every confirm tap counts,
                // including taps rejected below.
                TCAgent.onEvent(getContext(), "我的-设置", "修改密码-确定");
                oldPassword = inputOldPasswordEt.getText().toString();
                // Checks run in this order: old password empty, new password empty, new password
                // format. The first failure sets its label and returns, so one tap updates at most
                // one label. Nothing in this method hides a label once it is shown.
                if(TextUtils.isEmpty(oldPassword)) {
                    showOldPasswordErrTv.setText(R.string.empty_password);
                    showOldPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                newPassword = inputNewPasswordEt.getText().toString();
                if(TextUtils.isEmpty(newPassword)) {
                    showNewPasswordErrTv.setText(R.string.empty_password);
                    showNewPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                // Only the new password goes through StringUtils.checkPassword; the old password
                // gets just the empty check.
                if(!StringUtils.checkPassword(newPassword)) {
                    showNewPasswordErrTv.setText(R.string.password_rule);
                    showNewPasswordErrTv.setVisibility(View.VISIBLE);
                    return;
                }

                presenter.updatePassword(oldPassword, newPassword);
                // The request is issued before the dialog appears, and onDataObjectEvent dismisses
                // the dialog for any event it receives.
                showLoadingDialog(resources.getString(R.string.loading));
                break;
            case R.id.id_et_updatePassword_old_password_toggle:
                // A CheckBox has already toggled by the time its click listener runs, so checked
                // means show the text plainly and unchecked means mask it.
                if(oldPasswordToggle.isChecked()){
                    inputOldPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputOldPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.id_et_updatePassword_password_toggle:
                if(newPasswordToggle.isChecked()){
                    inputNewPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputNewPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    public void onDataObjectEvent(DataObjectEvent event) {
        // Dismissed before the type check, so an event of any type closes the loading dialog.
        dismissLoadingDialog();
        // Only type 5 events are handled. Status -1 or 2 shows a network error, 0 shows the
        // event's own message, 1 is success, and any other status does nothing more.
        if(event.type == 5) {
            switch (event.status) {
                case -1:
                case 2:
                    ToastUtils.show(activity, com.torvenix.basecommonres.R.string.network_err);
                    break;
                case 0:
                    String msg = event.msg;
                    ToastUtils.show(activity, msg);
                    break;
                case 1:
                    ToastUtils.show(activity, R.string.update_password_success);
                    // The new password is stored in three places. The local record keeps its
                    // username, token, landing time and expiry from the existing record, and the
                    // device id and MAC address are read again.
                    UserManager.setPassword(newPassword);
                    SimpleUserLocalRecord record = UserRecordUtils.getRecord();
                    UserRecordUtils.saveRecord(record.getUsername(), newPassword, DeviceUtils.getDeviceId(activity),DeviceUtils.getMacAddress(activity), record.getToken(), record.getLandingTime(), record.getExpires());
                    AccountXmlUtils.saveAccount(UserManager.getInstance().username, newPassword, "");
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Not used by this screen.
     */
    @Override
    public void onSimpleSysUserEvent(SimpleSysUserEvent event) {
    }

    @Override
    public void onSysUserEvent(SysUserEvent event) {
        // The user name and id are stored only when the event carries a user. The reset screen
        // opens in every case, with the current phone number and status "modify", and this
        // activity then finishes.
        if(event != null && event.user != null) {
            UserSessionStore.setUserName(event.user.getUserName());
            UserSessionStore.setUserId(event.user.getId());
        }

        Intent intent = new Intent(getActivity(), FindPasswordByTelActivity.class);
        intent.putExtra("key_tel", UserManager.getInstance().tel);
        intent.putExtra("status", "modify");
        startActivity(intent);
        activity.finish();
    }
}
