/*
 * Stand-in for the bottom tab bar library's controller (not served), under the shortened name the app uses: selects
 * a tab (checking it, unchecking the others, telling the listeners), gives a tab's title and sets its unread mark.
 */
package me.majiajie.pagerbottomtabstrip;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.a.a_2;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class c {
    private final List<BaseTabItem> items;
    private final List<a_2> listeners;
    int selected = -1;

    c(List<BaseTabItem> items, List<a_2> listeners) {
        this.items = items;
        this.listeners = listeners;
    }

    public void setSelect(int index) {
        int old = selected;
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
        for (a_2 listener : listeners) {
            if (old == index) {
                listener.a(index);
            } else {
                listener.a(index, old);
            }
        }
    }

    public String a(int index) {
        return items.get(index).getTitle();
    }

    public void a(int index, boolean hasMessage) {
        items.get(index).setHasMessage(hasMessage);
    }

    public void a(int index, int number) {
        items.get(index).setMessageNumber(number);
    }
}
