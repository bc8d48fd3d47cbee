package com.torvenix.forum.user.earnings.mvp.presenter;

import com.torvenix.forum.user.earnings.bean.RewardData;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;
import com.torvenix.forum.user.earnings.mvp.contract.EarningsContract;
import com.torvenix.forum.user.earnings.mvp.model.EarningsModel;

import java.util.List;
import java.util.Map;

/**
 * The user's earnings: the totals, and the pages of rewards received, rewards given and short
 * video earnings. A page is the first one when page_start is 0: a failed or empty first page
 * shows the error or empty page, a failed or empty later page ends or fails loading more.
 */
public class EarningsPresenter implements EarningsContract.EarningsPresenter {

    private final EarningsContract.EarningsView view;
    private final EarningsModel model;

    public EarningsPresenter(EarningsContract.EarningsView view, EarningsModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadEarnings(Map<String, String> params) {
        model.earnings(params).as(view.<com.torvenix.forum.user.earnings.bean.EarningsData>bindAutoDispose())
                .subscribe(data -> view.showEarnings(data.getState() == 1 ? data : null), error -> view.showEarnings(null));
    }

    @Override
    public void requestIncomeReward(Map<String, String> params) {
        boolean refresh = isFirstPage(params);
        model.incomeRewards(params).as(view.<RewardData>bindAutoDispose())
                .subscribe(data -> {
                    if (hasItems(data.getState(), data.getData(), refresh)) {
                        view.onRewardPageLoaded(refresh, data);
                    }
                }, error -> failed(refresh));
    }

    @Override
    public void requestExpensesReward(Map<String, String> params) {
        boolean refresh = isFirstPage(params);
        model.expensesRewards(params).as(view.<RewardData>bindAutoDispose())
                .subscribe(data -> {
                    if (hasItems(data.getState(), data.getData(), refresh)) {
                        view.onRewardLoaded(refresh, data);
                    }
                }, error -> failed(refresh));
    }

    @Override
    public void requestVideoEarnings(Map<String, String> params) {
        boolean refresh = isFirstPage(params);
        model.videoEarnings(params).as(view.<VideoEarningsEntity>bindAutoDispose())
                .subscribe(data -> {
                    if (hasItems(data.getState(), data.getData(), refresh)) {
                        view.onVideoEarningsLoaded(refresh, data);
                    }
                }, error -> failed(refresh));
    }

    private static boolean isFirstPage(Map<String, String> params) {
        return "0".equals(params.get("page_start"));
    }

    /** True when the page holds items; otherwise tells the view that it failed or is empty. */
    private boolean hasItems(int state, List<?> items, boolean refresh) {
        if (state != 1) {
            failed(refresh);
            return false;
        }
        if (items == null || items.isEmpty()) {
            if (refresh) {
                view.showEmpty();
            } else {
                view.onLoadMoreEnd();
            }
            return false;
        }
        return true;
    }

    private void failed(boolean refresh) {
        if (refresh) {
            view.showError();
        } else {
            view.onLoadMoreFailed();
        }
    }
}
