package com.melvoto.mvp.bean;

/**
 * A goods row of the trading lists: on sale, or sold (with a clinch time and an order).
 */
public class AtHomeBean {
    private int id;
    private int goodsId;
    private long userId;
    private long buyUserId;
    private String gameName;
    private String icon;
    private String tradeTitle;
    private long price;
    private String clinchTime;
    private String orderNo;
    /** In the records: a closed record (cancelled by the seller). */
    private boolean closed;

    public int getId() {
        return id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public long getUserId() {
        return userId;
    }

    public long getBuyUserId() {
        return buyUserId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIcon() {
        return icon;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public long getPrice() {
        return price;
    }

    public String getClinchTime() {
        return clinchTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isClosed() {
        return closed;
    }
}
