/*
 * Sends one list request per call and turns its reply into exactly one view callback. A failure,
 * whether an unsuccessful reply or an error, goes to the failure helper. A null or empty list
 * becomes the no-data state on the first page, or the load-more end on later pages. Both report
 * methods forward to one request whose outcome is ignored. All subscriptions end with the view's
 * AutoDispose scope.
 */
package com.torvenix.forum.find.game.mvp;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.find.game.bean.GameBean;

import java.util.List;
import java.util.Map;

/**
 * Loads the game tab's videos and posts a page at a time (the first page at page_start 0)
 * and reports the watch time of their videos.
 */
public class GamePresenter implements GameContract.Presenter {

    private final GameContract.View2 view;
    private final GameModel model;

    public GamePresenter(GameContract.View2 view, GameModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getGameList(Map<String, String> params) {
        // Only page_start "0" is a refresh. For example, an empty reply for "0" shows the no-data
        // state, while the same reply for "10" shows the load-more end.
        boolean refresh = "0".equals(params.get("page_start"));
        model.games(params).as(view.<FindResult<List<GameBean>>>bindAutoDispose())
                .subscribe(result -> {
                    // The success flag is checked before the data, so an unsuccessful reply that
                    // still carries rows is treated as a failure.
                    if (!result.isSuccess()) {
                        failed(refresh);
                    } else if (result.getData() == null || result.getData().isEmpty()) {
                        if (refresh) {
                            view.showNoData();
                        } else {
                            view.showLoadMoreEnd();
                        }
                    } else {
                        view.showGameList(refresh, result.getData());
                    }
                }, error -> failed(refresh));
    }

    private void failed(boolean refresh) {
        if (refresh) {
            view.showLoadFailure();
        } else {
            view.showLoadMoreFail();
        }
    }

    @Override
    public void reportVideoWatchTime(Map<String, String> params) {
        report(params);
    }

    @Override
    public void reportPostVideoWatchTime(Map<String, String> params) {
        report(params);
    }

    /**
     * Errors are swallowed by the empty error consumer, so a failed report is lost silently.
     */
    private void report(Map<String, String> params) {
        model.reportWatched(params).as(view.<FindResult<Object>>bindAutoDispose())
                .subscribe(result -> { }, error -> { });
    }
}
