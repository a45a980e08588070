/*
 * Receives the new on/off state of three separate toggles.
 */
package com.privetix.skeleton.module.tools.popup;

public interface ToggleListener{

    void onFirstChanged(boolean statu);
    void onSecondChanged(boolean statu);
    void onThirdChanged(boolean statu);
}
