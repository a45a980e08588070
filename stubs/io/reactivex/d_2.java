// Stand-in for RxJava 2's io.reactivex.FlowableEmitter under its shortened name `d_2`:
// a(value) onNext, a(error) onError, a() onComplete.
package io.reactivex;

public interface d_2<T> {
    void a(T value);

    void a(Throwable error);

    void a();
}
