/*
 * Sends the find-password SMS code and verifies it, each request built on a fresh map of public
 * parameters. UserRequests.event tags the reply with 1 for sending and 2 for verifying, so the
 * view's single onDataEvent can tell them apart.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.FindPasswordContract;

import java.util.Map;

public class FindPasswordPresenter implements FindPasswordContract.Presenter {
    private final FindPasswordContract.View view;

    public FindPasswordPresenter(FindPasswordContract.View view) {
        this.view = view;
    }

    @Override
    public void sendCode(String account) {
        Map<String, Object> params = SignUtils.getPublicParams(AppConstants.getAppContext());
        params.put("mobile", account);
        // Only the send request states its purpose; the verify request carries account and code
        // alone.
        params.put("identityType", "findPassword");
        UserRequests.run(ApiClient.getInstance().api().sendSmsCode(params),
                reply -> view.onDataEvent(UserRequests.event(1, reply)));
    }

    @Override
    public void verifyCode(String account, String code) {
        Map<String, Object> params = SignUtils.getPublicParams(AppConstants.getAppContext());
        params.put("account", account);
        params.put("code", code);
        UserRequests.run(ApiClient.getInstance().api().verifyCode(params),
                reply -> view.onDataEvent(UserRequests.event(2, reply)));
    }
}
