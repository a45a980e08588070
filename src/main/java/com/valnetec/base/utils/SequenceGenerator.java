/*
 * Process-wide counter, shared across threads without locking, that returns 1, 2, 3 and so on, and
 * wraps to negative values after Integer.MAX_VALUE.
 */
package com.valnetec.base.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator {

    private static AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.incrementAndGet();
    }

}
