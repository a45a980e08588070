/*
 * Checks the load-status dialog's state views and its auto-dismiss timer. setUp installs a default
 * config in which loading, success and error each have a layout, a text id and a default text.
 * Tests then show states and move the main looper's clock to find the moment the dialog closes.
 * visibleChild enforces that at most one state view in the container is visible at a time.
 */
package com.privetix.commonuilibrary.loadstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoadStatusDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A started activity gives each dialog a window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loading uses one layout; success and error share another, as the app's config does.
        LoadStatusConfig config = new LoadStatusConfig()
                .setLoadingStyle(new LoadStatusStyle().setLayoutRes(android.R.layout.simple_list_item_1)
                        .setTextId(android.R.id.text1).setText("loading"))
                .setSuccessStyle(new LoadStatusStyle().setLayoutRes(android.R.layout.activity_list_item)
                        .setImageId(android.R.id.icon).setTextId(android.R.id.text1)
                        .setIconId(android.R.drawable.ic_dialog_info).setText("done"))
                .setErrorStyle(new LoadStatusStyle().setLayoutRes(android.R.layout.activity_list_item)
                        .setImageId(android.R.id.icon).setTextId(android.R.id.text1)
                        .setIconId(android.R.drawable.ic_dialog_alert).setText("failed"));
        // The default config is static, so it is set again before each test, and new dialogs in
        // these tests pick it up.
        LoadStatusDialog.setDefaultConfig(config);
    }

    /** The state view shown in the dialog's container (the only visible child). */
    private static View visibleChild(LoadStatusDialog dialog) {
        // Holds one view per state; the assertion fails as soon as a second visible child is
        // found.
        ViewGroup container = (ViewGroup) dialog.findViewById(com.privetix.commonuilibrary.R.id.fl_container);
        View shown = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                assertTrue("only one state view is visible", shown == null);
                shown = child;
            }
        }
        return shown;
    }

    private static String shownText(LoadStatusDialog dialog) {
        // Fails with a NullPointerException when no state view is visible, since visibleChild then
        // returns null.
        return ((TextView) visibleChild(dialog).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void loadingThenSuccessDismissesAfterDelayAndFiresCancel() {
        final AtomicInteger cancels = new AtomicInteger();
        LoadStatusDialog dialog = new LoadStatusDialog(activity);
        // The delay is in milliseconds, as the idle steps show: still showing after 999 ms, closed
        // at exactly 1000.
        dialog.setDelay(1000);
        // Closing after the delay is expected to go through cancel, so this listener fires exactly
        // once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancels.incrementAndGet();
            }
        });

        dialog.showLoadingWithMessage("x");
        assertTrue(dialog.isShowing());
        assertEquals("x", shownText(dialog));
        // The loading view is kept so the test can check that success hides it rather than reusing
        // it.
        View loadingView = visibleChild(dialog);

        dialog.showSuccess("ok");
        assertEquals("ok", shownText(dialog));
        assertEquals(View.GONE, loadingView.getVisibility());

        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        assertEquals(0, cancels.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(1, cancels.get());
    }

    @Test
    public void errorAfterSuccessRestartsTheTimer() {
        LoadStatusDialog dialog = new LoadStatusDialog(activity);
        dialog.setDelay(1000);
        dialog.showSuccess("ok");
        // 600 ms into the success timer, showError restarts it. At 1200 ms in total the dialog
        // still shows, and at 1600 ms, 1000 after the error, it closes.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        // Error reuses the success layout's view and takes its default text.
        dialog.showError();
        assertEquals("failed", shownText(dialog));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setMessageStaysWithItsOwnDialog() {
        LoadStatusDialog first = new LoadStatusDialog(activity);
        // A message set on one dialog must not leak into the default. The second dialog still
        // shows the config's loading text.
        first.setMessage("mine");
        first.showLoading();
        assertEquals("mine", shownText(first));
        first.dismiss();

        LoadStatusDialog second = new LoadStatusDialog(activity);
        second.showLoading();
        assertEquals("loading", shownText(second));
    }
}
