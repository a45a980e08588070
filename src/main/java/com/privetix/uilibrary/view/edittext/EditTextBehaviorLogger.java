/*
 * Singleton BehaviorReporter2 that forwards every reported key and value to AssetEditText's static
 * behavior method; the private constructor keeps INSTANCE the only instance.
 */
package com.privetix.uilibrary.view.edittext;

import com.privetix.skeleton.module.userbehavior.BehaviorReporter2;

final class EditTextBehaviorLogger implements BehaviorReporter2 {

    private static final EditTextBehaviorLogger INSTANCE = new EditTextBehaviorLogger();
    private EditTextBehaviorLogger() {
    }


    public static BehaviorReporter2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void reportBehavior(String key, String value) {
        AssetEditText.behavior(key, value);
    }
}
