/*
 * Declares what the main screens can be told and what their presenter can be asked: page switches,
 * adverts, common switches, user and recurring-user details, transaction returns, update checks,
 * VIP unread counts, push binding and receive status. The View's methods come in pairs that take
 * the same type, one name per screen. Every one has an empty default body, so a screen overrides
 * just the names it uses and the rest do nothing.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.CommonSwitchEntity;
import com.torvenix.pellanix.data.cashflow.VipUnreadSumBean;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.userinfo.BmReceiveStatus;
import com.torvenix.pellanix.data.model.userinfo.BmRecurringUserEntity;

import java.util.Map;

/**
 * The main screens and their presenter. The two main screens (MainActivity, MjbMainActivity) name
 * the same answers differently; each answer reaches both names, and a screen takes those it names.
 */
public interface MainContract {

    /**
     * Each answer reaches both names of its pair, so a screen that overrode both names would
     * handle the same answer twice.
     */
    interface View {
        default void onPageSwitchLoaded(PageSwitchBean pageSwitch) {
        }

        default void onPageSwitch(PageSwitchBean result) {
        }

        default void onUpdateChecked(UpdateVersion updateVersion) {
        }

        default void onUpdateVersion(UpdateVersion version) {
        }

        default void onVipUnreadLoaded(VipUnreadSumBean vipUnread) {
        }

        default void onVipUnreadSum(VipUnreadSumBean vipUnreadSumBean) {
        }

        default void onAdvLoaded(AdvContentData advContentData) {
        }

        default void onAdvData(AdvContentData result) {
        }

        default void onRecurringUserLoaded(BmRecurringUserEntity entity) {
        }

        default void onRecurringUser(BmRecurringUserEntity entity) {
        }

        default void onReceiveStatusLoaded(BmReceiveStatus status) {
        }

        default void onReceiveStatus(BmReceiveStatus result) {
        }

        default void onSwitchLoaded(CommonSwitchEntity entity) {
        }

        default void onCommonSwitch(CommonSwitchEntity commonSwitch) {
        }
    }

    interface Presenter {
        /**
         * Two overloads, with and without a parameter map. This interface does not fix the map's
         * keys, and requestUserInfo follows the same pattern.
         */
        void requestPageSwitch();

        void requestPageSwitch(Map<String, Object> params);

        void requestAdvData();

        void requestCommonSwitch(String keys);

        void requestUserInfo();

        void requestUserInfo(Map<String, Object> params);

        void requestRecurringUser(Map<String, Object> params);

        void requestTransactionReturn(Map<String, Object> params);

        void checkUpdate(String packageName, String channel, int versionCode);

        void requestVipUnread();

        void requestVipUnreadSum();

        void bindPushClient(String userId, String clientId);

        void requestReceiveStatus(Map<String, Object> params);
    }
}
