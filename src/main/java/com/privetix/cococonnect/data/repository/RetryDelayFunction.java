/*
 * Singleton function that turns an attempt number into a delay or a final error for retryWhen:
 * below MAX_COUNT it returns a timer of DELAY_RETRY seconds whose tick makes retryWhen
 * resubscribe, and at MAX_COUNT or above it returns an error that stops the retries.
 */
package com.privetix.cococonnect.data.repository;

import com.welretra.suit.designpattern.exception.ApiRuntimeException;
import com.welretra.tools.log.Logger2;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
final class RetryDelayFunction implements Function<Integer, Publisher<Long>> {

    private static final RetryDelayFunction instance = new RetryDelayFunction();

    private RetryDelayFunction() {
    }

    public static Function<Integer, Publisher<Long>> getInstance() {
        return instance;
    }

    @Override
    public Publisher<Long> apply(Integer retry) throws Exception {
        // With MAX_COUNT 3, attempts 1 and 2 each wait 3 seconds, while attempt 3 ends with
        // ApiRuntimeException code -100, which replaces the last real error.
        if (retry >= CocoConnectManager.MAX_COUNT) {
            return Flowable.error(new ApiRuntimeException("", "", -100));
        } else {
            Logger2.log(retry + "");
            return Flowable.timer(CocoConnectManager.DELAY_RETRY, TimeUnit.SECONDS);
        }
    }
}
