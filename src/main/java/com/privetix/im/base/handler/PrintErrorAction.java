/*
 * Shared, stateless error consumer that prints the stack trace of the throwable it receives; one
 * instance serves every caller.
 */
package com.privetix.im.base.handler;

import io.reactivex.functions.Consumer;

final class PrintErrorAction implements Consumer {

    private static final PrintErrorAction INSTANCE = new PrintErrorAction();

    private PrintErrorAction() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }
}
