/*
 * Resets a password on the user server with the signed public parameters plus the account, code
 * and new password, and passes the outcome to the view.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.ResetPasswordContract;

import java.util.Map;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {
    private final ResetPasswordContract.View view;

    public ResetPasswordPresenter(ResetPasswordContract.View view) {
        this.view = view;
    }

    @Override
    public void resetPassword(String code, String password, String account, String status) {
        // Takes the application context, so the presenter needs no context of its own.
        Map<String, Object> params = SignUtils.getPublicParams(AppConstants.getAppContext());
        params.put("account", account);
        params.put("code", code);
        params.put("password", password);
        // The status field is sent only when it is non-null; otherwise the request carries no
        // status key.
        if (status != null) {
            params.put("status", status);
        }
        UserRequests.run(ApiClient.getInstance().api().resetPassword(params),
                reply -> view.onResetPassword(UserRequests.event(6, reply)));
    }
}
