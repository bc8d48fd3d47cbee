/*
 * Sorts each replies answer into one view call, by outcome and by whether it is the first page,
 * through the view's AutoDispose converter.
 */
package com.torvenix.forum.user.reply.mvp;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.user.reply.bean.ReplyBean;

import java.util.List;
import java.util.Map;

/**
 * Loads a user's replies a page at a time; the first page is the one at page_start 0.
 */
public class ReplyPresenter implements ReplyContract.Presenter {

    private final ReplyContract.View view;
    private final ReplyModel model;

    public ReplyPresenter(ReplyContract.View view, ReplyModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void requestReplyList(Map<String, String> params) {
        // Only page_start "0" is a refresh, so without the key every answer is treated as a later
        // page. For example, page_start "10" with an empty list calls onLoadMoreEnd.
        boolean refresh = "0".equals(params.get("page_start"));
        model.replies(params).as(view.<FindResult<List<ReplyBean>>>bindAutoDispose())
                .subscribe(result -> {
                    if (!result.isSuccess()) {
                        failed(refresh);
                    } else if (result.getData() == null || result.getData().isEmpty()) {
                        if (refresh) {
                            view.showEmpty();
                        } else {
                            view.onLoadMoreEnd();
                        }
                    } else {
                        view.showData(refresh, result.getData());
                    }
                }, error -> failed(refresh));
    }

    /**
     * A failed reply and a thrown error take the same path, split only by refresh.
     */
    private void failed(boolean refresh) {
        if (refresh) {
            view.showError();
        } else {
            view.onLoadMoreError();
        }
    }
}
