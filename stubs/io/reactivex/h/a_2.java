// Stand-in for RxJava 2's io.reactivex.schedulers.Schedulers under its shortened name `h.a_2`:
// a(executor) is from(executor), b() is io().
package io.reactivex.h;

import io.reactivex.o;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public final class a_2 {
    private a_2() {
    }

    public static o a(Executor executor) {
        return new o(Schedulers.from(executor));
    }

    /** Schedulers.io() */
    public static o b() {
        return new o(Schedulers.io());
    }
}
