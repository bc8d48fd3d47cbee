package com.torvenix.forum.find.search.mvp.contract;

import com.torvenix.forum.find.search.bean.SearchUserBean;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface SearchUserContract {

    interface View2 {

        void setPresenter(Object presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed, with the server's message (null without one). */
        void showError(String errorMsg);

        void showNoData();

        void showData(boolean isRefresh, List<SearchUserBean> bean);

        void showLoadMoreError();

        void showLoadMoreEnd();

        /** The answer to a follow or unfollow of the user of the row; null when it failed. */
        void onFollowResult(GVDataObject bean, int position);
    }

    interface Presenter {

        /** A page of the users whose nick holds search_content. */
        void searchUsers(Map<String, String> params);

        /** Follows (flag "1") or unfollows (flag "2") by_user_id, for the row at position. */
        void follow(Map<String, String> params, int position);
    }
}
