/*
 * Holds one coin-flow row as read-only data: it has no setters and no constructor taking values,
 * so its fields are filled only through reflection, such as a JSON mapper.
 */
package com.torvenix.pellanix.data.cashflow;

import java.io.Serializable;

/**
 * One entry of the coin flow: transFlag 1 and 3 are income, 2 is expense.
 */
public class FlowingInfo implements Serializable {

    private int transFlag;
    /**
     * The amount arrives as display text; nothing here parses it into a number.
     */
    private String transAmountStr;
    private String transName;
    private String createTime;
    private String orderNo;

    public int getTransFlag() {
        return transFlag;
    }

    public String getTransAmountStr() {
        return transAmountStr;
    }

    public String getTransName() {
        return transName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
