/*
 * Decides in onCreate whether to pass at once, cancel, or ask the server through
 * UserAuthenPresenter, whose reply arrives in onUserAuthen. An unauthenticated reply shows a
 * confirm dialog that either cancels or opens the real-name screen for a result, and
 * onActivityResult then passes or cancels. The awaitingRealName flag is saved with the instance
 * state so a recreated screen waits for that result instead of starting the checks again.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.mvp.contract.UserAuthenContract;
import com.pellanix.basecommonlib.mvp.presenter.UserAuthenPresenter;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;

import java.util.Map;

/**
 * A see-through screen that lets an action through only for a real-name authenticated user.
 * Started for a result with the extra "moduleCode" (e.g. "reward_real_name_type") and any extras
 * the caller wants back. It finishes with RESULT_OK and those extras when the user is
 * authenticated for the module, after authenticating if asked; otherwise with RESULT_CANCELED.
 */
public class RealAuthenticationNewDialog extends Activity implements UserAuthenContract.View {

    /**
     * Matched in onActivityResult to pick out the real-name screen's result.
     */
    private static final int REQUEST_REAL_NAME = 1;

    private String moduleCode;
    /**
     * Stays -1 until the server reply sets it; passed on to the real-name screen.
     */
    private int authenticationType = -1;
    private boolean awaitingRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the see-through window takes effect.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        moduleCode = getIntent().getStringExtra("moduleCode");
        // Recreated while the real-name screen is open: skip every check and wait for its result
        // in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getBoolean("awaitingRealName")) {
            awaitingRealName = true;
            return;
        }
        UserManager user = UserManager.getInstance();
        if (!user.isLogin) {
            ToastUtils.show(this, getString(R.string.bcl_login_first));
            cancel();
            return;
        }
        // A locally known status of 1 passes without a server call.
        if (UserManager.getAuthStatus() == 1) {
            pass();
            return;
        }
        Map<String, Object> params = SignUtils.getPublicParams(this);
        // A null token or module code is sent as an empty string.
        params.put("token", user.token == null ? "" : user.token);
        params.put("packageName", AppUtils.getPackageName(this));
        params.put("moduleCode", moduleCode == null ? "" : moduleCode);
        new UserAuthenPresenter(this, this).getUserAuthen(params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("awaitingRealName", awaitingRealName);
    }

    /** The message asking for authentication. */
    protected int promptMessage() {
        return R.string.bcl_real_name_reward;
    }

    @Override
    public void onUserAuthen(ModuleUserAuthenBean bean, String code) {
        // A null reply counts as a network failure and finishes with RESULT_CANCELED.
        if (bean == null) {
            ToastUtils.show(this, getString(R.string.bcl_network_error));
            cancel();
            return;
        }
        if (bean.getStatus() == 1) {
            pass();
            return;
        }
        authenticationType = bean.getType();
        CommonDialog dialog = DialogUtils.createConfirmDialog(this, getString(R.string.bcl_real_name_title),
                getString(promptMessage()), getString(R.string.bcl_dialog_cancel), getString(R.string.bcl_real_name_go),
                (d, which) -> {
                    if (which == CommonDialog.BUTTON_RIGHT) {
                        // Set before navigating so a recreation in between still knows to wait.
                        awaitingRealName = true;
                        ARouter.getInstance().build("/app/RealNameActivity")
                                .withString("moduleCode", moduleCode)
                                .withInt("authentication_type", authenticationType)
                                .navigation(this, REQUEST_REAL_NAME);
                    } else {
                        cancel();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        // Back on the dialog also finishes this screen; without it the see-through screen would
        // stay open with nothing on it.
        dialog.setOnCancelListener(d -> cancel());
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored; any result but RESULT_OK, such as backing out of the
        // real-name screen, cancels.
        if (requestCode == REQUEST_REAL_NAME) {
            if (resultCode == RESULT_OK) {
                pass();
            } else {
                cancel();
            }
        }
    }

    /** Finishes with RESULT_OK, handing back the extras this screen was started with. */
    private void pass() {
        Intent result = new Intent();
        // Copies every starting extra back, moduleCode included, so the caller gets what it sent.
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
