package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.UserPermissionInfo;

/** What NoticePresenter hands back; each screen takes the answers it asked for. */
public interface RecommendView {

    /** Answer of NoticePresenter.loadPermission; null when it failed. */
    default void onPermissionLoaded(UserPermissionInfo info) {
    }

    /** Answer of NoticePresenter.getUserPermission; null when it failed. */
    default void handlePermissionInfo(UserPermissionInfo info) {
    }

    /** A page of recommended posts (RecommendPostPresenter). */
    default void showPostList(com.pellanix.forum.http.bean.forum.RecommendPostList list) {
    }

    default void onPostListEmpty(String msg) {
    }

    default void onPostListFailed() {
    }

    /** The notices above the recommended posts (NoticePresenter.loadNotices); cleared when none. */
    default void showNotices(com.pellanix.forum.http.bean.forum.RecommendNotices notices) {
    }

    default void clearNotices() {
    }

    default void onStatSuccess(String msg) {
    }

    default void onStatFailure(String msg) {
    }
}
