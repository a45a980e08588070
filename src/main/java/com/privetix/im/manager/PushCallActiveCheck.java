/*
 * Singleton ReferenceChecker that returns ImPresenter.isPushCallActive on every check.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class PushCallActiveCheck implements ReferenceChecker {
    private static final PushCallActiveCheck INSTANCE = new PushCallActiveCheck();

    private PushCallActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached, so each call reflects the presenter's current answer.
     */
    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isPushCallActive();
    }
}
