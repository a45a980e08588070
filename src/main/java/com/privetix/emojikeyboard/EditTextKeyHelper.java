/*
 * Simulates a delete key press on the EditText by sending it one synthetic key-down event.
 */
package com.privetix.emojikeyboard;

import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextKeyHelper {
    public static void sendDeleteKey(EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
