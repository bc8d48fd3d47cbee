package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;

import java.util.Map;

/** Setting the account name and password of an account that has none, then signing in with them. */
public interface SetAccountPwContract {
    interface View {
        void onLoginResult(BmUserInfo info);

        void onSetAccountSuccess();

        void onFailure(String msg);
    }

    interface Presenter {
        void setAccountPassword(Map<String, Object> params);

        void login(Map<String, Object> params);
    }
}
