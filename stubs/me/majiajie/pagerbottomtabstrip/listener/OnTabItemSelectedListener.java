/*
 * Stand-in for the bottom tab bar library's tab selection listener OnTabItemSelectedListener (not served):
 * onSelected(index, old) when another tab is selected, onRepeat(index) when the selected tab is tapped again.
 */
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {

    void onSelected(int index, int old);

    void onRepeat(int index);
}
