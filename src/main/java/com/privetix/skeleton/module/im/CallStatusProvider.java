/*
 * Exposes call status: a settable status, a count, a limit, a token, an enabled flag and online
 * changes as a Flowable.
 */
package com.privetix.skeleton.module.im;

import io.reactivex.Flowable;

public interface CallStatusProvider {
    void setStatus(int status);

    int getCount();

    Flowable<Boolean> observeOnline();

    String getToken();

    boolean isEnabled();

    int getLimit();
}
