/*
 * Holds an ordered list of pages; getPageEntityList returns the list itself, so subclasses fill it
 * in place.
 */
package com.privetix.emojikeyboard.emotion.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of emoticon pages, shown one after another in the pager with one indicator.
 */
public class EmoticonPageSet {

    protected final List<EmoticonPageEntity> pages = new ArrayList<>();

    public int getPageCount() {
        return pages.size();
    }

    public List<EmoticonPageEntity> getPageEntityList() {
        return pages;
    }
}
