package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.BmHomeTabListData;

import java.util.List;
import java.util.Map;

/** The search screens: hot words, and the names matching a keyword. */
public interface SearchContract {

    interface SearchView {
        /** The matches, or null when the request failed. */
        void showFuzzySearchResult(List<FuzzySearchInfo> fuzzySearchInfos);

        /** The hot words, or null when the request failed. */
        void showHotWords(List<HotWordsInfo> hotWordsInfos);

        void showHomeTabData(BmHomeTabListData data);
    }

    interface SearchPresenter {
        void getHotWords(Map<String, Object> params);

        /** params: the default ones, keyword, pageNum, and terminal for an exact search. */
        void getFuzzySearch(Map<String, Object> params);
    }
}
