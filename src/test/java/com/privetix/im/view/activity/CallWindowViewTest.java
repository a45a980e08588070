/*
 * Drives the floating call window through one incoming call, from ringing to hang-up, against the
 * servers and modules that ImScreens starts before each test and stops after it. The call is
 * started from the IM server's side, and the test waits for the call controller to reach state 2.
 * It then builds the window, binds it, and checks the waiting text and the wait view. Finally it
 * taps close and expects the close listener to fire and the controller to go back to state 0.
 */
package com.privetix.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.privetix.im.ImCore;
import com.privetix.im.R;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.view.widget.voicecall.CallWindowView;
import com.privetix.skeleton.module.im.call.CallController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** The floating window of a voice call. */
@RunWith(RobolectricTestRunner.class)
public class CallWindowViewTest {
    private final ImScreens screens = new ImScreens();

    @Before
    public void setUp() throws Exception {
        screens.start();
    }

    @After
    public void tearDown() throws Exception {
        screens.stop();
    }

    @Test
    public void showsAnIncomingCallAndClosesWhenHungUp() throws Exception {
        CallController calls = ImComponentHolder.getComponent().getCallController();
        // bob calls alice: the server pushes the invitation, the call rings on alice's side
        screens.im.startCall("bob", "alice");
        ImCore.await(() -> calls.getState() == 2);

        CallWindowView window = new CallWindowView(screens.app);
        AtomicBoolean closed = new AtomicBoolean();
        window.setOnCallWindowCloseListener(() -> closed.set(true));
        window.bindCall();
        assertEquals("等待接受", ((TextView) window.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.v_call_wait).getVisibility());

        // closing the window hangs the ringing call up and closes it
        window.findViewById(R.id.iv_close).performClick();
        assertTrue(closed.get());
        ImCore.await(() -> calls.getState() == 0);
    }
}
