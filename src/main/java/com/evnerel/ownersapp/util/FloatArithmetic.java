/*
 * Adds, multiplies and subtracts floats through BigDecimal values built from Float.toString, so
 * the operands are the short decimal strings a float prints as, not their binary values. For
 * example, add2(0.1f, 0.2f) works on 0.1 and 0.2 and rounds 0.3 back to a float.
 */
package com.evnerel.ownersapp.util;

import java.math.BigDecimal;

public class FloatArithmetic {
    /**
     * 加法
     */
    public static float add2(float x, float y) {
        BigDecimal xDecimal = new BigDecimal(Float.toString(x));
        BigDecimal yDecimal = new BigDecimal(Float.toString(y));
        return xDecimal.add(yDecimal).floatValue();
    }

    /**
     * 乘法
     */
    public static float multiply2(float x, int y) {
        // The int is widened to float first, so 3 becomes "3.0".
        BigDecimal xDecimal = new BigDecimal(Float.toString(x));
        BigDecimal yDecimal = new BigDecimal(Float.toString(y));
        return xDecimal.multiply(yDecimal).floatValue();
    }

    /**
     * 减法
     */
    public static float subtract2(float x, float y) {
        BigDecimal xDecimal = new BigDecimal(Float.toString(x));
        BigDecimal yDecimal = new BigDecimal(Float.toString(y));
        return xDecimal.subtract(yDecimal).floatValue();
    }

}
