package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.model.task.BmShareInfo;

import java.util.Map;

/**
 * An app's detail screen: the app's info, its peripheral info (gifts, trades, comments, tasks,
 * favourite), favouring it and sharing it. The detail screens name the results differently; each
 * result reaches the first of its names that the screen implements.
 */
public interface AppShareContract {

    interface View2 {
        default void onShareInfo(BmShareInfo shareInfo) {
            showShare(shareInfo);
        }

        default void showShare(BmShareInfo shareInfo) {
            shareLink(shareInfo);
        }

        default void shareLink(BmShareInfo shareInfo) {
        }

        /** info is null on a failure, whose message (or code) is msg. */
        default void onAppInfoLoaded(AppInfoEntity info, String msg) {
            onAppInfoResult(info, msg);
        }

        default void onAppInfoResult(AppInfoEntity info, String msg) {
        }

        default void onPeripheralInfo(PeripheralInformationEntity entity) {
            showPeripheralInfo(entity);
        }

        default void showPeripheralInfo(PeripheralInformationEntity entity) {
        }

        /** The answer to favouring (doFavorite) or unfavouring the app. */
        default void onFavoriteResult(DataObject result, boolean doFavorite) {
            onCollectResult(result, doFavorite);
        }

        default void onCollectResult(DataObject result, boolean collect) {
        }
    }

    interface Presenter {
        void getAppInfo(Map<String, Object> params);

        void getPeripheralInfo(Map<String, Object> params);

        void collect(Map<String, Object> params);

        void cancelCollect(Map<String, Object> params);

        void getShareInfo(Map<String, Object> params);

        default void getAppDetail(Map<String, Object> params) {
            getAppInfo(params);
        }

        default void getPeripheralInformation(Map<String, Object> params) {
            getPeripheralInfo(params);
        }

        default void addCollect(Map<String, Object> params) {
            collect(params);
        }
    }
}
