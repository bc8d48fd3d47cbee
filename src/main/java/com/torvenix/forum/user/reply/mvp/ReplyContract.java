package com.torvenix.forum.user.reply.mvp;

import com.torvenix.forum.user.reply.bean.ReplyBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface ReplyContract {

    interface View {

        void setPresenter(Presenter presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed. */
        void showError();

        /** The first page is empty. */
        void showEmpty();

        void showData(boolean isRefresh, List<ReplyBean> replyBeans);

        /** A later page failed. */
        void onLoadMoreError();

        /** A later page is empty. */
        void onLoadMoreEnd();
    }

    interface Presenter {
        /** A page of a user's replies: list_state "0" all, "1" to videos, "2" to posts. */
        void requestReplyList(Map<String, String> params);
    }
}
