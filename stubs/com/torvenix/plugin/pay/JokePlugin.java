// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JokePlugin {

    /** The payment order being paid now; empty when none. */
    public static String JokeOrderNo = "";

    private static final Map<String, Boolean> PAID = new ConcurrentHashMap<>();

    /** Sets the SDK up for the host app (its environment code). */
    public static void init(android.content.Context context, int environment) {
    }

    /** Takes a payment order, unpaid. */
    public static void takeOrder(String orderNo) {
        PAID.putIfAbsent(orderNo, false);
        JokeOrderNo = orderNo;
    }

    /** Whether the payment order has been paid. */
    public static boolean isPaid(String orderNo) {
        return Boolean.TRUE.equals(PAID.get(orderNo));
    }

    /** For tests only: the payer completed the payment of the order. */
    public static void setPaid(String orderNo) {
        PAID.put(orderNo, true);
    }
}
