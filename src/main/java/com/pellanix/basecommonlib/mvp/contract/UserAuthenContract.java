package com.pellanix.basecommonlib.mvp.contract;

import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;

import java.util.Map;

/**
 * Asks the server for the user's real-name state in one module.
 */
public interface UserAuthenContract {

    interface View {
        /** The state for the module; null when it could not be had. */
        void onUserAuthen(ModuleUserAuthenBean bean, String moduleCode);
    }

    interface Presenter {
        /** Requests the state; params carry the token, packageName and moduleCode. */
        void getUserAuthen(Map<String, Object> params);
    }
}
