/*
 * Immutable pair of icon uri and insert text, both set only by the constructor, with no null
 * checks.
 */
package com.privetix.emojikeyboard.emotion.data;

/**
 * One emoticon of a page: the icon shown in the grid and the text a click inserts.
 */
public class EmoticonData {

    private final String iconUri;
    private final String text;

    public EmoticonData(String iconUri, String text) {
        this.iconUri = iconUri;
        this.text = text;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getText() {
        return text;
    }
}
