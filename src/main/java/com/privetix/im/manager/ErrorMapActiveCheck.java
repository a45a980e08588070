/*
 * Singleton ReferenceChecker that reports ImPresenter.isErrorMapActive on each check.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class ErrorMapActiveCheck implements ReferenceChecker {
    private static final ErrorMapActiveCheck INSTANCE = new ErrorMapActiveCheck();

    private ErrorMapActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached, so the presenter's answer decides every call.
     */
    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isErrorMapActive();
    }
}
