/*
 * Sends two requests to the user server through UserRequests.run, which hands each reply to the
 * main thread, or null if the request failed. Only status 1 counts as success; any other status,
 * or a null reply, becomes onFailure or a null login result.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.SetAccountPwContract;

import java.util.Map;

public class SetAccountPwPresenter implements SetAccountPwContract.Presenter {
    private final SetAccountPwContract.View view;

    public SetAccountPwPresenter(SetAccountPwContract.View view) {
        this.view = view;
    }

    @Override
    public void setAccountPassword(Map<String, Object> params) {
        UserRequests.run(ApiClient.getInstance().api().setAccountPassword(params), reply -> {
            if (reply != null && reply.getStatus() == 1) {
                view.onSetAccountSuccess();
            } else {
                // A null reply means the request itself failed, so there is no server message to
                // pass on.
                view.onFailure(reply == null ? null : reply.getMsg());
            }
        });
    }

    @Override
    public void login(Map<String, Object> params) {
        UserRequests.run(ApiClient.getInstance().api().login(params),
                reply -> view.onLoginResult(reply != null && reply.getStatus() == 1 ? reply.getContent() : null));
    }
}
