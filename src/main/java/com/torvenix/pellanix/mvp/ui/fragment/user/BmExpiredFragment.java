package com.torvenix.pellanix.mvp.ui.fragment.user;

/** The coupon package's tab of expired coupons. */
public class BmExpiredFragment extends BmCanUsedFragment {

    @Override
    protected int state() {
        return 3;
    }
}
