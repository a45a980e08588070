/*
 * Singleton ReferenceChecker whose answer is read from ImPresenter.isAudioActive on each call.
 */
package com.privetix.im.manager;

import com.valnetec.base.utils.ReferenceChecker;

final class AudioActiveCheck implements ReferenceChecker {
    private static final AudioActiveCheck INSTANCE = new AudioActiveCheck();

    private AudioActiveCheck() {
    }

    public static ReferenceChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached, so the result follows the presenter.
     */
    @Override
    public boolean isReferenceActive() {
        return ImPresenter.isAudioActive();
    }
}
