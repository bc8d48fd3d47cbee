/*
 * Binds a trade-record screen to its presenter: the five status loaders all end in showDetails,
 * loadCancelReasons ends in showReportReasons, and the three edits end in showTransactionClosed or
 * showEditPriceSuccess.
 */
package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.pellanix.basecommonlib.entity.ReportShareBean;

import java.util.List;
import java.util.Map;

/**
 * A trade record's details by status, cancelling a sale or an audit, and editing the price.
 */
public interface TransactionDetailsContract {

    interface DetailsView {
        void showDetails(TransactionDetailsBean details);

        void showReportReasons(List<ReportShareBean> reasons);

        /**
         * Called only after a cancelSale or cancelAudit that the server accepts; a price edit ends
         * in showEditPriceSuccess instead.
         */
        void showTransactionClosed();

        void showEditPriceSuccess();
    }

    interface Presenter {
        void getPurchaseDetails(Map<String, Object> params);

        void getInSaleDetails(Map<String, Object> params);

        void getAuditDetails(Map<String, Object> params);

        void getSoldDetails(Map<String, Object> params);

        void getOffShelfDetails(Map<String, Object> params);

        void loadCancelReasons();

        void cancelSale(Map<String, Object> params);

        void cancelAudit(Map<String, Object> params);

        void updatePrice(Map<String, Object> params);
    }
}
