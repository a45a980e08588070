/*
 * Singleton ReferenceChecker that returns ImPresenter.isUnreadDeleteActive on every check.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class UnreadDeleteActiveCheck implements ReferenceChecker {
    private static final UnreadDeleteActiveCheck INSTANCE = new UnreadDeleteActiveCheck();

    private UnreadDeleteActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached, so each call asks the presenter again and reflects its current answer.
     */
    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isUnreadDeleteActive();
    }
}
