/*
 * Re-sends the saved account's name and password to the login API at each start command and, on a
 * status-1 reply that carries a token, stores that token both in AppConstants.token and through
 * UserManager.setToken. Each start stops itself by its own startId, either at once when there is
 * nothing to send or once the reply or the error arrives, so overlapping starts do not end each
 * other's work.
 */
package com.torvenix.pellanix.mvp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.pellanix.http.ApiClient;

import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Started with the app: signs the saved account in again, so that its session token is fresh.
 * A refused sign-in leaves the saved session as it was. Stops when the answer came.
 */
public class LoginService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UserManager user = UserManager.getInstance();
        // Nothing is sent unless the user is logged in with both a name and a password; stopping
        // by startId keeps any later start alive.
        if (!user.isLogin || TextUtils.isEmpty(user.username) || TextUtils.isEmpty(user.password)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Map<String, Object> params = SignUtils.getLoginParams(this);
        params.put("accountNumber", user.username);
        params.put("password", user.password);
        // subscribeOn(io) runs the request off the main thread, and with no observeOn the reply
        // and error handlers run off it too.
        ApiClient.getInstance().api().login(params)
                .subscribeOn(Schedulers.io())
                .subscribe(reply -> {
                    // Each link of the reply is checked for null, so a partial or refused reply
                    // leaves the old token in both places.
                    if (reply.getStatus() == 1 && reply.getContent() != null && reply.getContent().getUserToken() != null) {
                        String token = reply.getContent().getUserToken().getToken();
                        AppConstants.token = token;
                        UserManager.setToken(token);
                    }
                    stopSelf(startId);
                }, error -> stopSelf(startId));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
