/*
 * Checks that the guide dialog, shown through a fragment manager in a Robolectric activity, sits
 * at the top of the window at full display width and closes itself when its view is tapped.
 */
package com.privetix.homepage.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomepageGuideDialogTest {

    // The guide shows full width at the top, and a tap on it closes it
    @Test
    public void guideShowsAtTheTopAndATapCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomepageGuideDialog guide = new HomepageGuideDialog();
        guide.show(activity.getSupportFragmentManager(), "guide");
        // show only schedules the fragment transaction, so the main looper is idled to run it
        // before getDialog and its window are read.
        ShadowLooper.idleMainLooper();

        assertTrue(guide.getDialog().isShowing());
        WindowManager.LayoutParams attributes = guide.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.TOP, attributes.gravity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, attributes.width);

        guide.getView().performClick();
        // Dismissal also goes through a pending fragment transaction, so isAdded turns false only
        // after the looper is idled again.
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isAdded());
    }
}
