/*
 * Passes the keyword and page start straight to the search endpoint and gives the view the games
 * found, on the main thread.
 */
package com.torvenix.gamevideo.mvp.presenter;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.GameSearchContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches the games videos can be released for, by name, a page from start.
 */
public class GameSearchPresenter implements GameSearchContract.Presenter {

    private final GameSearchContract.View2 view;

    public GameSearchPresenter(GameSearchContract.View2 view) {
        this.view = view;
    }

    @Override
    public void searchGames(String keyword, int start) {
        // A reply whose state is not "1" and a network error both reach the view as null.
        GameVideoRetrofit.getService().searchGames(keyword, start)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showSearchResults(GVResults.dataOf(result)),
                        error -> view.showSearchResults(null));
    }
}
