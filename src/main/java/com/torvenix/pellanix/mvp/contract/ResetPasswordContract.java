package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.events.DataObjectEvent;

/** Setting a new password after a recovery code was checked. */
public interface ResetPasswordContract {
    interface View {
        /** type 6: the reset's outcome. */
        void onResetPassword(DataObjectEvent event);
    }

    interface Presenter {
        void resetPassword(String code, String password, String account, String status);
    }
}
