package com.torvenix.pellanix.data.appdetails;

/**
 * The discount on an app's recharges and the vouchers it gives.
 */
public class DiscountAndAmountInfo implements java.io.Serializable {
    private double discount;
    private int faceAmountSum;

    public double getDiscount() {
        return discount;
    }

    public int getFaceAmountSum() {
        return faceAmountSum;
    }
}
