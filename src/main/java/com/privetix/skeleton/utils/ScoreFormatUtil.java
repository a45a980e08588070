/*
 * Scales the int by two decimal places and strips trailing zeros; 1000 gives "10" and 5 gives
 * "0.05".
 */
package com.privetix.skeleton.utils;

import java.math.BigDecimal;

/**
 * Money in fen shown in yuan, without trailing zeros (1250 -> "12.5").
 */
public class ScoreFormatUtil {

    public static String formatScore(int fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }
}
