/*
 * Keeps the profile screen in step with UserManager. showUser copies the stored user into the rows
 * on each resume, so edits made on other screens appear on return. Avatar and birthday are changed
 * here: send stores the pending change and asks the presenter. onSimpleSysUserEvent then writes
 * the value into UserManager and redraws, but only when the reply's status is 1. Other rows hand
 * off to UpdateUserInfoActivity, SetAccountPwActivity or RealNameActivity, and logout clears the
 * session fields before closing.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.imageloader.ImageLoader;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.NicknameContract;
import com.torvenix.pellanix.mvp.presenter.NicknamePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.dialog.CustomAvatarDialog;
import com.torvenix.pellanix.mvp.ui.dialog.HeadIconSelectorDialog;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.torvenix.pellanix.widget.UserInfoItem;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's profile: avatar, account name, nickname, sex, birthday, phone and password. Each row
 * opens its edit (the profile edits on UpdateUserInfoActivity); the avatar is chosen from the
 * server's default avatars; the birthday from a date picker. The rows are read again from
 * UserManager on every resume. Log out ends the session and closes the screen.
 */
public class UserInfoActivity extends BamenActivity implements NicknameContract.UpdateView {
    /**
     * Change types passed to the presenter and checked when its reply comes back; any type other
     * than TYPE_AVATAR is applied as the birthday.
     */
    private static final int TYPE_AVATAR = 2;
    private static final int TYPE_BIRTHDAY = 4;

    @BindView(R.id.id_bab_activity_userInfo_actionBar) BamenActionBar actionBar;
    @BindView(R.id.id_uit_activity_userInfo_updateUsername) UserInfoItem updateUsernameItem;
    @BindView(R.id.id_uit_activity_userInfo_updateNickname) UserInfoItem updateNicknameItem;
    @BindView(R.id.id_uit_activity_userInfo_updateSex) UserInfoItem updateSexItem;
    @BindView(R.id.id_uit_activity_userInfo_updateBirthday) UserInfoItem updateBirthdayItem;
    @BindView(R.id.id_iv_activity_userInfo_headIcon) ImageView headIconIv;
    @BindView(R.id.id_ll_activity_userInfo_userInfoContainer) LinearLayout userInfoContainer;
    @BindView(R.id.id_tv_activity_setting_logout) LinearLayout logoutBtn;
    @BindView(R.id.relative_user_phone) RelativeLayout relativeUserPhone;
    @BindView(R.id.tv_user_phone) TextView tvUserPhone;
    @BindView(R.id.account_safe_point) ImageView accountSafePoint;
    @BindView(R.id.relative_change_password) RelativeLayout relativeChangePassword;
    @BindView(R.id.relative_weChat) RelativeLayout relativeWeChat;
    @BindView(R.id.tv_weChat_status) TextView tvWeChatStatus;
    @BindView(R.id.relative_authentication) RelativeLayout relativeAuthentication;
    @BindView(R.id.tv_authentication_status) TextView tvAuthenticationStatus;

    private NicknameContract.Presenter presenter;
    /** The change sent last (avatar or birthday) and its value, kept when the server takes it. */
    private int pendingType;
    /**
     * Only one change is tracked, so a second send before the reply overwrites it.
     */
    private String pendingValue;
    /**
     * Kept so the choice callback can dismiss the dialog that invoked it.
     */
    private CustomAvatarDialog avatarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        presenter = new NicknamePresenter(this);
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setMiddleTitle(R.string.user_info, "#000000");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        // UpdateUserInfoActivity forwards FLAG_PHONE straight to BindTelActivity.
        relativeUserPhone.setOnClickListener(v -> openEdit(UpdateUserInfoActivity.FLAG_PHONE));
        relativeChangePassword.setOnClickListener(v -> openEdit(UpdateUserInfoActivity.FLAG_PASSWORD));
        relativeAuthentication.setOnClickListener(this::onAuthenticationClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        UserManager user = UserManager.getUser();
        updateUsernameItem.setValue(user.username);
        updateNicknameItem.setValue(user.nickname);
        // Sex is stored as a string: "1" shows male, "0" shows female, and anything else, null
        // included, shows a blank value.
        updateSexItem.setValue("1".equals(user.sex) ? getString(R.string.male)
                : "0".equals(user.sex) ? getString(R.string.female) : "");
        updateBirthdayItem.setValue(user.birthday);
        tvUserPhone.setText(StringUtils.hideTel(user.phone));
        // The warning dot shows only while no phone is stored.
        accountSafePoint.setVisibility(TextUtils.isEmpty(user.phone) ? View.VISIBLE : View.GONE);
        tvWeChatStatus.setText(user.wechatBound == 1 ? R.string.bound : R.string.unbound);
        tvAuthenticationStatus.setText(UserManager.getAuthStatus() == 1 ? R.string.authenticated : R.string.unauthenticated);
        // With no avatar URL, the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(user.avatar)) {
            headIconIv.setContentDescription(user.avatar);
            ImageLoader.loadCircleImage(this, user.avatar, headIconIv, R.drawable.user_account_avatar_placeholder);
        }
    }

    /**
     * Handles the row taps by view id; ids not listed do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_uit_activity_userInfo_updateUsername:
                // When nameStatus is 2 the account row ignores the tap. Otherwise the current
                // account and password go to SetAccountPwActivity as the old values.
                if (UserManager.getUser().nameStatus != 2) {
                    Intent intent = new Intent(this, SetAccountPwActivity.class);
                    intent.putExtra(SetAccountPwActivity.KEY_OLD_ACCOUNT, UserManager.getUser().username);
                    intent.putExtra(SetAccountPwActivity.KEY_OLD_PASSWORD, UserManager.getUser().password);
                    startActivity(intent);
                }
                break;
            case R.id.id_uit_activity_userInfo_updateNickname:
                openEdit(UpdateUserInfoActivity.FLAG_NAME);
                break;
            case R.id.id_uit_activity_userInfo_updateSex:
                openEdit(UpdateUserInfoActivity.FLAG_SEX);
                break;
            case R.id.id_uit_activity_userInfo_updateBirthday:
                chooseBirthday();
                break;
            case R.id.id_ll_activity_userInfo_userInfoContainer:
                // A new dialog is built on each tap and stored for onAvatarChoice.
                avatarDialog = new CustomAvatarDialog(this, this::onAvatarChoice);
                avatarDialog.show();
                break;
            case R.id.id_tv_activity_setting_logout:
                logout();
                break;
        }
    }

    private void openEdit(int flag) {
        Intent intent = new Intent(this, UpdateUserInfoActivity.class);
        intent.putExtra("fragment_flag", flag);
        startActivity(intent);
    }

    private void onAuthenticationClick(View v) {
        // An authenticated user (status 1) gets no page. Otherwise the real-name page opens with
        // the stored authentication type.
        if (UserManager.getAuthStatus() != 1) {
            Intent intent = new Intent(this, RealNameActivity.class);
            intent.putExtra("moduleCode", "common_real_name_type");
            intent.putExtra("authentication_type", UserManager.getAuthenticationType());
            startActivity(intent);
        }
    }

    private void onAvatarChoice(View v) {
        avatarDialog.dismiss();
        // Every choice closes the dialog; only the default-avatar option goes on to a request.
        if (v.getId() == R.id.select_default_dialog) {
            loadDefaultHeads();
        }
    }

    private void loadDefaultHeads() {
        Map<String, Object> params = SignUtils.getPublicParams(this);
        ApiClient.getInstance().api().defaultHeads(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // A status other than 1, or missing content, shows the server's message. A
                    // failed request shows the network error text.
                    if (reply.getStatus() != 1 || reply.getContent() == null) {
                        ToastUtils.show(this, reply.getMsg());
                        return;
                    }
                    HeadIconSelectorDialog dialog = new HeadIconSelectorDialog(this, reply.getContent());
                    // The picked avatar URL is sent as a TYPE_AVATAR change.
                    dialog.setOnSelectListener(url -> send(TYPE_AVATAR, url));
                    dialog.show();
                }, error -> ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err));
    }

    private void chooseBirthday() {
        Calendar now = Calendar.getInstance();
        // The picker opens on today's date. Its month is zero-based, so picking 5 March 2001
        // yields month 2 and the value "2001-03-05".
        new DatePickerDialog(this, (picker, year, month, day) ->
                send(TYPE_BIRTHDAY, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void send(int type, String value) {
        // The pending change is recorded before the request, so the reply handler knows what to
        // store.
        pendingType = type;
        pendingValue = value;
        presenter.updateInfo(type, value);
        showProgressDialog(getString(R.string.loading));
    }

    @Override
    public void onSimpleSysUserEvent(SimpleSysUserEvent event) {
        // The progress dialog closes whatever the status.
        dismissProgressDialog();
        // Status 1 commits the pending value locally and redraws. Status 0 shows the server
        // message, and any other status is treated as a network failure.
        if (event.status == 1) {
            if (pendingType == TYPE_AVATAR) {
                UserManager.setAvatar(pendingValue);
            } else {
                UserManager.setBirthday(pendingValue);
            }
            showUser();
        } else if (event.status == 0) {
            ToastUtils.show(this, event.msg);
        } else {
            ToastUtils.show(this, com.torvenix.basecommonres.R.string.network_err);
        }
    }

    private void logout() {
        // Clears both the stored session and the shared AppConstants token. It then posts a sticky
        // LoginComplete(false), so screens that subscribe later also see the logout.
        UserManager.setLogin(false);
        UserManager.setToken(null);
        UserManager.setUserId(-1);
        AppConstants.token = null;
        EventBus.getDefault().postSticky(new LoginComplete(false));
        finish();
    }

    /**
     * The presenter's other results are not used on this screen.
     */
    @Override
    public void onDataObjectEvent(DataObjectEvent event) {
    }

    @Override
    public void onSysUserEvent(SysUserEvent event) {
    }
}
