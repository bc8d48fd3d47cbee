package com.torvenix.gamevideo.mvp.contract;

import android.content.Context;

import com.torvenix.gamevideo.bean.GVSearchResultBean;

import java.util.List;

public interface GameSearchContract {

    interface View2 {
        /** A page of games found; null when the request failed. */
        void showSearchResults(List<GVSearchResultBean> results);

        Context getContext();
    }

    interface Presenter {
        void searchGames(String keyword, int start);
    }
}
