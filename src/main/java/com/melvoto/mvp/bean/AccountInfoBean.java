package com.melvoto.mvp.bean;

/**
 * The user's trading account: whether sub-account recovery is offered, and its status.
 */
public class AccountInfoBean {
    private boolean showRecovery;
    private int recoveryStatus;

    public boolean isShowRecovery() {
        return showRecovery;
    }

    public int getRecoveryStatus() {
        return recoveryStatus;
    }
}
