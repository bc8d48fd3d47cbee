/*
 * Runs the add-game screen's three server calls on the io scheduler and answers, on the main
 * thread, the one View2 given at construction. Game lists and sub-account lists reach the view as
 * bare content, while the bind call passes the server's whole result so the view reads its status
 * itself.
 */
package com.melvoto.mvp.presenter;

import com.melvoto.http.HttpClient;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.contract.AddGameContract;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user's games and sub-accounts and binds a sub-account. A failed request (network error
 * or a status other than 1) hands null to the view.
 */
public class AddGamePresenter implements AddGameContract.Presenter {

    private final AddGameContract.View2 view;

    public AddGamePresenter(AddGameContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getGameList(boolean sorted, Map<String, Object> params) {
        // sorted chooses getGameList and otherwise searchGameList; both yield the same wrapped
        // game list, so one subscription serves either request.
        Flowable<AtDataObject<List<GameEntity>>> request = sorted
                ? HttpClient.getInstance().getGameList(params)
                : HttpClient.getInstance().searchGameList(params);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onGameListLoaded(result.getStatus() == 1 ? result.getContent() : null),
                        error -> view.onGameListLoaded(null));
    }

    @Override
    public void getChildAccounts(Map<String, Object> params, int position) {
        // position goes back unchanged with the list in both branches, so the view can match each
        // answer to the row that asked for it.
        HttpClient.getInstance().getChildAccounts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // showLoading runs before the result on success and on failure alike, so the
                    // view sees the same order of calls either way.
                    view.showLoading();
                    view.onChildListLoaded(result.getStatus() == 1 ? result.getContent() : null, position);
                }, error -> {
                    view.showLoading();
                    view.onChildListLoaded(null, position);
                });
    }

    @Override
    public void bindChildAccount(String childUserId, String statisticsNo) {
        HttpClient.getInstance().bindChildAccount(childUserId, statisticsNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.showLoading();
                    // Hands over the result unchecked; only a network error turns into null.
                    view.onBindResult(result);
                }, error -> {
                    view.showLoading();
                    view.onBindResult(null);
                });
    }
}
