/*
 * Empty before-change and on-change hooks let subclasses react only after a change.
 * afterTextChanged forwards to an open hook, which subclasses override instead.
 */
package com.privetix.uilibrary.view.edittext

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher whose users override only what they need: afterTextChanged reaches onAfterTextChanged.
 */
abstract class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * s may be null and is passed on unchanged.
     */
    override fun afterTextChanged(s: Editable?) = onAfterTextChanged(s)

    open fun onAfterTextChanged(s: Editable?) {}
}
