/*
 * Singleton zip function for retryWhen that drops the Throwable and keeps only the attempt number,
 * so RetryDelayFunction decides from the count alone and the original error is not passed on.
 */
package com.privetix.cococonnect.data.repository;

import io.reactivex.functions.BiFunction;

@SuppressWarnings("WeakerAccess")
final class RetryCountZipper implements BiFunction<Throwable, Integer, Integer> {

    private static final RetryCountZipper instance = new RetryCountZipper();

    private RetryCountZipper() {
    }

    public static BiFunction<Throwable, Integer, Integer> getInstance() {
        return instance;
    }

    @Override
    public Integer apply(Throwable throwable, Integer count) throws Exception {
        return count;
    }
}
