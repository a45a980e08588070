/*
 * Shows BottomListDialogFragment with two choices, lays out its list and checks the tap on the
 * second row. That tap must close the sheet and pass position 1 to the listener given to
 * newInstance.
 */
package com.privetix.uilibrary.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privetix.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BottomListDialogFragmentTest {

    @Test
    public void showsTheItemsAndReportsTheTappedPositionAfterClosing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Stays at -1 until the listener is called with a position.
        AtomicInteger selected = new AtomicInteger(-1);
        BottomListDialogFragment sheet = BottomListDialogFragment.newInstance(selected::set,
                Arrays.asList("拍照", "从相册选择"));
        sheet.show(activity.getSupportFragmentManager(), "photo");
        // Attaching the fragment and idling the main looper lets the dialog show and its view
        // exist before the list is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.getDialog().isShowing());

        RecyclerView list = (RecyclerView) sheet.getView().findViewById(R.id.recycle_listview);
        ListDialogTest.layOut(list);
        assertEquals(2, list.getChildCount());
        // Each row is itself the TextView, so the item text is read from the child directly.
        assertEquals("从相册选择", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, selected.get());
        // Once the tapped position is delivered, the fragment is gone from the manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("photo"));
    }
}
