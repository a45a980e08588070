/*
 * Singleton ReferenceChecker whose answer comes from ImPresenter.isPushActive on each call.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class PushActiveCheck implements ReferenceChecker {
    private static final PushActiveCheck INSTANCE = new PushActiveCheck();

    private PushActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * It holds no state, so the presenter decides every result.
     */
    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isPushActive();
    }
}
