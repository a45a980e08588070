package com.privetix.im;

import com.valnetec.base.utils.ReferenceChecker;

/**
 * Singleton ReferenceChecker whose isReferenceActive() returns true on every call. Work guarded by
 * it is never cut short as inactive.
 */
final class ImReferenceChecker implements ReferenceChecker {
    private static final ImReferenceChecker INSTANCE = new ImReferenceChecker();

    private ImReferenceChecker() {}

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isReferenceActive() {
        return true;
    }
}
