/*
 * Stand-in for the bottom tab bar library's tab selection listener (not served), under the shortened name the app
 * uses: a(index, old) when another tab is selected, a(index) when the selected tab is tapped again.
 */
package me.majiajie.pagerbottomtabstrip.a;

public interface a_2 {

    void a(int index, int old);

    void a(int index);
}
