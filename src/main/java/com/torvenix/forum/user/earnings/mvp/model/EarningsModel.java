/*
 * Exposes four earnings requests: the totals, rewards received, rewards given and video earnings.
 * Each passes its params unchanged to the service and goes through onMain, so callers subscribe
 * and get answers on the main thread.
 */
package com.torvenix.forum.user.earnings.mvp.model;

import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.user.earnings.bean.EarningsData;
import com.torvenix.forum.user.earnings.bean.RewardData;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The earnings requests, answered on the main thread.
 */
public class EarningsModel {

    public Flowable<EarningsData> earnings(Map<String, String> params) {
        return onMain(FindRetrofit.getService().earnings(params));
    }

    public Flowable<RewardData> incomeRewards(Map<String, String> params) {
        return onMain(FindRetrofit.getService().incomeRewards(params));
    }

    public Flowable<RewardData> expensesRewards(Map<String, String> params) {
        return onMain(FindRetrofit.getService().expensesRewards(params));
    }

    public Flowable<VideoEarningsEntity> videoEarnings(Map<String, String> params) {
        return onMain(FindRetrofit.getService().videoEarnings(params));
    }

    /**
     * Requests run on an io worker, and every result or error comes back on the main thread, where
     * the presenter calls the view directly.
     */
    private static <T> Flowable<T> onMain(Flowable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
