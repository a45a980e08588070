/*
 * Robolectric test that feeds VideoPagePlayerLayout a playback position and a pause, then reads
 * the seek bar, the time labels and the control visibility it shows.
 */
package com.privetix.uilibrary.view.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetix.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPagePlayerLayoutTest {

    @Test
    public void progressMovesTheSeekBarAndTimesAndAPauseShowsTheControls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPagePlayerLayout player = new VideoPagePlayerLayout(activity);
        activity.setContentView(player);

        // 65 s of 125 s played, 40% buffered.
        player.updateProgress(65_000, 125_000, 40);
        SeekBar seek = player.findViewById(R.id.small_top_controller_seek);
        assertEquals(125, seek.getMax());
        assertEquals(65, seek.getProgress());
        assertEquals(50, seek.getSecondaryProgress());
        // 65 s is formatted as 01:05 with a trailing space and 125 s as 02:05 with a leading
        // space, so the spacing sits between the two labels.
        assertEquals("01:05 ", ((TextView) player.findViewById(R.id.tv_time_current)).getText().toString());
        assertEquals(" 02:05", ((TextView) player.findViewById(R.id.tv_time_total)).getText().toString());

        // Paused by the user while playing: the bar and the start button come up and stay.
        player.updatePlayState(false, 3);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_small_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ibtn_start_video).getVisibility());

        // showReplay makes the replay label visible.
        player.showReplay();
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_replay).getVisibility());
    }
}
