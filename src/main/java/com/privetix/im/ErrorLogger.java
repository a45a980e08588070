/*
 * Singleton RxJava error consumer that prints the received Throwable's stack trace. It casts its
 * argument unchecked.
 */
package com.privetix.im;

import io.reactivex.functions.Consumer;

final class ErrorLogger implements Consumer {
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
