/*
 * Singleton ReferenceChecker whose result comes straight from ImPresenter.isCardActive.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class CardActiveCheck implements ReferenceChecker {
    private static final CardActiveCheck INSTANCE = new CardActiveCheck();

    private CardActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * It is evaluated on every call, so it reflects the presenter's current answer.
     */
    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isCardActive();
    }
}
