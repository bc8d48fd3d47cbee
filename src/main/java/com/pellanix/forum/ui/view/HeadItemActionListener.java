package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.DressUpBean;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TitleInfo;

import java.util.ArrayList;

/**
 * The dress-up tabs, told what HeadPresenter got: the head tab handles the frames, the title tab
 * the titles; each answer a tab does not show is left out.
 */
public interface HeadItemActionListener extends com.pellanix.forum.ui.listener.HeadItemActionListener {
    default void onHeadsLoaded(DressUpBean dressUpBean) {
    }

    default void onHeadSaved(MsgInfo msgInfo, String url) {
    }

    default void onTitlesLoaded(DressUpBean result) {
    }

    default void onTitlesLoaded(MsgInfo msgInfo, ArrayList<TitleInfo> titles) {
    }

    default void onTitleUpdated(MsgInfo msgInfo, ArrayList<TitleInfo> userTitle) {
    }

    default void onTitleMessage(MsgInfo msgInfo, String message) {
    }

    default void onNotice(String message) {
    }

    default void onMessage(String message) {
    }

    default void onLoadError(String message) {
    }

    default void showError(String error) {
    }

    default void hideStatus() {
    }

    default void onFinish() {
    }
}
