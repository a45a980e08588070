// Stand-in for RxJava 2's io.reactivex.ObservableOnSubscribe under its shortened name `k`,
// whose method is a(j); hands the served ObservableEmitter on behind a `j`.
package io.reactivex;

public interface k<T> extends ObservableOnSubscribe<T> {
    void a(j<T> emitter) throws Exception;

    @Override
    default void subscribe(final ObservableEmitter<T> emitter) throws Exception {
        a(new j<T>() {
            @Override
            public void a(T value) {
                emitter.onNext(value);
            }

            @Override
            public void a(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void a() {
                emitter.onComplete();
            }

            @Override
            public void a(io.reactivex.d.f cancellable) {
                emitter.setCancellable(cancellable);
            }
        });
    }
}
