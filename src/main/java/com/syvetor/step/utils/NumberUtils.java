package com.syvetor.step.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Exact decimal arithmetic for amounts shown to the user. */
public class NumberUtils {
    /** value × factor, rounded half up to scale decimals. */
    public static BigDecimal multiply(long value, double factor, int scale) {
        // BigDecimal.valueOf(double) uses the double's shortest decimal form, so 1234 × 0.1 at
        // scale 2 gives 123.40, not a binary-rounding tail.
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(factor)).setScale(scale, RoundingMode.HALF_UP);
    }

    public static String format(BigDecimal value) {
        // toPlainString never uses exponent notation: 1E+3 prints as 1000.
        return value.toPlainString();
    }
}
