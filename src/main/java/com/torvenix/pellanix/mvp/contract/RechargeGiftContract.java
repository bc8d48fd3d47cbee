package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;

import java.util.List;
import java.util.Map;

/**
 * An app's gift bags for players who recharged: the list, a bag's details and receiving one.
 */
public interface RechargeGiftContract {

    interface RechargeGiftView {
        /** The bags; null when the request failed. */
        void showRechargeGiftList(List<RechargeGiftListBean> list);

        void showGameGift(GameGiftEntity giftInfo);

        void showGiftDetails(GiftDetailsBean giftInfo);

        void showGiftCdk(AppGiftCdk appGift);

        void onReceiveRechargeGift(RechargeGiftDetailsEntity giftInfo);

        void showError(String response);
    }

    interface RechargeGiftPresenter {
        /** The bags of an app (appId). */
        void getRechargeGiftList(Map<String, Object> params);

        /** A bag's details (giftBagId). */
        void getGiftDetails(Map<String, Object> params);

        /** Receives a bag (appId, giftBagId). */
        void receiveRechargeGift(Map<String, Object> params);
    }
}
