/*
 * Loads real-name data, requests an SMS code and submits the real-name check, reporting each
 * result to the view. All three run through UserRequests.run, where a null reply is treated as a
 * failed request. The context is used only to show the server's reason when a check is refused.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.RealNameContract;

import java.util.Map;

public class RealNamePresenter implements RealNameContract.Presenter {
    private final Context context;
    private final RealNameContract.View view;

    public RealNamePresenter(Context context, RealNameContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getUserIdInfo(Map<String, Object> params) {
        UserRequests.run(ApiClient.getInstance().api().realNameInfo(params),
                reply -> view.onUserInfoLoaded(reply != null && reply.getStatus() == 1 ? reply.getContent() : null));
    }

    @Override
    public void requestSmsCode(Map<String, Object> params) {
        UserRequests.run(ApiClient.getInstance().api().sendSmsCode(params),
                reply -> view.onSendCodeResult(UserRequests.event(1, reply)));
    }

    /** A refused check shows the server's reason. */
    @Override
    public void realNameAuthentication(Map<String, Object> params) {
        UserRequests.run(ApiClient.getInstance().api().realNameAuthenticate(params), reply -> {
            boolean success = reply != null && reply.getStatus() == 1;
            // A refusal with no reply, or with an empty message, shows no toast, but the view
            // still receives false.
            if (!success && reply != null && !TextUtils.isEmpty(reply.getMsg())) {
                ToastUtils.show(context, reply.getMsg());
            }
            view.onAuthResult(success);
        });
    }
}
