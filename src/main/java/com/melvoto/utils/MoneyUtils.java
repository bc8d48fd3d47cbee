package com.melvoto.utils;

import java.math.BigDecimal;

/**
 * Amounts come from the server in cents (分) and are shown in yuan (元), without trailing zeros:
 * 10000 is "100", 9950 is "99.5".
 */
public class MoneyUtils {

    public static String centsToYuan(long cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    public static String formatPrice(Long cents) {
        return centsToYuan(cents == null ? 0 : cents);
    }

    public static String formatAmount(Long cents) {
        return formatPrice(cents);
    }
}
