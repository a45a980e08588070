/*
 * Robolectric test that walks AllStatusLayout through its states: hidden, loading, load error with
 * retry, empty, and hidden again. Each show call changes which inner panel is visible. hideStatus
 * hides the outer layout and the error panel.
 */
package com.privetix.uilibrary.view.statusview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privetix.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AllStatusLayoutTest {

    private static String text(View layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLoadingErrorWithRetryAndEmptyStatesThenHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllStatusLayout layout = new AllStatusLayout(activity);
        activity.setContentView(layout);
        // A new layout is GONE until a status is shown.
        assertEquals(View.GONE, layout.getVisibility());

        layout.showLoadingStatus();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.rl_loading_layout).getVisibility());

        AtomicInteger retries = new AtomicInteger();
        // The code 404 is added in parentheses after the fixed failure text, and the title line is
        // hidden for this error.
        layout.showLoadError(404, v -> retries.incrementAndGet());
        assertEquals(View.GONE, layout.findViewById(R.id.rl_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.rl_error_layout).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.tv_error_info_title).getVisibility());
        assertEquals("加载失败，请稍后再试(404)", text(layout, R.id.tv_error_info_sub_title));
        assertEquals("重新加载", text(layout, R.id.tv_retry_btn));
        // The retry button runs the listener given to showLoadError once per click.
        layout.findViewById(R.id.tv_retry_btn).performClick();
        assertEquals(1, retries.get());

        // The empty state keeps the retry button's room but hides it.
        layout.showEmpty();
        assertEquals("这里空荡荡的~", text(layout, R.id.tv_error_info_sub_title));
        // INVISIBLE, not GONE, is required, and an invisible view takes no touches, so the retry
        // listener cannot be reached while it is hidden.
        assertEquals(View.INVISIBLE, layout.findViewById(R.id.tv_retry_btn).getVisibility());

        layout.hideStatus();
        // hideStatus also sets the error panel back to GONE, not only the outer layout.
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.rl_error_layout).getVisibility());
    }
}
