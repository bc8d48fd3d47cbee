package com.melvoto.mvp.bean;

/**
 * A game in the trading lists (add a game, my sub-accounts).
 */
public class GameEntity {
    private int gameId;
    private String gameName;
    /** 2: on sale in operation. */
    private int state;
    /** 1: shown. */
    private int showHide;
    /** Not 0 when the user has sub-accounts in this game. */
    private int bindGameId;
    private int numberOfChildUser;

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public int getState() {
        return state;
    }

    public int getShowHide() {
        return showHide;
    }

    public int getBindGameId() {
        return bindGameId;
    }

    public int getNumberOfChildUser() {
        return numberOfChildUser;
    }
}
