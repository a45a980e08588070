/*
 * Checks LoadStatusLayout after default layout ids are handed to its static setter. The first
 * showLoading must inflate the default loading layout, add it after the existing content child,
 * show it and hide the content. A second call must reuse that same view.
 */
package com.privetix.commonuilibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadStatusLayoutTest {

    @Test
    public void showLoadingShowsDefaultLoadingLayoutAndHidesTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Platform layouts and android.R.id.icon serve as the defaults, so the test needs no
        // layout resources of its own. The ids are set through a static method before the layout
        // is built.
        LoadStatusLayout.setDefaultResIds(android.R.layout.simple_list_item_1,
                android.R.layout.simple_list_item_2, android.R.layout.activity_list_item, android.R.id.icon);
        LoadStatusLayout layout = new LoadStatusLayout(activity);
        View content = new TextView(activity);
        layout.addView(content);

        layout.showLoading();
        assertEquals(2, layout.getChildCount());
        // The loading view sits at index 1 because the content view was added first, at index 0.
        View loading = layout.getChildAt(1);
        // simple_list_item_1 is a bare TextView with id text1.
        assertEquals(android.R.id.text1, loading.getId());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // A second call reuses the cached view rather than adding another.
        layout.showLoading();
        assertEquals(2, layout.getChildCount());
        assertSame(loading, layout.getChildAt(1));
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
