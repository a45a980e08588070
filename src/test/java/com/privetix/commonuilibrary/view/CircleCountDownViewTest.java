/*
 * Runs a CircleCountDownView through a two-second countdown under Robolectric and checks what its
 * listener hears. The main looper is stepped in 10 ms slices, so each animation frame gets its own
 * clock time. The listener must see whole seconds left that only fall, and exactly one finish once
 * the duration has passed.
 */
package com.privetix.commonuilibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CircleCountDownViewTest {

    /** Advances the clock a frame at a time, so each frame runs at its own time. */
    private static void runFrames(int millis) {
        // Steps the clock in 10 ms slices, so a millis value that is not a multiple of 10 rounds
        // up. For example, 15 runs two slices, or 20 ms.
        for (int t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void countsDownThenFinishesAfterTheDuration() {
        // Frames follow the looper clock instead of advancing it themselves.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleCountDownView view = new CircleCountDownView(activity, null);
        view.setDuration(2000);
        final List<Integer> ticks = new ArrayList<>();
        final int[] finishes = {0};
        view.setCountChangeListener(new CircleCountDownView.CountDownListener() {
            @Override
            public void onFinish() {
                finishes[0]++;
            }

            @Override
            public void onTick(int sec) {
                ticks.add(sec);
            }
        });

        view.start();
        // 1500 ms into a 2000 ms countdown, the view must not have finished yet, and some tick
        // must already have reported 1 second left.
        runFrames(1500);
        assertEquals(0, finishes[0]);
        assertTrue(ticks.contains(1));
        // 600 more ms brings the clock to 2100 ms, past the duration, so onFinish must have run by
        // now, and only once.
        runFrames(600);
        assertEquals(1, finishes[0]);

        // Seconds left only fall, from 2 down to 0.
        assertEquals(Integer.valueOf(2), ticks.get(0));
        assertEquals(Integer.valueOf(0), ticks.get(ticks.size() - 1));
        // A tick may repeat the value before it, but it may never rise above it.
        for (int i = 1; i < ticks.size(); i++) {
            assertTrue(ticks.get(i) <= ticks.get(i - 1));
        }
    }
}
