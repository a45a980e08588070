// Stand-in for RxJava 2's io.reactivex.functions.Predicate under its shortened name `d.j`.
package io.reactivex.d;

import io.reactivex.functions.Predicate;

public interface j<T> extends Predicate<T> {
}
