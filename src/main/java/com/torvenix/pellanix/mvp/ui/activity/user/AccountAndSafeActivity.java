/*
 * Shows and edits the signed-in user's account settings: nickname, phone, password, real-name
 * status, and links to WeChat, QQ and Sina accounts. initData registers for EventBus events,
 * creates the Umeng API handle and the presenter, then wires throttled click handlers. onResume
 * redraws the status rows from UserManager, and onActivityResult applies what the name and
 * real-name sub-screens return. QQ and Sina binding run through the Umeng callback in authListener
 * into presenter calls. WeChat binding starts when a WXLoginEvent carries a code, continues with a
 * configuration fetch, and ends in onWeChatAuthInfo and onWeChatBindSuccess.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.WXLoginEvent;
import com.pellanix.basecommonlib.utils.CacheUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.model.Message;
import com.torvenix.pellanix.mvp.contract.ActivityContract;
import com.torvenix.pellanix.mvp.presenter.ActivityPresenter;
import com.torvenix.pellanix.mvp.ui.activity.AuthenticationMsgActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.torvenix.pellanix.util.JumpUtils;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the presenter's UserBindView callbacks, through which the presenter reports WeChat
 * configuration, WeChat bind success and QQ or Sina bind success back to this screen.
 */
public class AccountAndSafeActivity extends BamenActivity implements ActivityContract.UserBindView {

    @BindView(R.id.id_actionBar)
    BamenActionBar actionBar;


    @BindView(R.id.relative_user_name)
    RelativeLayout relativeUserName;
    /**
     * This id comes from a different R class than the other views; the binding class reads the
     * same id, so both places must change together.
     */
    @BindView(com.torvenix.gamevideo.R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.relative_user_phone)
    RelativeLayout relativeUserPhone;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.relative_change_password)
    RelativeLayout relativeChangePassword;
    @BindView(R.id.relative_weChat)
    RelativeLayout relativeWeChat;
    @BindView(R.id.tv_weChat_status)
    TextView tvWeChatStatus;
    @BindView(R.id.relative_qq)
    RelativeLayout relativeQq;
    @BindView(R.id.tv_qq_status)
    TextView tvQqStatus;
    @BindView(R.id.relative_sina)
    RelativeLayout relativeSina;
    @BindView(R.id.tv_sina_status)
    TextView tvSinaStatus;
    @BindView(R.id.relative_authentication)
    RelativeLayout relativeAuthentication;
    @BindView(R.id.tv_authentication_status)
    TextView tvAuthenticationStatus;
    @BindView(R.id.account_safe_point)
    ImageView accountSafePoint;
    /**
     * Stays hidden until refreshStatus finds a non-empty account_written_off_config preference; a
     * click opens that same value as a web page.
     */
    @BindView(R.id.id_tv_cancellation_account)
    LinearLayout tvCancellationAccount;
    //修改用户名
    public static final int REQUEST_UPDATE_NAME = 1002;
    //修改手机号
    private static final int REQUEST_UPDATE_PHONE = 1004;
    //修改密码
    private static final int REQUEST_CHANGE_PASSWORD = 1005;
    //实名认证
    private static final int REQUEST_REAL_NAME = 1006;
    //第三方账号绑定
    private UMShareAPI shareApi;
    /**
     * Created in initData; every bind request goes through it, and it answers through the
     * UserBindView callbacks below.
     */
    private ActivityContract.UserBindPresenter presenter;
    /**
     * Holds the last WeChat auth code received, or null before the first one; wxLoginEvent uses it
     * to drop a repeated code, and onWeChatAuthInfo sends it with the bind request.
     */
    private String wechatCode;

    /**
     * Registers with EventBus first so WXLoginEvent and Message events reach this screen; the
     * matching unregister is in onDestroy. shareApi and presenter are set before onClick so no
     * handler can run without them.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        shareApi = UMShareAPI.get(this);
        presenter = new ActivityPresenter(this, this);
        initActionBar();
        onClick();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume picks up changes made in screens started without a result,
        // such as BindTelActivity.
        refreshStatus();
    }

    /**
     * The red dot shows only while no phone is stored. Rows are only switched to the verified or
     * bound state here and never back, so a row already marked stays marked while this activity
     * lives.
     */
    private void refreshStatus() {
        if (TextUtils.isEmpty(UserManager.getUser().phone)) {
            accountSafePoint.setVisibility(View.VISIBLE);
        } else {
            accountSafePoint.setVisibility(View.GONE);
        }
        UserManager userData = UserManager.getUser();
        tvUserPhone.setText(StringUtils.hideTel(userData.phone));
        tvUserName.setText(userData.nickname);
        if (1 == UserManager.getAuthStatus()) {
            tvAuthenticationStatus.setText("已认证");
        }

        // A bound row is made unclickable so its bind flow cannot be started again.
        if (userData.wechatBound == 1) {
            relativeWeChat.setClickable(false);
            tvWeChatStatus.setText("已绑定");
        }
        if (userData.qqBound == 1) {
            relativeQq.setClickable(false);
            tvQqStatus.setText("已绑定");
        }
        if (userData.sinaBound == 1) {
            relativeSina.setClickable(false);
            tvSinaStatus.setText("已绑定");
        }
        if (!TextUtils.isEmpty(PreferenceUtils.getString("account_written_off_config"))) {
            tvCancellationAccount.setVisibility(View.VISIBLE);
        }
    }

    private void initActionBar() {
        actionBar.setActionBarBackgroundColor("#ffffff");
        actionBar.setBackBtnResource(com.torvenix.forum.R.drawable.back_black);
        actionBar.setMiddleTitle(R.string.account_and_safe, "#000000");
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Every result goes to Umeng first, whatever the code, so the QQ and Sina auth flows can
     * deliver their callbacks. Only RESULT_OK results are handled below, and the phone and
     * password codes have no case, so the phone row is redrawn by onResume and the Message event
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPDATE_NAME:
                    // A missing or empty updateName leaves the shown name unchanged.
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("updateName"))) {
                        String updateName = data.getStringExtra("updateName");
                        tvUserName.setText(updateName);
                    }

                    break;
                case REQUEST_REAL_NAME:
                    // Real-name success is recorded on screen, in two CacheUtils keys and in
                    // UserManager, so refreshStatus and later screens see the verified state.
                    tvAuthenticationStatus.setText("已认证");
                    CacheUtils.get(AccountAndSafeActivity.this).put("isAuthentication", String.valueOf(1));
                    CacheUtils.get(AccountAndSafeActivity.this).put("isIdAuthentication", "1");
                    UserManager.setAuthStatus(1);
                    UserManager.setIdAuthStatus(1);
                    break;
            }
        }
    }

    /**
     * Each row's clicks pass through throttleFirst(1, SECONDS): the first tap in a one-second
     * window is handled and the rest are dropped, so a double tap cannot open a screen or an auth
     * flow twice.
     */
    @SuppressLint("CheckResult")
    public void onClick() {
        //用户名
        RxView.clicks(relativeUserName).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onUserNameClick);
        RxView.clicks(relativeUserPhone).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPhoneClick);
        RxView.clicks(relativeChangePassword).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onChangePasswordClick);
        RxView.clicks(relativeWeChat).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onWeChatClick);
        RxView.clicks(relativeSina).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSinaClick);
        RxView.clicks(relativeQq).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onQqClick);
        RxView.clicks(relativeAuthentication).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onAuthenticationClick);
        RxView.clicks(tvCancellationAccount).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCancellationClick);

    }

    /**
     * With nameStatus equal to 2 the tap does nothing; any other value opens the name page (flag
     * 4) for a result.
     */
    private void onUserNameClick(Object o) throws Exception {
        if (UserManager.getUser().nameStatus != 2) {
            Intent intent = new Intent(AccountAndSafeActivity.this, UpdateUserInfoActivity.class);
            intent.putExtra("fragment_flag", 4);
            startActivityForResult(intent, REQUEST_UPDATE_NAME);
        }

    }

    /**
     * With a phone on record, the tap opens the change-phone page (flag 1). With none, it opens
     * BindTelActivity without a result, so the new number shows up through onResume or the Message
     * event.
     */
    private void onPhoneClick(Object o) throws Exception {

        if (!TextUtils.isEmpty(UserManager.getUser().phone)) {

            Intent intent = new Intent(AccountAndSafeActivity.this, UpdateUserInfoActivity.class);
            intent.putExtra("fragment_flag", 1);
            startActivityForResult(intent, REQUEST_UPDATE_PHONE);
        } else {
            startActivity(new Intent(this, BindTelActivity.class));
        }
    }

    private void onChangePasswordClick(Object o) throws Exception {
        Intent intent = new Intent(AccountAndSafeActivity.this, UpdateUserInfoActivity.class);
        intent.putExtra("fragment_flag", 3);
        startActivityForResult(intent, REQUEST_CHANGE_PASSWORD);
    }

    /**
     * Without the WeChat client installed, only a toast is shown. The bind then completes through
     * wxLoginEvent, because the switch in authListener's onComplete handles only qq and sina.
     */
    private void onWeChatClick(Object o) throws Exception {
        if (shareApi.isInstall(AccountAndSafeActivity.this, SHARE_MEDIA.WEIXIN)) {
            shareApi.getPlatformInfo(AccountAndSafeActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        } else {
            Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Unlike WeChat, Sina and QQ start with no install check; their result arrives in
     * authListener.
     */
    private void onSinaClick(Object o) throws Exception {
        shareApi.getPlatformInfo(AccountAndSafeActivity.this, SHARE_MEDIA.SINA, authListener);
    }

    private void onQqClick(Object o) throws Exception {
        shareApi.getPlatformInfo(AccountAndSafeActivity.this, SHARE_MEDIA.QQ, authListener);
    }

    /**
     * Verified users (status 1) see their stored details. Others go to RealNameActivity for a
     * result, so that REQUEST_REAL_NAME can mark them verified in onActivityResult.
     */
    private void onAuthenticationClick(Object o) throws Exception {
        if (1 == UserManager.getAuthStatus()) {
            startActivity(new Intent(AccountAndSafeActivity.this, AuthenticationMsgActivity.class));
        } else {
            Intent intent = new Intent(AccountAndSafeActivity.this, RealNameActivity.class);
            intent.putExtra("moduleCode", "common_real_name_type");
            intent.putExtra("authentication_type", UserManager.getAuthenticationType());
            startActivityForResult(intent, REQUEST_REAL_NAME);
        }
    }



    /**
     * Opens the URL stored in the account_written_off_config preference; the row is visible only
     * when that value is non-empty.
     */
    private void onCancellationClick(Object o) throws Exception{
        Bundle bundle = new Bundle();
        bundle.putString("url",PreferenceUtils.getString("account_written_off_config"));
        JumpUtils.openWebPage(this,bundle);
    }

    /**
     * 手机号变更后刷新显示
     */
    @Subscribe
    public void onEvent(Message message) {
        // Only Message events with status -1006 redraw the phone number; all others are ignored.
        if (message.getStatus() == -1006) {
            UserManager userData = UserManager.getUser();
            tvUserPhone.setText(StringUtils.hideTel(userData.phone));
        }
    }

    /**
     * Shared by the QQ, Sina and WeChat Umeng flows; onComplete, onError and onCancel each call
     * dismissProgress first.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissProgress();
            String nickname = data.get("name");
            String headImageUrl = data.get("iconurl");
            String sex = data.get("gender");
            String accessToken = data.get("access_token");
            // Starts from the signed parameter map and adds nickname, avatar and accessToken only
            // when the platform returned them.
            Map<String, Object> params = SignUtils.getSignParams(AccountAndSafeActivity.this);
            params.put("packageName", AppUtils.getPackageName(AccountAndSafeActivity.this));
            if (null != nickname) {
                params.put("nickname", nickname);
            }
            if (null != headImageUrl) {
                params.put("avatar", headImageUrl);
            }

            if (null != accessToken) {
                params.put("accessToken", accessToken);
            }
            // If expiration is missing or not a number, Long.parseLong throws (a null value raises
            // NumberFormatException), and the catch uses now plus 30 days: 30 × 24 × 3600 × 1000 =
            // 2,592,000,000 ms. The 30L literal keeps this product in long arithmetic, because it
            // is larger than the int maximum.
            String expirationTime;
            try {
                long expiration = Long.parseLong(data.get("expiration"));
                expirationTime = NumberUtils.formatDate(expiration);
            } catch (Exception e) {
                //未返回有效期时默认30天
                long expiraTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
                expirationTime = NumberUtils.formatDate(expiraTime);
            }
            params.put("expirationTime", expirationTime);
            params.put("token", UserManager.getUser().token);
            //0:女 1：男 -1：不返回
            if (sex != null) {
                if (sex.equals("男")) {
                    params.put("sex", 1);
                } else if (sex.equals("女")) {
                    params.put("sex", 0);
                } else {
                    params.put("sex", -1);
                }
            } else {
                params.put("sex", -1);
            }
            // The platform name selects the bind call. QQ's openid and Sina's id are both sent
            // under the key openId. Any other name, WeChat included, builds the parameters and
            // sends nothing.
            switch (platform.getName()) {
                case "qq":
                    String openId = data.get("openid");
                    if (null != openId) {
                        params.put("openId", openId);
                    }
                    presenter.bindQq("qq", params);
                    break;
                case "sina":
                    String id = data.get("id");
                    if (null != id) {
                        params.put("openId", id);
                    }
                    presenter.bindSina("sina", params);
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissProgress();
            ToastUtils.show(AccountAndSafeActivity.this, "绑定失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissProgress();
            ToastUtils.show(AccountAndSafeActivity.this, "取消绑定");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_and_safe;
    }

    /**
     * This is the second WeChat step, reached after getConfigurationInfo in wxLoginEvent. An empty
     * info ends the flow without a message; otherwise the stored wechatCode is sent together with
     * the configuration's state.
     */
    @Override
    public void onWeChatAuthInfo(ConfigurationInformationInfo info) {
        if (!ObjectUtils.isEmpty(info)) {
            Map<String, Object> params = SignUtils.getSignParams(this);
            params.put("code", wechatCode);
            params.put("state", info.getState());
            params.put("token", UserManager.getUser().token);
            params.put("packageName",AppUtils.getChannel(AccountAndSafeActivity.this));
            presenter.bindWeChat(params);
        }
    }

    /**
     * Besides marking the row bound and unclickable, this also writes isAuthentication as 1 into
     * CacheUtils, the same key the real-name result sets.
     */
    @Override
    public void onWeChatBindSuccess() {
        tvWeChatStatus.setText("已绑定");
        relativeWeChat.setClickable(false);
        UserManager.setWeChatBound(1);
        CacheUtils.get(AccountAndSafeActivity.this).put("isAuthentication", String.valueOf(1));
        ToastUtils.show(this, "微信认证成功~");
    }


    /**
     * Unknown types change nothing.
     */
    @Override
    public void onThirdPartyBindSuccess(String type) {
        switch (type) {
            case "qq":
                tvQqStatus.setText("已绑定");
                relativeQq.setClickable(false);
                UserManager.setQqBound(1);
                ToastUtils.show(this, "QQ绑定成功");
                break;
            case "sina":
                tvSinaStatus.setText("已绑定");
                relativeSina.setClickable(false);
                UserManager.setSinaBound(1);
                ToastUtils.show(this, "微博绑定成功");
                break;
            default:
                break;
        }
    }

    /**
     * This is the first WeChat step. An empty event or code shows a failure toast. A non-empty
     * code equal to the stored one is dropped, so a repeated event does not bind twice. A new code
     * is stored before the configuration request so that onWeChatAuthInfo can send it.
     */
    @Subscribe
    public void wxLoginEvent(WXLoginEvent wxLoginEvent) {
        dismissProgress();
        if (ObjectUtils.isEmpty(wxLoginEvent) || TextUtils.isEmpty(wxLoginEvent.getCode())) {
            ToastUtils.show(this, "绑定失败");
            return;
        }
        if (!TextUtils.isEmpty(wechatCode) && TextUtils.equals(wechatCode, wxLoginEvent.getCode()))
            return;
        wechatCode = wxLoginEvent.getCode();
        Map<String, Object> params = SignUtils.getSignParams(AccountAndSafeActivity.this);
        params.put("packageName", AppUtils.getChannel(AccountAndSafeActivity.this));
        presenter.getConfigurationInfo("wechat", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
