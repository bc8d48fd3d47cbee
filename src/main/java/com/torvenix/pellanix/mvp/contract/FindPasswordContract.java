package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.events.DataObjectEvent;

/** Password recovery by a code sent to an e-mail address or phone. */
public interface FindPasswordContract {
    interface View {
        /** type 1: the code was sent; type 2: the code was checked. */
        void onDataEvent(DataObjectEvent event);
    }

    interface Presenter {
        void sendCode(String account);

        void verifyCode(String account, String code);
    }
}
