/*
 * Singleton ReferenceChecker that returns ImPresenter.isOfficialActive on every check.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class OfficialActiveCheck implements ReferenceChecker {
    private static final OfficialActiveCheck INSTANCE = new OfficialActiveCheck();

    private OfficialActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * It keeps no state of its own, so each call asks the presenter again.
     */
    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isOfficialActive();
    }
}
