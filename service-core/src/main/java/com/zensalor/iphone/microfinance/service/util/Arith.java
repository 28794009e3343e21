/*
 * Decimal rounding helper for double values, half-up at a chosen scale.
 */
package com.zensalor.iphone.microfinance.service.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Arith {

    /**
     * 四舍五入到 scale 位小数
     */
    public static double round(double v, int scale) {
        // Going through Double.toString rounds the printed decimal, so 2.675 at scale 2 gives
        // 2.68; new BigDecimal(2.675) would hold 2.67499… and give 2.67.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
