package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;

import java.util.Map;

/** Sign-in with a phone number and the code sent to it; a new number gets an account. */
public interface VerificationCodeLoginContract {

    interface View {
        void onSendCodeSuccess();

        void resendVerificationCode();

        void onRequestFailed();

        /** The session and the user of a sign-in. */
        void handleUserInfo(BmUserInfo info);

        void showError(String msg);
    }

    interface Presenter {
        void getVerificationCode(Map<String, Object> params);

        void verificationCodeLogin(Map<String, Object> params);
    }
}
