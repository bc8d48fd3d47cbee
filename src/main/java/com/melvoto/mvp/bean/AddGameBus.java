package com.melvoto.mvp.bean;

/**
 * The game picked on the add-game screen.
 */
public class AddGameBus {
    public int gameId;
    public String gameName;

    public AddGameBus(int gameId, String gameName) {
        this.gameId = gameId;
        this.gameName = gameName;
    }
}
