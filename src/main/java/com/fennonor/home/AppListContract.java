package com.fennonor.home;

import android.app.Activity;
import android.content.Context;

import com.fennonor.bean.AppItem;

import java.util.List;

/** The list of the phone's apps to add to the sandbox. */
public interface AppListContract {

    interface AppListView {
        void showLoading();

        void showApps(List<AppItem> apps);

        Context getContext();

        Activity getActivity();

        void setPresenter(AppListPresenter presenter);
    }

    interface AppListPresenter {
        void load();
    }
}
