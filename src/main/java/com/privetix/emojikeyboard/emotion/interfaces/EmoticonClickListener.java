/*
 * Callback for a grid cell click, given its item, an action type and whether it was the delete
 * button.
 */
package com.privetix.emojikeyboard.emotion.interfaces;

public interface EmoticonClickListener {

    /**
     * @param actionType EmojiConstants.MODE_FIRST inserts the emoticon's text
     */
    void onItemClick(Object o, int actionType, boolean isDelBtn);
}
