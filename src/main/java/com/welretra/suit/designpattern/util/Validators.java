/*
 * Holds small static checks; the only one accepts an int only when it is exactly 0 or 1.
 */
package com.welretra.suit.designpattern.util;

/**
 * Some validators
 */
public class Validators {

    public static class BinaryChecks {

        public static boolean isBinary(int v) {
            return v == 0 || v == 1;
        }
    }
}
