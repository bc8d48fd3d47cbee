/*
 * Loads a reward's information and its hint, and submits a reward, each through a StoreCallback
 * with onSuccess and onFailure. Every failure branch still calls the view. The two loads hand over
 * a default-constructed bean in place of null, and reward builds a CommonSuccessBean from the
 * outcome.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.data.model.appinfo.ARewardBean;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.data.model.appinfo.RewardInformationBean;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.contract.ShareRewardContract;

import java.util.Map;

/** A failed request reaches the view as a bean whose reqResult is false. */
public class ShareRewardPresenter implements ShareRewardContract.Presenter {

    private final ShareRewardContract.View view;

    public ShareRewardPresenter(ShareRewardContract.View view) {
        this.view = view;
    }

    @Override
    public void getRewardInfo(Map<String, Object> params) {
        StoreDetailService.get().rewardInfo(params).enqueue(new StoreCallback<RewardInformationBean>() {
            @Override
            protected void onSuccess(RewardInformationBean content) {
                // The server's content is passed on as it is.
                view.onRewardInfoLoaded(content);
            }

            @Override
            protected void onFailure(String msg) {
                // The failure message is dropped; the view gets a fresh bean instead of null, so
                // it needs no null check.
                view.onRewardInfoLoaded(new RewardInformationBean());
            }
        });
    }

    @Override
    public void getRewardComment(Map<String, Object> params) {
        StoreDetailService.get().rewardComment(params).enqueue(new StoreCallback<ARewardBean>() {
            @Override
            protected void onSuccess(ARewardBean content) {
                view.onRewardHintLoaded(content);
            }

            @Override
            protected void onFailure(String msg) {
                view.onRewardHintLoaded(new ARewardBean());
            }
        });
    }

    @Override
    public void reward(Map<String, Object> params) {
        StoreDetailService.get().reward(params).enqueue(new StoreCallback<CommonSuccessBean>() {
            @Override
            protected void onSuccess(CommonSuccessBean content) {
                // The server's content is not passed on; success is reported as a new bean with
                // true and an empty message.
                view.onRewardResult(new CommonSuccessBean(true, ""));
            }

            @Override
            protected void onFailure(String msg) {
                // StoreCallback's message is carried in the bean, so the view has the reason for
                // the refusal.
                view.onRewardResult(new CommonSuccessBean(false, msg));
            }
        });
    }
}
