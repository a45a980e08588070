/*
 * Inflates the page layout into itself and keeps its GridView, so callers set the column count and
 * adapter through it.
 */
package com.privetix.emojikeyboard.emotion.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.privetix.emojikeyboard.R;

/**
 * One page of the emoticon pager: a grid of emoticons.
 */
public class EmoticonPageView extends FrameLayout {

    private final GridView gridView;

    public EmoticonPageView(Context context) {
        super(context);
        // attachToRoot true puts the layout's views under this FrameLayout; the layout must have a
        // GridView with id gv_emotion.
        LayoutInflater.from(context).inflate(R.layout.item_emoticonpage, this, true);
        gridView = (GridView) findViewById(R.id.gv_emotion);
    }

    public GridView getEmoticonsGridView() {
        return gridView;
    }

    public void setNumColumns(int numColumns) {
        gridView.setNumColumns(numColumns);
    }
}
