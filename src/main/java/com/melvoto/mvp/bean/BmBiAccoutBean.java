package com.melvoto.mvp.bean;

/**
 * The user's coin account; the balance is in cents.
 */
public class BmBiAccoutBean {
    private int bmbAmount;

    public int getBmbAmount() {
        return bmbAmount;
    }
}
