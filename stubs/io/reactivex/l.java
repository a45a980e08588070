// Stand-in for RxJava 2's io.reactivex.ObservableSource under its shortened name `l`.
package io.reactivex;

public interface l<T> extends ObservableSource<T> {
}
