package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;

import java.util.Map;

/** Binding third-party accounts (WeChat, QQ, Sina) to the signed-in user. */
public interface ActivityContract {
    interface UserBindView {
        default void onWeChatAuthInfo(ConfigurationInformationInfo info) {
            submitWeChatInfo(info);
        }

        default void onWeChatBindSuccess() {
            onWeChatAuthSuccess();
        }

        /** type is the one given to bindQq or bindSina. */
        default void onThirdPartyBindSuccess(String type) {
        }

        /** The names the in-app browser gives onWeChatAuthInfo and onWeChatBindSuccess. */
        default void submitWeChatInfo(ConfigurationInformationInfo info) {
        }

        default void onWeChatAuthSuccess() {
        }
    }

    interface UserBindPresenter {
        void getConfigurationInfo(String platform, Map<String, Object> params);

        default void getConfigurationInformation(String platform, Map<String, Object> params) {
            getConfigurationInfo(platform, params);
        }

        void bindWeChat(Map<String, Object> params);

        void bindQq(String type, Map<String, Object> params);

        void bindSina(String type, Map<String, Object> params);
    }
}
