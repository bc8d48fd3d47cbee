package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtMessage;
import com.melvoto.mvp.bean.CommodityBean;

import java.util.Map;

/**
 * The goods page: details with related goods, the trade activity's settings, rating the goods.
 */
public interface CommodityDetailsContract {

    interface View {
        void showDetail(CommodityBean bean);

        /** The answer to a rating; null when the request failed. */
        void onScoreResult(AtMessage message);
    }

    interface Presenter {
        /** Stores the trade activity's settings (popup and buy-page texts, rebate multiple). */
        void getActivityConfig(Map<String, Object> params);

        void getGoodsDetails(boolean isClinch, String goodsId);

        void submitScore(Map<String, Object> params);
    }
}
