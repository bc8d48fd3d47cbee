/*
 * Sends the user-name registration on the io scheduler and delivers the outcome to the view on the
 * main thread.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.http.ApiClient;
import com.torvenix.pellanix.mvp.contract.RegisterContract;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Registers a user name on the user server; the answer goes back as a type 3 DataObjectEvent. */
public class RegisterPresenter implements RegisterContract.Presenter {

    private final RegisterContract.View view;

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
    }

    @Override
    public void registerByUsername(Map<String, Object> params) {
        ApiClient.getInstance().api().register(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> view.onRegisterEvent(new DataObjectEvent(3, reply.getStatus() == 1 ? 1 : 0, reply.getMsg())),
                        error -> view.onRegisterEvent(new DataObjectEvent(3, -1, error.getMessage())));
    }
}
