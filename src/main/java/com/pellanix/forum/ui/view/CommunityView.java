/*
 * Callbacks for the board list: loaded boards, empty, notices, errors and hiding the status view.
 */
package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.BoradBean;

/** The community tab's board list. */
public interface CommunityView {
    void onNotice(String message);

    void onBoardLoaded(BoradBean boradBean);

    void hideStatus();

    void showEmpty();

    void onLoadError(String error);
}
