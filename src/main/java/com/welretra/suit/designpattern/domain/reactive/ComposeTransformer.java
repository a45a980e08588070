/*
 * A single shared transformer that makes an Observable subscribe on the scheduler RxTransformers
 * builds from DefaultTaskExecutor. It also delivers events on the scheduler that
 * SchedulerProvider's getMainScheduler returns.
 */
package com.welretra.suit.designpattern.domain.reactive;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

final class ComposeTransformer implements ObservableTransformer {

    private ComposeTransformer() {
    }

    private static final ComposeTransformer INSTANCE = new ComposeTransformer();

    public static ObservableTransformer getInstance() {
        return INSTANCE;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream
                .subscribeOn(RxTransformers.subscribeScheduler)
                .observeOn(RxTransformers.observeScheduler);
    }
}
