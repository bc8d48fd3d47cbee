package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.ChooseBorads;
import com.pellanix.forum.http.bean.forum.MsgInfo;

/** The board chooser: the boards, an empty list, a moved post, a failure. */
public interface BoradView {
    void showBoards(ChooseBorads boards);

    void showEmpty();

    void finishWithMessage(MsgInfo msgInfo);

    void onDataFailed(String msg);

    void hideLoading();

    void showNetworkError(String msg);
}
