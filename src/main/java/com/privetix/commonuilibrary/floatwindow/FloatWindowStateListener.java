package com.privetix.commonuilibrary.floatwindow;

/**
 * State changes of a float window that its owner hears of.
 */
public interface FloatWindowStateListener {
    /**
     * The app came back to the foreground and a window that is not shown on the desktop is shown
     * again.
     */
    void onRestore();

    /**
     * The window was removed by the system (e.g. the overlay permission was taken back), not by
     * FloatWindow.destroy.
     */
    void onClose();
}
