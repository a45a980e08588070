/*
 * A holder that cannot be instantiated; its package-private behavior method logs each report as
 * one key=value line under the EditTextBehavior tag.
 */
package com.privetix.uilibrary.view.edittext;

import com.welretra.tools.log.Logger2;

/**
 * Where the edit-text behaviour reports of the UI library end: each one is written to the log.
 */
public final class AssetEditText {
    private AssetEditText() {
    }

    static void behavior(String key, String value) {
        Logger2.log("EditTextBehavior", key + "=" + value);
    }
}
