package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;
import com.torvenix.pellanix.data.model.userinfo.OnekeyRegisterEntity;

import java.util.Map;

/** Sign-in with an account and password, one-key registration, and the signed-in user's details. */
public interface LoginContract {

    interface View {
        /** A message of the server about a refused request. */
        void onTipMessage(String message);

        void onConfigLoaded(ConfigurationInformationInfo config);

        /** The account made by one-key registration; null when refused. */
        void onOnekeyRegisterSuccess(OnekeyRegisterEntity entity);

        /** The session of a sign-in; null when refused. */
        void onLoginSuccess(BmUserInfo bmUserInfo);

        /** The signed-in user's details; null when they could not be had. */
        void onUserInfoLoaded(BmNewUserInfo model);

        /** Whether the user's real name is checked (content 1); null when unknown. */
        void onAuthenticationLoaded(DataObject<Integer> object);
    }

    interface Presenter {
        void login(Map<String, Object> params);

        void onekeyRegister(Map<String, Object> params);

        void getUserInfo(Map<String, Object> params);

        void uploadPushClientId(String userId, String clientId);

        void checkAuthentication(Context context, Map<String, Object> params);
    }
}
