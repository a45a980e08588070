/*
 * Holds a page's grid shape, its delete-button setting and icon, and its slice of emoticons.
 * instantiateItem builds the page's view through the page view creator, passing the page itself;
 * without a creator it returns the view given earlier to setView, which may be null.
 */
package com.privetix.emojikeyboard.emotion.data;

import android.view.View;
import android.view.ViewGroup;

import com.privetix.emojikeyboard.emotion.interfaces.PageViewCreator;

import java.util.List;

/**
 * One page of an emoticon grid.
 */
public class EmoticonPageEntity {

    /**
     * Where the delete button goes: LAST is the page's last cell.
     */
    public enum DelBtnStatus {
        LAST
    }

    private final int rows;
    private final int columns;
    private final DelBtnStatus delBtnStatus;
    private final String delBtnIcon;
    /**
     * Typed with a wildcard so any item type fits; readers cast the items.
     */
    private final List<?> emoticonList;
    private final PageViewCreator<EmoticonPageEntity> pageViewCreator;
    private View view;

    /**
     * @param delBtnStatus null when the page has no delete button
     */
    public EmoticonPageEntity(int rows, int columns, DelBtnStatus delBtnStatus, String delBtnIcon,
                              List<?> emoticonList, PageViewCreator<EmoticonPageEntity> pageViewCreator) {
        this.rows = rows;
        this.columns = columns;
        this.delBtnStatus = delBtnStatus;
        this.delBtnIcon = delBtnIcon;
        this.emoticonList = emoticonList;
        this.pageViewCreator = pageViewCreator;
    }

    public View instantiateItem(ViewGroup parent, int position) {
        // A creator is called anew for each instantiation; the stored view is used only when there
        // is no creator.
        return pageViewCreator != null ? pageViewCreator.createPageView(parent, position, this) : view;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public DelBtnStatus getDelBtnStatus() {
        return delBtnStatus;
    }

    public String getDelBtnIcon() {
        return delBtnIcon;
    }

    public List<?> getEmoticonList() {
        return emoticonList;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
