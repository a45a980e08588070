// Stand-in for RxJava 2's io.reactivex.functions.BiConsumer under its shortened name `d.b_2`,
// whose method is a(t1, t2).
package io.reactivex.d;

import io.reactivex.functions.BiConsumer;

public interface b_2<T1, T2> extends BiConsumer<T1, T2> {
    void a(T1 t1, T2 t2) throws Exception;

    @Override
    default void accept(T1 t1, T2 t2) throws Exception {
        a(t1, t2);
    }
}
