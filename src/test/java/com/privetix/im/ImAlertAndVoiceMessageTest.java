/*
 * Starts an ImCore before each test and stops it after, then checks three IM features. A type 8000
 * chat message carrying an order reaches new_order subscribers and raises NewOrderDialog over the
 * screen on the tools stack. Touches on the voice tab's ring produce record start, end and cancel
 * callbacks. MediaPlayManager sends a local path and a URL to different players, whose calls
 * ImCore logs in PLAYED.
 */
package com.privetix.im;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.privetix.im.base.message.NewOrderMessage;
import com.privetix.im.controller.MediaPlayManager;
import com.privetix.im.keyboard.fragment.TabVoiceFragment;
import com.privetix.im.keyboard.listener.RecordTouchListener;
import com.privetix.im.view.dialog.NewOrderDialog;
import com.privetix.skeleton.SkeletonLocator;
import com.valnetec.base.pool.Callback;
import com.valnetec.base.pool.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.privetix.im.ImCore.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The new-order alert and voice messages: recording on the keyboard's voice tab
 * and playing a clip.
 */
@RunWith(RobolectricTestRunner.class)
public class ImAlertAndVoiceMessageTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own core.
     */
    final ImCore core = new ImCore();

    @Before
    public void setUp() throws Exception {
        core.start();
    }

    @After
    public void tearDown() throws Exception {
        core.stop();
    }

    /** An order event from the server is posted with its order and raises the alert over the screen in front. */
    @Test
    public void newOrderRaisesTheAlert() throws Exception {
        FragmentActivity front = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // what the app's activity callbacks do for each started screen
        SkeletonLocator.getComponent().toolsModule().getToolsFactory().push(front);
        // Synchronized because the bus callback and the polling in await may touch it from
        // different threads.
        List<NewOrderMessage> orders = Collections.synchronizedList(new ArrayList<NewOrderMessage>());
        Callback<NewOrderMessage> listener = (event, message) -> orders.add(message);
        EventBus.getInstance().subscribe("new_order", listener);
        try {
            // With type 8000, fromBob sends content type "other" and puts t 8000 in extra; the
            // data JSON holds the order the event should carry.
            core.fromBob(8000, "{\"order\":{\"orderId\":\"77\",\"tutorBid\":\"alice\",\"serviceName\":\"王者陪练\"}}");
            // await idles the main looper between checks, which lets the posted event and the
            // dialog show up.
            await(() -> !orders.isEmpty());
            assertEquals("77", orders.get(0).getOrder().getOrderId());
            await(() -> ShadowDialog.getLatestDialog() instanceof NewOrderDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            EventBus.getInstance().unsubscribe("new_order", listener);
            SkeletonLocator.getComponent().toolsModule().getToolsFactory().pop(front);
        }
    }

    /** Holding the ring records, releasing sends, releasing above it cancels. */
    @Test
    public void holdingTheRingRecordsAVoiceMessage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabVoiceFragment tab = new TabVoiceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        List<String> record = new ArrayList<>();
        tab.setRecordListener(new RecordTouchListener() {
            @Override
            public void onRecordStart() {
                record.add("start");
            }

            @Override
            public void onRecordEnd() {
                record.add("end");
            }

            @Override
            public void onCancel() {
                record.add("cancel");
            }
        });
        View ring = tab.getView().findViewById(com.privetix.im.R.id.c_progress_bar);
        View line = tab.getView().findViewById(com.privetix.im.R.id.voice_line_left);

        // touch dispatches at x 10. Pressing at y 10 starts recording and shows the voice line;
        // releasing at the same point ends the recording and hides the line.
        touch(ring, MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.VISIBLE, line.getVisibility());
        touch(ring, MotionEvent.ACTION_UP, 10);
        assertEquals(View.GONE, line.getVisibility());

        touch(ring, MotionEvent.ACTION_DOWN, 10);
        // y -50 is above the ring, so releasing there gives cancel instead of end, and the
        // expected log is start, end, start, cancel.
        touch(ring, MotionEvent.ACTION_MOVE, -50);
        touch(ring, MotionEvent.ACTION_UP, -50);
        assertEquals(java.util.Arrays.asList("start", "end", "start", "cancel"), record);
    }

    /** A clip on the device plays on the stream player, one on the server through the audio player. */
    @Test
    public void voiceMessagePlaysFromFileOrUrl() throws Exception {
        // PLAYED is static and shared by every test, so it is emptied first.
        ImCore.PLAYED.clear();
        MediaPlayManager.getInstance().play("/data/voice/a.amr");
        MediaPlayManager.getInstance().play("http://cloud.service.example/voice/b.amr");
        assertTrue(ImCore.PLAYED.toString(), ImCore.PLAYED.contains("stream setDataSource /data/voice/a.amr"));
        assertTrue(ImCore.PLAYED.contains("stream start"));
        assertTrue(ImCore.PLAYED.contains("audio setPath http://cloud.service.example/voice/b.amr"));
        // setDataSource has to be logged immediately before start in the stream player's log, not
        // just somewhere before it.
        assertEquals(ImCore.PLAYED.indexOf("stream setDataSource /data/voice/a.amr") + 1, ImCore.PLAYED.indexOf("stream start"));
    }

    /**
     * Builds a one-off event with equal down and event times and meta state 0, then recycles it
     * after dispatch.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
