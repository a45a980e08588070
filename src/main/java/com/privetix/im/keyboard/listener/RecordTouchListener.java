/*
 * Recording callbacks: start on press, end on release, cancel after sliding up.
 */
package com.privetix.im.keyboard.listener;

public interface RecordTouchListener {

    void onRecordStart();

    void onRecordEnd();

    void onCancel();
}
