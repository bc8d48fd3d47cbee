package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;

import java.util.Map;

/**
 * The bills list: a page of bills, null when the request failed.
 */
public interface BillContract {

    interface BillView {
        void showBills(ModelPageInfo<BillBean> billBeanModelPageInfo);

        void showFlowingInfo(ModelPageInfo<FlowingInfo> flowingInfoPageInfo);
    }

    interface Presenter {
        void getBills(Map<String, String> map);
    }
}
