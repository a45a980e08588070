// Stand-in for RxJava 2's io.reactivex.ObservableTransformer under its shortened name `m`,
// whose apply takes an `i_2`; the served apply(Observable) hands on to it.
package io.reactivex;

public interface m<U, D> extends ObservableTransformer<U, D> {
    l<D> apply(i_2<U> upstream);

    @Override
    default ObservableSource<D> apply(Observable<U> upstream) {
        return apply(upstream instanceof i_2 ? (i_2<U>) upstream : new i_2<U>(upstream));
    }
}
