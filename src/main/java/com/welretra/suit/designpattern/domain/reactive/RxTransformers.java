package com.welretra.suit.designpattern.domain.reactive;

import com.welretra.suit.designpattern.executor.DefaultTaskExecutor;
import com.welretra.suit.designpattern.executor.SchedulerProvider;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public class RxTransformers {

    /**
     * Created once when the class loads; ComposeTransformer reads this field on every apply call.
     */
    static Scheduler subscribeScheduler = io.reactivex.schedulers.Schedulers.from(new DefaultTaskExecutor());
    /**
     * Like subscribeScheduler, this is package-visible and not final, so a reassignment here
     * affects every stream transformed afterwards.
     */
    static Scheduler observeScheduler = new SchedulerProvider().getMainScheduler();

    /**
     * The same shared instance serves every T because its apply never reads the item type; the
     * unchecked cast to ObservableTransformer<T, T> depends on that.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ComposeTransformer.getInstance();
    }

}
