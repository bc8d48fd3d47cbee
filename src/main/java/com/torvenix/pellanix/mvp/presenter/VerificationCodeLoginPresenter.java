/*
 * Both requests run on RxJava's io scheduler and are observed on the Android main thread, so the
 * view and the toast are touched only there. Status 1 leads to each request's success callback.
 * Any other status, or a stream error, goes through refused.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.VerificationCodeLoginContract;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Sends sign-in codes and signs in with them on the user server; a refusal is shown as a toast. */
public class VerificationCodeLoginPresenter implements VerificationCodeLoginContract.Presenter {

    private final Context context;
    private final VerificationCodeLoginContract.View view;

    public VerificationCodeLoginPresenter(Context context, VerificationCodeLoginContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Shared failure path: the same message goes to a toast, then to showError, then to
     * onRequestFailed, in that order. For a stream error it is the throwable's message, which may
     * be null.
     */
    private void refused(String msg) {
        ToastUtils.show(context, msg);
        view.showError(msg);
        view.onRequestFailed();
    }

    @Override
    public void getVerificationCode(Map<String, Object> params) {
        ApiClient.getInstance().api().sendSmsCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // Only status 1 counts as sent; otherwise the server's message is shown.
                    if (reply.getStatus() == 1) {
                        view.onSendCodeSuccess();
                    } else {
                        refused(reply.getMsg());
                    }
                }, error -> refused(error.getMessage()));
    }

    @Override
    public void verificationCodeLogin(Map<String, Object> params) {
        ApiClient.getInstance().api().smsLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (reply.getStatus() == 1) {
                        // The reply content is handed on as it is, with no null check here.
                        view.handleUserInfo(reply.getContent());
                    } else {
                        refused(reply.getMsg());
                    }
                }, error -> refused(error.getMessage()));
    }
}
