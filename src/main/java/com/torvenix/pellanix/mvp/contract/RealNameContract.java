package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;

import java.util.Map;

/** The real-name check: the name and ID held, an SMS code, and the check itself. */
public interface RealNameContract {
    interface View {
        void onSendCodeResult(DataObjectEvent event);

        void onAuthResult(boolean success);

        void onUserInfoLoaded(BmUserIDInfo info);
    }

    interface Presenter {
        void getUserIdInfo(Map<String, Object> params);

        void requestSmsCode(Map<String, Object> params);

        void realNameAuthentication(Map<String, Object> params);
    }
}
