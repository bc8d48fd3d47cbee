package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.task.BmShareInfo;

import java.util.List;
import java.util.Map;

/** The coupon package: its page switches (whether coin cards can be bought) and the three coupon lists. */
public interface CouponContract {

    interface View {
        void onPageSwitch(PageSwitchBean pageBtnStatus);

        void onUnReadMessageCount(UnReadMessageCountEntity unReadCount);

        void onShareInfo(BmShareInfo info);
    }

    /** A tab's list of coupons; null when it could not be had. */
    interface ListView {
        void onCouponsLoaded(List<com.torvenix.pellanix.data.cashflow.CashCouponBean> coupons);
    }

    interface Presenter {
        /** The screen's page switches, handed to onPageSwitch. */
        void loadCoupons(Map<String, Object> params);
    }
}
