// Stand-in for RxJava 2's io.reactivex.functions.Cancellable under its shortened name `d.f`,
// whose method is a().
package io.reactivex.d;

import io.reactivex.functions.Cancellable;

public interface f extends Cancellable {
    void a() throws Exception;

    @Override
    default void cancel() throws Exception {
        a();
    }
}
