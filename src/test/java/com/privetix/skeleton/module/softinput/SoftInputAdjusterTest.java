/*
 * Checks how SoftInputAdjuster resizes an activity's content view as the visible window height
 * changes. A keyboard is simulated by shrinking Robolectric's default display and firing a global
 * layout. When more than a quarter of the root is covered, the content's layout height must become
 * the root height minus the keyboard plus the status bar; otherwise it must return to the root
 * height.
 */
package com.privetix.skeleton.module.softinput;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class SoftInputAdjusterTest {

    /** Robolectric's visible window frame is the display: a keyboard takes its lower part. */
    private static void keyboard(View content, int displayHeight, int height) {
        // The adjuster reads the smaller display as the keyboard covering the bottom of the
        // screen, and dispatching global layout makes it recompute at once.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(displayHeight - height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void contentShrinksWhileTheKeyboardCoversMoreThanAQuarter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoftInputAdjuster.attach(activity);
        View content = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        int root = content.getRootView().getHeight();
        int display = ShadowDisplay.getDefaultDisplay().getHeight();
        int statusBar = SoftInputAdjuster.getStatusBarHeight(activity);

        keyboard(content, display, 0);
        assertEquals(root, content.getLayoutParams().height);

        keyboard(content, display, root / 2);
        assertEquals(root - root / 2 + statusBar, content.getLayoutParams().height);

        // A quarter of the screen or less does not count as the keyboard.
        keyboard(content, display, root / 4);
        assertEquals(root, content.getLayoutParams().height);

        keyboard(content, display, root / 2);
        keyboard(content, display, 0);
        assertEquals(root, content.getLayoutParams().height);
    }
}
