package com.torvenix.pellanix.mvp.contract;

import android.app.Application;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.home.BmHomeActivityInfo;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.task.TaskReceiveInfo;
import com.torvenix.pellanix.data.model.task.UserSignInfo;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

/** The home tab's recommend page: template pages, app pages, category modules, sign-in state. */
public interface HomeContract2 {

    interface View {
        <T> AutoDisposeConverter<T> bindAutoDispose();

        /** A page of templates; isRefresh for the first page. */
        void setHomeData(boolean isRefresh, int totalPage, List<BmHomeNewTemplates> data);

        void setAppListData(List<AppInfoEntity> apps);

        void noHomeMoreData();

        void noAppStoreData();

        void homeDataLoadFailed();

        void appDataLoadFailed();

        /** A page of a category module's apps, with the request's page, size and data id. */
        void setCategoryData(int position, Object pageNum, Object pageSize, Object dataId, DataObject<List<AppInfoEntity>> apps);

        void showLoadingView();

        void showErrorView(String error);

        void showNoDataView();

        /** The sign-in state, or null when it could not be had. */
        void setUserSignInfo(UserSignInfo info);

        /** The task reward state, or null when there is none. */
        void setTaskReceiveInfo(TaskReceiveInfo info);

        /** The activity's state, or null when it could not be had. */
        void setHomeActivityInfo(BmHomeActivityInfo activityInfo);
    }

    interface Presenter {
        /** A page ("pageNum", from 1) of templates. */
        void getHomeData(Map<String, Object> params);

        /** A page ("pageNum", "pageSize", "dataId") of the app list that ends the templates. */
        void getAppList(Map<String, Object> params);

        void getCategoryData(int position, Map<String, Object> params);

        void getActivityInfo(Map<String, Object> params);

        /** Posts the floating button's info as a sticky event. */
        void getSuspensionBallInfo(Map<String, Object> params);

        void getUserSignInfo(Map<String, Object> params);

        void getTaskReceiveInfo(Map<String, Object> params);

        void reportDownload(Map<String, Object> params);

        /** Keeps a page of templates in the disk cache, read at the next start. */
        void saveHomeCache(Application application, String key, List<BmHomeNewTemplates> data);
    }
}
