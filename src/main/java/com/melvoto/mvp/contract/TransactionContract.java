package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtHomeBean;

import java.util.List;

/**
 * The trading tab: goods on sale or sold, filtered by game and sorted, and the account's
 * sub-account recovery entry.
 */
public interface TransactionContract {

    interface TransactionView {
        /** A page of goods; null when the request failed. */
        void showTransactionList(List<AtHomeBean> list);

        void updateRecoveryVisibility(boolean showRecovery, int status);
    }

    interface Presenter {
        void loadAccounts();

        /** type: "sale" or "clinch"; gameId 0 for all games; sortField/sortOrder may be empty. */
        void loadTransactions(String type, int pageNum, int gameId, String sortField, String sortOrder);
    }
}
