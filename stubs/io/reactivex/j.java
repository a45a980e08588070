// Stand-in for RxJava 2's io.reactivex.ObservableEmitter under its shortened name `j`:
// a(value) onNext, a(error) onError, a() onComplete, a(f) setCancellable.
package io.reactivex;

public interface j<T> {
    void a(T value);

    void a(Throwable error);

    void a();

    void a(io.reactivex.d.f cancellable);
}
