// Stand-in for RxJava 2's io.reactivex.subjects.PublishSubject under its shortened name `i.b_2`;
// hands on to a served PublishSubject.
package io.reactivex.i;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

public final class b_2<T> extends Observable<T> {
    private final PublishSubject<T> subject = PublishSubject.create();

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public void onComplete() {
        subject.onComplete();
    }
}
