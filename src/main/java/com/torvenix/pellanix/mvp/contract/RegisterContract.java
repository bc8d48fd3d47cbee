package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.events.DataObjectEvent;

import java.util.Map;

/** Registration with a user name and password. */
public interface RegisterContract {

    interface View {
        /** Type 3 (user name registration); status 1 done, 0 refused (msg says why), -1 not reached. */
        void onRegisterEvent(DataObjectEvent event);

        void onRegisterError(String error);
    }

    interface Presenter {
        void registerByUsername(Map<String, Object> params);
    }
}
