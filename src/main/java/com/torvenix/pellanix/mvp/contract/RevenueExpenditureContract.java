package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;

import java.util.Map;

/**
 * The coin flow (revenue and expenditure): a page of entries, null when the request failed.
 */
public interface RevenueExpenditureContract {

    interface View {
        void showBillList(ModelPageInfo<BillBean> billBeanModelPageInfo);

        void showFlowingList(ModelPageInfo<FlowingInfo> flowingInfo);
    }

    interface Presenter {
        void getFlowingList(Map<String, String> map);
    }
}
