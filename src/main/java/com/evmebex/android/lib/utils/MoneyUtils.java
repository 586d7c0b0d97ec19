package com.evmebex.android.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts: the server counts in fen (1/100 yuan).
 */
public class MoneyUtils {

    /** Fen as yuan text without trailing zeros: 1250 gives "12.5", 100 gives "1". */
    public static String feeToYuan(long fen) {
        BigDecimal y = BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).stripTrailingZeros();
        return y.scale() < 0 ? y.setScale(0).toPlainString() : y.toPlainString();
    }

    public static String feeToYuan(String fen) {
        if (fen == null || fen.trim().isEmpty()) {
            return "0";
        }
        try {
            return feeToYuan(new BigDecimal(fen.trim()).longValue());
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
