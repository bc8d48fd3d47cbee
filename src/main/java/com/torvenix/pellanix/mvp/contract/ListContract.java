package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.homepage.HomeSearchLabel;

import java.util.List;

/** The common app list: its pages of apps (a list, a search, server openings) and the labels of a search. */
public interface ListContract {

    interface ListView {
        /** After every load, whether it succeeded or not. */
        void onLoadComplete();

        void showSearchLabels(List<HomeSearchLabel> labels);
    }

    interface ListPresenter {
        /** The apps of the list dataId (filter); refresh loads the first page again. */
        void loadAppList(String filter, String dataId, boolean refresh, long start, long end, boolean h5);

        void searchApps(String keyword, int source, boolean refresh, boolean h5);

        void loadServerList(String keyword, boolean refresh);

        void loadSearchLabels(String keyword);

        void detach();
    }
}
