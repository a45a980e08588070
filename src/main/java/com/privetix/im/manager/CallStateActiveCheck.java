/*
 * Singleton ReferenceChecker that returns ImPresenter.isCallStateActive on every check, with no
 * caching.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class CallStateActiveCheck implements ReferenceChecker {
    /**
     * Callers share this single instance through getInstance, since the constructor is private.
     */
    private static final CallStateActiveCheck INSTANCE = new CallStateActiveCheck();

    private CallStateActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isCallStateActive();
    }
}
