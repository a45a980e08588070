// Stand-in for RxJava 2's io.reactivex.disposables.Disposable under its shortened name `b.b_2`.
package io.reactivex.b;

import io.reactivex.disposables.Disposable;

public interface b_2 extends Disposable {
}
