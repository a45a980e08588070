// Stand-in for RxJava 2's io.reactivex.Observable under its shortened name `i_2`: an Observable
// that hands every call on to the served RxJava (a(Iterable) fromIterable, b(h) map,
// a(seed, b_2) collectInto, a(j) all, b(j) any; the Single results' a() is blockingGet;
// a(k) create, a(Scheduler) observeOn, b(Scheduler) subscribeOn, a(Consumer) subscribe).
package io.reactivex;

public class i_2<T> extends Observable<T> implements l<T> {
    private final ObservableSource<T> source;

    i_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> i_2<T> a(Iterable<? extends T> items) {
        return new i_2<T>(Observable.<T>fromIterable(items));
    }

    public static <T> i_2<T> a(k<T> source) {
        return new i_2<T>(Observable.create(source));
    }

    public i_2<T> a(Scheduler scheduler) {
        return new i_2<T>(observeOn(scheduler));
    }

    /** subscribe(onNext) */
    public io.reactivex.disposables.Disposable a(io.reactivex.functions.Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public i_2<T> b(Scheduler scheduler) {
        return new i_2<T>(subscribeOn(scheduler));
    }

    public <R> i_2<R> b(io.reactivex.d.h<? super T, ? extends R> mapper) {
        return new i_2<R>(map(mapper));
    }

    public <U> s<U> a(U initial, io.reactivex.d.b_2<? super U, ? super T> collector) {
        return new s<U>(collectInto(initial, collector));
    }

    public s<Boolean> a(io.reactivex.d.j<? super T> predicate) {
        return new s<Boolean>(all(predicate));
    }

    public s<Boolean> b(io.reactivex.d.j<? super T> predicate) {
        return new s<Boolean>(any(predicate));
    }

    /** A Single whose a() is blockingGet(). */
    public static final class s<T> {
        private final Single<T> single;

        s(Single<T> single) {
            this.single = single;
        }

        public T a() {
            return single.blockingGet();
        }
    }
}
