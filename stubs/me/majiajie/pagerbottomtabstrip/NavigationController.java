/*
 * Stand-in for the bottom tab bar library's controller NavigationController (not served): selects a tab (checking
 * it, unchecking the others, telling the listeners), gives a tab's title and sets its unread mark.
 */
package me.majiajie.pagerbottomtabstrip;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class NavigationController {
    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners;
    int selected = -1;

    NavigationController(List<BaseTabItem> items, List<OnTabItemSelectedListener> listeners) {
        this.items = items;
        this.listeners = listeners;
    }

    public void setSelect(int index) {
        int old = selected;
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
        for (OnTabItemSelectedListener listener : listeners) {
            if (old == index) {
                listener.onRepeat(index);
            } else {
                listener.onSelected(index, old);
            }
        }
    }

    public String getItemTitle(int index) {
        return items.get(index).getTitle();
    }

    public void setHasMessage(int index, boolean hasMessage) {
        items.get(index).setHasMessage(hasMessage);
    }

    public void setMessageNumber(int index, int number) {
        items.get(index).setMessageNumber(number);
    }
}
