package com.privetix.skeleton.module.im;

import io.reactivex.c_2;

public interface CallStatusProvider {
    void setStatus(int status);

    int getCount();

    c_2<Boolean> observeOnline();

    String getToken();

    boolean isEnabled();

    int getLimit();
}
