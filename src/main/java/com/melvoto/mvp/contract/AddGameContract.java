package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;

import java.util.List;
import java.util.Map;

/**
 * Games of the user and their sub-accounts, for the add-game and my-sub-accounts screens. The two
 * screens name the same results differently; each name of the add-game screen defaults to the
 * other screen's name of the same result.
 */
public interface AddGameContract {

    interface View2 {
        /** A page of games; null when the request failed. */
        default void onGameListLoaded(List<GameEntity> games) {
            showGameList(games);
        }

        default void showGameList(List<GameEntity> games) {
        }

        /** The sub-accounts of the game at the position; null when the request failed. */
        default void onChildListLoaded(List<TrumpetEntity> trumpets, int position) {
            showTrumpetList(trumpets, position);
        }

        default void showTrumpetList(List<TrumpetEntity> trumpets, int number) {
        }

        /** The answer to binding a sub-account; null when the request failed. */
        default void onBindResult(AtDataObject dataObject) {
            onObjectLoaded(dataObject);
        }

        default void onObjectLoaded(AtDataObject dataObject) {
        }

        default void onDataCleared() {
        }

        /** A request that showed a progress dialog has ended. */
        default void showLoading() {
        }
    }

    interface Presenter {
        /** sorted: the params carry a sort field; else a search keyword. */
        void getGameList(boolean sorted, Map<String, Object> params);

        void getChildAccounts(Map<String, Object> params, int position);

        void bindChildAccount(String childUserId, String statisticsNo);
    }
}
