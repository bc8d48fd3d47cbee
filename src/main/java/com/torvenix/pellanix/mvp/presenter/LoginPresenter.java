/*
 * Routes login, onekeyRegister and user info through request, which runs the Rx call on the io
 * scheduler and delivers on the main thread to one view callback per request. That callback gets
 * the content on status 1 and null otherwise. A refused reply is also toasted and passed to
 * onTipMessage first, while an Rx error gives null silently. Authentication is checked separately
 * and hands the view the whole reply. The push binding reuses MainPresenter's endpoint and ignores
 * its outcome.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.LoginContract;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Requests of LoginContract on the user server; a refused request hands on null and its message. */
public class LoginPresenter implements LoginContract.Presenter {

    private final Context context;
    private final LoginContract.View view;

    public LoginPresenter(Context context, LoginContract.View view) {
        this.context = context;
        this.view = view;
    }

    private <T> void request(Observable<DataObject<T>> request, Consumer<T> content) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // A status 1 reply passes its content even when that content is null, so each
                    // view callback must accept null on success as well.
                    if (reply.getStatus() == 1) {
                        content.accept(reply.getContent());
                    } else {
                        ToastUtils.show(context, reply.getMsg());
                        view.onTipMessage(reply.getMsg());
                        // Called after the toast and onTipMessage, so the view hears the message
                        // before the null result.
                        content.accept(null);
                    }
                }, error -> content.accept(null));
    }

    @Override
    public void login(Map<String, Object> params) {
        request(ApiClient.getInstance().api().login(params), view::onLoginSuccess);
    }

    @Override
    public void onekeyRegister(Map<String, Object> params) {
        request(ApiClient.getInstance().api().onekeyRegister(params), view::onOnekeyRegisterSuccess);
    }

    @Override
    public void getUserInfo(Map<String, Object> params) {
        request(ApiClient.getInstance().api().userInfo(params), view::onUserInfoLoaded);
    }

    @Override
    public void uploadPushClientId(String userId, String clientId) {
        // Uses MainPresenter's Retrofit interface for the push binding endpoint. Both callbacks
        // are empty, so neither success nor failure is reported.
        StoreRetrofit.api(MainPresenter.MainApi.class).bindPush(userId, clientId).enqueue(new Callback<DataObject<Object>>() {
            @Override
            public void onResponse(Call<DataObject<Object>> call, Response<DataObject<Object>> response) {
            }

            @Override
            public void onFailure(Call<DataObject<Object>> call, Throwable t) {
            }
        });
    }

    @Override
    public void checkAuthentication(Context context, Map<String, Object> params) {
        // The view gets the whole reply when status is 1, so it can read more than the content. A
        // refused reply or an error both give null and show no toast.
        ApiClient.getInstance().api().authenticationStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> view.onAuthenticationLoaded(reply.getStatus() == 1 ? reply : null),
                        error -> view.onAuthenticationLoaded(null));
    }
}
