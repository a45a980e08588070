// Stand-in for RxJava 2's io.reactivex.Flowable under its shortened name `c_2`: a Flowable that
// hands every call on to the served RxJava (a(item) just, b(delay, unit) timer, b(mapper) map, b(scheduler) observeOn,
// d(consumer) subscribe, fromSource(publisher), c(timeout, unit) timeout, c(consumer)
// doOnSubscribe, a(consumer) doOnError, a(onNext, onError) subscribe).
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.concurrent.TimeUnit;

public class c_2<T> extends Flowable<T> {
    private final Publisher<T> source;

    c_2(Publisher<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    public static <T> c_2<T> a(T item) {
        return new c_2<T>(Flowable.just(item));
    }

    public static c_2<Long> b(long delay, TimeUnit unit) {
        return new c_2<Long>(Flowable.timer(delay, unit));
    }

    public <R> c_2<R> b(Function<? super T, ? extends R> mapper) {
        return new c_2<R>(map(mapper));
    }

    /** observeOn */
    public c_2<T> b(Scheduler scheduler) {
        return new c_2<T>(observeOn(scheduler));
    }

    public final Disposable d(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    /** A c_2 over any Publisher. */
    public static <T> c_2<T> fromSource(Publisher<T> source) {
        return new c_2<T>(source);
    }

    /** timeout */
    public c_2<T> c(long timeout, TimeUnit unit) {
        return new c_2<T>(timeout(timeout, unit));
    }

    /** doOnSubscribe */
    public c_2<T> c(Consumer<? super org.reactivestreams.Subscription> onSubscribe) {
        return new c_2<T>(doOnSubscribe(onSubscribe));
    }

    /** doOnError */
    public c_2<T> a(Consumer<? super Throwable> onError) {
        return new c_2<T>(doOnError(onError));
    }

    /** subscribe(onNext, onError) */
    public final Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }
}
