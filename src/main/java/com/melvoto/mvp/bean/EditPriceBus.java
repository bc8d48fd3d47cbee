package com.melvoto.mvp.bean;

/**
 * A trade record changed (price edited, sale cancelled, goods bought, user signed in again):
 * lists of trades reload.
 */
public class EditPriceBus {
    private boolean restartLogin;

    public EditPriceBus() {
    }

    public EditPriceBus(boolean restartLogin) {
        this.restartLogin = restartLogin;
    }

    public boolean isRestartLogin() {
        return restartLogin;
    }
}
