package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.home.BmAppInfo;

/** The course tab's home info: asked by its type, shown with the user's head image. */
public interface HomeContract {

    interface View2 {
        void showAppInfo(BmAppInfo appInfo);
    }

    interface Presenter {
        void loadData(int type);
    }
}
