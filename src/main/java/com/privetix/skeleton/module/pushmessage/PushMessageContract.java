/*
 * Declares a list of string items: start, load as a Flowable, add, remove, clear and refresh.
 */
package com.privetix.skeleton.module.pushmessage;

import io.reactivex.Flowable;

import java.util.List;

public interface PushMessageContract {
    void start();
    Flowable<List<String>> loadItems();
    void addItem(String item);
    void removeItem(String item);
    void clear();
    void refresh();
}
