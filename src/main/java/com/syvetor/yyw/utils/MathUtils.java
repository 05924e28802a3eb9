package com.syvetor.yyw.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic for the drawing code. */
public class MathUtils {
    public static double multiply(double a, double b) {
        // Through the decimal strings, so 0.1 * 3 gives 0.3, not 0.30000000000000004; NaN or
        // infinity throws NumberFormatException.
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
