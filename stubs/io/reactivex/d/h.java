// Stand-in for RxJava 2's io.reactivex.functions.Function under its shortened name `d.h`.
package io.reactivex.d;

import io.reactivex.functions.Function;

public interface h<T, R> extends Function<T, R> {
}
