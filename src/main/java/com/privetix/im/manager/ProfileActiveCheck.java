/*
 * Singleton ReferenceChecker that returns ImPresenter.isProfileActive on every check.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class ProfileActiveCheck implements ReferenceChecker {
    private static final ProfileActiveCheck INSTANCE = new ProfileActiveCheck();

    private ProfileActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached, so each call reflects the presenter's current answer.
     */
    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isProfileActive();
    }
}
