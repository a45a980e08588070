// Stand-in for RxJava 2's io.reactivex.FlowableOnSubscribe under its shortened name `e_2`:
// a(emitter) is subscribe(emitter), with the emitter under its shortened name d_2; hands on to
// the served RxJava, so Flowable.create takes it.
package io.reactivex;

public interface e_2<T> extends FlowableOnSubscribe<T> {
    void a(d_2<T> emitter) throws Exception;

    @Override
    default void subscribe(final FlowableEmitter<T> emitter) throws Exception {
        a(new d_2<T>() {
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
        });
    }
}
