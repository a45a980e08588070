/*
 * Shared ReferenceChecker that reports the reference as active on every call.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class AlwaysActiveCheck implements ReferenceChecker {
    private static final AlwaysActiveCheck INSTANCE = new AlwaysActiveCheck();

    private AlwaysActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the other checkers in this package, it consults no ImPresenter state.
     */
    @Override
    public boolean isReferenceActive() {
        return true;
    }
}
