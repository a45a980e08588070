/*
 * Checks ListDialog with three items, the third preselected and checkboxes on. Each row must show
 * its text and check state, and only the last row drops its divider. A tap must report the item
 * and its index and close the dialog. layOut is package-visible so the other dialog tests reuse
 * it.
 */
package com.privetix.uilibrary.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privetix.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {

    static void layOut(RecyclerView list) {
        // A fixed 480 width and up to 1600 height lay out every row of these short lists at once,
        // so getChildAt(i) matches adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
    }

    @Test
    public void showsItemsWithTheSelectedOneCheckedAndReportsTheTappedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<CharSequence> picked = new AtomicReference<>();
        AtomicInteger index = new AtomicInteger(-1);
        // setSelectedIndex(2) together with setShowCheck(true) is what checks the third row's
        // checkbox and leaves the others unchecked.
        ListDialog dialog = new ListDialog(activity)
                .setItems(Arrays.asList("男", "女", "保密"))
                .setSelectedIndex(2)
                .setShowCheck(true)
                .setOnItemClickListener((item, i) -> {
                    picked.set(item);
                    index.set(i);
                });
        dialog.show();

        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        layOut(list);
        assertEquals(3, list.getChildCount());
        View last = list.getChildAt(2);
        assertEquals("保密", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(((CheckBox) last.findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        // Only the rows above the last keep their divider.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.v_line).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.v_line).getVisibility());

        // The listener receives the row text as a CharSequence and its index, 1 for 女, and the
        // dialog dismisses itself.
        list.getChildAt(1).performClick();
        assertEquals("女", picked.get().toString());
        assertEquals(1, index.get());
        assertFalse(dialog.isShowing());
    }
}
