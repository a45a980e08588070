/*
 * Robolectric test of ExpandTextView's collapse and expand cycle, with a Callback that records
 * each state it reports. Every setText or setChanged is followed by measure at a fixed 300 px
 * width before the text and height are read. The order of the recorded states is part of the
 * assertion.
 */
package com.privetix.uilibrary.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.privetix.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpandTextViewTest {

    /**
     * States in the order the callback reports them.
     */
    private final List<String> states = new ArrayList<>();

    private final Callback callback = new Callback() {
        @Override public void onExpanded() { states.add("expanded"); }
        @Override public void onCollapsed() { states.add("collapsed"); }
        @Override public void onWithinMaxLines() { states.add("within"); }
    };

    private static void measure(View view) {
        // EXACTLY 300 fixes the line width, so wrapping is the same on every run. UNSPECIFIED
        // height lets the view take as many lines as its state allows.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void longTextCollapsesToThreeLinesWithTheExpandTextAndExpandsWithCollapse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandTextView view = new ExpandTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.expandText, "全文").build());
        activity.setContentView(view);
        // Five newline-separated lines, more than the collapsed view shows.
        String text = "第一行简介\n第二行简介\n第三行简介\n第四行简介\n第五行简介";

        view.setText(text, false, callback);
        measure(view);
        String shown = view.getText().toString();
        // The collapsed text keeps the first lines, drops the fourth and ends with "... " plus the
        // expand label. The shown text is used as the failure message.
        assertTrue(shown, shown.startsWith("第一行简介\n第二行简介\n") && shown.endsWith("... 全文"));
        assertTrue(shown, !shown.contains("第四行"));
        int collapsedHeight = view.getMeasuredHeight();

        // setChanged(true) switches to the expanded form: the full text with the collapse label
        // appended, measured taller than before.
        view.setChanged(true);
        measure(view);
        assertEquals(text + "收起", view.getText().toString());
        assertTrue(view.getMeasuredHeight() > collapsedHeight);

        // Text that fits is shown as it is, with no label, and reports onWithinMaxLines.
        view.setText("短简介", false, callback);
        measure(view);
        assertEquals("短简介", view.getText().toString());
        assertEquals(Arrays.asList("collapsed", "expanded", "within"), states);
    }
}
