package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

/** The H5 games page: its templates, page by page. */
public interface H5GameHomeContract {

    interface H5GameHomeView {
        <T> AutoDisposeConverter<T> bindAutoDispose();

        /** A page's templates; firstPage replaces the list, other pages are appended. */
        void showHomeData(boolean firstPage, int currentPage, List<BmHomeNewTemplates> templates);

        void showLoading();

        void showLoadFailure(String msg);

        void showEmpty();

        void showLoadMoreFailed();

        void showLoadMoreEnd();
    }

    interface Presenter {
        /** Loads the page "pageNum" (from 1). */
        void loadHomeData(Map<String, Object> params);
    }
}
