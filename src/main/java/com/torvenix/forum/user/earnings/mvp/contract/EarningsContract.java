package com.torvenix.forum.user.earnings.mvp.contract;

import com.torvenix.forum.user.earnings.bean.EarningsData;
import com.torvenix.forum.user.earnings.bean.RewardData;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.Map;

/**
 * The earnings screen and its lists share one view: each implements the answers of the requests
 * it makes (the others do nothing).
 */
public interface EarningsContract {

    interface EarningsView {

        <T> AutoDisposeConverter<T> bindAutoDispose();

        default void setPresenter(EarningsPresenter presenter) {
        }

        default void setPresenter(Object presenter) {
        }

        /** The user's totals; null when the request failed. */
        default void showEarnings(EarningsData data) {
        }

        default void onEarningsLoaded(EarningsData earningsData) {
        }

        /** A page of rewards received (income). */
        default void onRewardPageLoaded(boolean isRefresh, RewardData rewardData) {
        }

        /** A page of rewards given (expenses). */
        default void onRewardLoaded(boolean isRefresh, RewardData rewardData) {
        }

        /** A page of short video earnings. */
        default void onVideoEarningsLoaded(boolean isRefresh, VideoEarningsEntity videoEarningsEntity) {
        }

        default void showVideoEarnings(boolean flag, VideoEarningsEntity videoEarningsEntity) {
        }

        default void showRewardEarnings(boolean isFresh, RewardData rewardData) {
        }

        default void showIncomeReward(boolean isFresh, RewardData rewardData) {
        }

        default void showLoading() {
        }

        default void showLoadingView() {
        }

        /** The first page failed. */
        default void showError() {
        }

        default void showErrorView() {
        }

        /** The first page is empty. */
        default void showEmpty() {
        }

        default void showNoDataView() {
        }

        /** A later page failed. */
        default void onLoadMoreFailed() {
        }

        default void showLoadMoreFail() {
        }

        /** A later page is empty. */
        default void onLoadMoreEnd() {
        }

        default void showLoadMoreEnd() {
        }
    }

    interface EarningsPresenter {

        void loadEarnings(Map<String, String> params);

        void requestIncomeReward(Map<String, String> params);

        void requestExpensesReward(Map<String, String> params);

        void requestVideoEarnings(Map<String, String> params);
    }
}
