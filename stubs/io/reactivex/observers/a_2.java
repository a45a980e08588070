// Stand-in for RxJava 2's io.reactivex.observers.ResourceObserver under its shortened name
// `observers.a_2`, whose a(resource) is add.
package io.reactivex.observers;

import io.reactivex.disposables.Disposable;

public abstract class a_2<T> extends ResourceObserver<T> {
    public final void a(Disposable resource) {
        add(resource);
    }
}
