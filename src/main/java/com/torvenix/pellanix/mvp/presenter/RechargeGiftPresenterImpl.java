/*
 * Each request goes through StoreDetailService with a StoreCallback, and its result or failure
 * message is passed to the view. A failed list load hands null to the list callback, while a
 * failed detail or receive call goes to showError with the server's message.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.contract.RechargeGiftContract;

import java.util.List;
import java.util.Map;

/**
 * Loads an app's recharge gift bags and a bag's details, and receives a bag.
 */
public class RechargeGiftPresenterImpl implements RechargeGiftContract.RechargeGiftPresenter {
    private final Context context;
    private final RechargeGiftContract.RechargeGiftView view;

    public RechargeGiftPresenterImpl(Context context, RechargeGiftContract.RechargeGiftView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getRechargeGiftList(Map<String, Object> params) {
        // The view receives the list on success and null on failure, so null means the request
        // failed.
        StoreDetailService.get().rechargeGifts(params).enqueue(new StoreCallback<List<RechargeGiftListBean>>() {
            @Override
            protected void onSuccess(List<RechargeGiftListBean> content) {
                view.showRechargeGiftList(content);
            }

            @Override
            protected void onFailure(String msg) {
                view.showRechargeGiftList(null);
            }
        });
    }

    @Override
    public void getGiftDetails(Map<String, Object> params) {
        // The failure message is shown through showError rather than the details callback.
        StoreDetailService.get().giftDetails(params).enqueue(new StoreCallback<GiftDetailsBean>() {
            @Override
            protected void onSuccess(GiftDetailsBean content) {
                view.showGiftDetails(content);
            }

            @Override
            protected void onFailure(String msg) {
                view.showError(msg);
            }
        });
    }

    @Override
    public void receiveRechargeGift(Map<String, Object> params) {
        // The content returned after receiving a bag goes to onReceiveRechargeGift.
        StoreDetailService.get().receiveRechargeGift(params).enqueue(new StoreCallback<RechargeGiftDetailsEntity>() {
            @Override
            protected void onSuccess(RechargeGiftDetailsEntity content) {
                view.onReceiveRechargeGift(content);
            }

            @Override
            protected void onFailure(String msg) {
                view.showError(msg);
            }
        });
    }
}
