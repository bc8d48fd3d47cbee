package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;

import java.util.Map;

/** Binding third-party accounts (WeChat, QQ, Sina) to the signed-in user. */
public interface ActivityContract {
    interface UserBindView {
        void onWeChatAuthInfo(ConfigurationInformationInfo info);

        void onWeChatBindSuccess();

        /** type is the one given to bindQq or bindSina. */
        void onThirdPartyBindSuccess(String type);
    }

    interface UserBindPresenter {
        void getConfigurationInfo(String platform, Map<String, Object> params);

        void bindWeChat(Map<String, Object> params);

        void bindQq(String type, Map<String, Object> params);

        void bindSina(String type, Map<String, Object> params);
    }
}
