/*
 * Called by EmoticonPageEntity.instantiateItem with the page itself, to build its pager view.
 */
package com.privetix.emojikeyboard.emotion.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface PageViewCreator<T> {

    View createPageView(ViewGroup parent, int position, T pageEntity);
}
