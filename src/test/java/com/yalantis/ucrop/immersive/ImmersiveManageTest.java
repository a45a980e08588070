/*
 * Checks the helper that colours an activity's system bars from API 23 on, using activities
 * created by Robolectric. Each test builds a bare activity and calls immersiveAboveAPI23 with
 * status and navigation colours and light-bar choices. It then reads back the window's bar
 * colours, its window flags and the decor view's system UI flags.
 */
package com.yalantis.ucrop.immersive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveManageTest {

    /**
     * Two distinct colour values, so a test can tell which bar got which colour and whether either
     * was applied.
     */
    private static final int STATUS = 0xFF112233;
    private static final int NAV = 0xFF445566;

    @Test
    public void lightBarsGetTheirColoursAndFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Both bars light: expect the colours set, bar-background drawing on, translucent status
        // off, and both light flags on the decor view.
        ImmersiveManage.immersiveAboveAPI23(activity, true, true, STATUS, NAV, true);

        Window window = activity.getWindow();
        assertEquals(STATUS, window.getStatusBarColor());
        assertEquals(NAV, window.getNavigationBarColor());
        int winFlags = window.getAttributes().flags;
        assertTrue((winFlags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        // Translucent status has to be cleared, or the window would not draw the status bar
        // colour.
        assertEquals(0, winFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int ui = window.getDecorView().getSystemUiVisibility();
        assertTrue((ui & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue((ui & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0);
    }

    @Test
    public void darkBarsAndTheLightStatusDarkNavCase() {
        // Dark bars: colours set, no light flags
        Activity dark = Robolectric.buildActivity(Activity.class).create().get();
        // The overload without light-bar arguments gives dark bars.
        ImmersiveManage.immersiveAboveAPI23(dark, STATUS, NAV, true);
        assertEquals(STATUS, dark.getWindow().getStatusBarColor());
        assertEquals(NAV, dark.getWindow().getNavigationBarColor());
        assertEquals(0, dark.getWindow().getDecorView().getSystemUiVisibility()
                & (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));

        // A light status bar over a dark navigation bar leaves the window as it was
        Activity mixed = Robolectric.buildActivity(Activity.class).create().get();
        // Light status over dark navigation is the case that changes nothing; assertNotEquals
        // shows neither colour was applied.
        ImmersiveManage.immersiveAboveAPI23(mixed, true, false, STATUS, NAV, true);
        assertNotEquals(STATUS, mixed.getWindow().getStatusBarColor());
        assertNotEquals(NAV, mixed.getWindow().getNavigationBarColor());
    }
}
