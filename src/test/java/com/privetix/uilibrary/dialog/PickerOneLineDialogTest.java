/*
 * Robolectric test that builds a one-line picker dialog on a real activity, shows it, reads the
 * title and submit texts from the dialog's views and clicks submit. The click must pass the index
 * set by setCurrentIndex to the Kotlin callback and close the dialog.
 */
package com.privetix.uilibrary.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.privetix.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PickerOneLineDialogTest {

    @Test
    public void showsTitleAndSubmitTextAndSubmittingReportsTheCurrentOption() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at -1 so that a callback that never ran cannot be mistaken for a picked index 0.
        AtomicInteger picked = new AtomicInteger(-1);
        PickerOneLineDialog picker = new PickerOneLineDialog(activity, "服务周期",
                Arrays.asList("1天", "3天", "7天"), index -> {
                    picked.set(index);
                    // The callback is a Kotlin function type, so the Java lambda has to return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }).setCurrentIndex(2).initSubmitContent("确定");
        picker.showDialog();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("服务周期", ((TextView) dialog.findViewById(R.id.tvPickerTitle)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btnSubmit)).getText().toString());

        dialog.findViewById(R.id.btnSubmit).performClick();
        // Runs the work the click posted to the main looper before the reported index and the
        // closed state are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, picked.get());
        assertFalse(dialog.isShowing());
    }
}
