package com.melvoto.mvp.bean;

import java.util.List;

/**
 * Goods details with related goods of the same game.
 */
public class CommodityBean {
    private GoodsDetailsBean goodsDetails;
    private List<AtHomeBean> relGoodsList;

    public GoodsDetailsBean getGoodsDetails() {
        return goodsDetails;
    }

    public List<AtHomeBean> getRelGoodsList() {
        return relGoodsList;
    }
}
