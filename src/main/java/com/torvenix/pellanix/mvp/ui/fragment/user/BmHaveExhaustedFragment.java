package com.torvenix.pellanix.mvp.ui.fragment.user;

/** The coupon package's tab of used coupons. */
public class BmHaveExhaustedFragment extends BmCanUsedFragment {

    @Override
    protected int state() {
        return 2;
    }
}
