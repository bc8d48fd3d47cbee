package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

/** A paged list of apps (a special topic's games) with its loading, empty and failure states. */
public interface AppDetailContract {

    interface View2 {
        void setPresenter(Object presenter);

        void showLoading();

        void showError(String msg);

        void showNoData();

        void showNetworkError();

        void onLoadMoreFailed();

        void onLoadMoreEnd();

        /** A page of apps: the first one (isRefresh) replaces the list. */
        void showAppList(boolean isRefresh, List<AppInfoEntity> data);

        <T> AutoDisposeConverter<T> bindAutoDispose();
    }

    interface Presenter {
        /** A page (pageNum, pageSize) of the apps of a data set (dataId). */
        void loadAppList(Map<String, Object> params);
    }
}
