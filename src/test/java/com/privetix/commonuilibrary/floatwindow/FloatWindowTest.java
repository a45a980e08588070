/*
 * Checks the float window's show and destroy cycle, keyed by tag. show attaches the view to a
 * window once the main looper runs. destroy detaches it and forgets the tag, without calling the
 * state listener's onClose.
 */
package com.privetix.commonuilibrary.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @Test
    public void showAddsViewToWindowAndDestroyRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        View view = new TextView(app);
        // A one-element array lets the anonymous listener count closes from inside its method.
        final int[] closes = {0};
        FloatWindow.with(app).setTag("t").setView(view).setViewStateListener(new FloatWindowStateListener() {
            @Override
            public void onClose() {
                closes[0]++;
            }

            @Override
            public void onRestore() {
            }
        }).build();

        FloatWindow.get("t").show();
        // The looper is idled before each check because attaching and detaching are expected only
        // after queued work has run.
        ShadowLooper.idleMainLooper();
        assertTrue(view.isAttachedToWindow());

        FloatWindow.destroy("t");
        ShadowLooper.idleMainLooper();
        assertFalse(view.isAttachedToWindow());
        assertNull(FloatWindow.get("t"));
        // destroy does not report a close to the listener.
        assertEquals(0, closes[0]);
    }
}
