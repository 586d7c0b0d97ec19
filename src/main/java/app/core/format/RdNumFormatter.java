package app.core.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats the room's heat number for display: below ten thousand as is, then in units of
 * ten thousand ("w") with the given number of decimals.
 */
public final class RdNumFormatter {
    private RdNumFormatter() {
    }

    public static String format(long num, Integer decimals) {
        int scale = decimals == null ? 1 : Math.max(0, decimals);
        if (num < 10000L) {
            return String.valueOf(num);
        }
        BigDecimal value = new BigDecimal(num).divide(new BigDecimal(10000), scale, RoundingMode.DOWN);
        String text = value.stripTrailingZeros().toPlainString();
        return text + "w";
    }
}
