/*
 * Tests voice calls through the ImPresenter taken from the IM component, between the app user
 * alice and bob, whom ImCore logs in on his own socket. The presenter's state is read as a number:
 * 0 idle, 1 calling out, 2 ringing in and 4 connected. Every listener callback the tests check is
 * logged as a string in events by the inner Events class, registered in setUp. Bob's side is
 * checked through the maps returned by bob.push and bob.call. Timers run by idling the main looper
 * for a fixed span of clock time.
 */
package com.privetix.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.manager.ImPresenter;
import com.privetix.im.view.activity.ImVoiceCallActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.call.CallListener;
import com.privetix.skeleton.module.im.entity.CallEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.coco.sdk.messaging.ChatOverImServerTest;
import io.reactivex.Flowable;

import static com.privetix.im.ImCore.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice calls between alice (the app) and bob (his own socket) through ImPresenter, the IM
 * stand-in's voice RPCs and pushes, the API stand-in's call endpoints and the voice engine's
 * native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImCallTest {
    final ImCore core = new ImCore();
    /**
     * Holds listener callbacks as strings such as "answer" or "progress 3", which the tests look
     * for with contains.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    ImPresenter calls;
    ChatOverImServerTest.Peer bob;

    @Before
    public void setUp() throws Exception {
        core.start();
        bob = core.bob();
        // The presenter belongs to the IM component that core.start builds, so it can only be
        // fetched after start.
        calls = ImComponentHolder.getComponent().getCallManager();
        calls.addListener(new Events());
    }

    @After
    public void tearDown() throws Exception {
        core.stop();
    }

    /**
     * Alice calls bob and waits (1); bob accepts and the voice line opens on the native
     * engine (3, then 4 once the service runs); the timer counts the talk; alice hangs up and bob
     * is told.
     */
    @Test
    public void callIsStartedAcceptedTalkedAndHungUp() throws Exception {
        List<CallEntity> started = new ArrayList<>();
        // requestCall returns a Publisher that does nothing until it is subscribed, so it is
        // wrapped and subscribed here; errors are only printed.
        Flowable.fromPublisher(calls.requestCall("bob")).subscribe(started::add, Throwable::printStackTrace);
        await(() -> calls.getState() == 1);
        assertEquals("bob", calls.getCallee().bid);
        // The uid in bob's voice_call push is the caller, which shows the request reached him.
        assertEquals("alice", bob.push("message.voice_call").get("uid"));

        Map accept = new HashMap();
        accept.put("uid", "bob");
        accept.put("call_uid", "alice");
        // Bob accepts, as uid bob, the call from alice; result 0 is the reply the test expects for
        // success.
        assertEquals(0, bob.call("message.voice_accept", accept).get("result"));
        await(() -> calls.getState() == 4);
        assertTrue(events.contains("answer"));
        assertTrue(calls.isConnected());

        // Idling 3 s of looper time runs the call timer three times, so getStartTime reads 3 and
        // onProgress has been called with 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, calls.getStartTime());
        assertTrue(events.contains("progress 3"));

        // hangUp takes effect synchronously: the state is 0 and onEnd has fired when it returns,
        // with no await needed.
        calls.hangUp();
        assertEquals(0, calls.getState());
        assertTrue(events.contains("end"));
        assertEquals("alice", bob.push("message.voice_hangup").get("uid"));
    }

    /** Bob calls alice; alice answers; bob hangs up and alice's call ends. */
    @Test
    public void incomingCallIsAcceptedAndEndedByTheCaller() throws Exception {
        // The IM server itself starts a call from bob to alice, so alice's presenter sees an
        // incoming call.
        core.im.startCall("bob", "alice");
        await(() -> calls.getState() == 2);
        assertEquals("bob", calls.getCaller().bid);
        assertTrue(calls.isRinging());

        calls.accept();
        await(() -> calls.getState() == 4);
        Map data = (Map) bob.push("message.voice_accept").get("data");
        assertTrue(data.containsKey("voice_url"));

        Map hangup = new HashMap();
        hangup.put("uid", "bob");
        // call_uid is bob here because bob placed this call, unlike the calls alice starts, where
        // it is alice; obj_uid names the other party.
        hangup.put("call_uid", "bob");
        hangup.put("obj_uid", "alice");
        assertEquals(0, bob.call("message.voice_hangup", hangup).get("result"));
        // the listeners hear of it after the state changes, on the main thread
        await(() -> calls.getState() == 0 && events.contains("end"));
    }

    /** An unanswered call gives up after 60 s and tells bob; a rejected one ends at once. */
    @Test
    public void unansweredCallTimesOutAndRejectedCallEnds() throws Exception {
        Flowable.fromPublisher(calls.requestCall("bob")).subscribe(c -> { }, Throwable::printStackTrace);
        await(() -> calls.getState() == 1);
        bob.push("message.voice_call");
        // 61 s of looper time passes the 60 s ring limit, so the presenter gives up, calls
        // onTimeout and sends bob a voice_cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, calls.getState());
        assertTrue(events.contains("timeout"));
        assertEquals("alice", bob.push("message.voice_cancel").get("uid"));

        // A second call on the same presenter shows that it is usable again after a timeout.
        Flowable.fromPublisher(calls.requestCall("bob")).subscribe(c -> { }, Throwable::printStackTrace);
        await(() -> calls.getState() == 1);
        bob.push("message.voice_call");
        Map reject = new HashMap();
        reject.put("uid", "bob");
        reject.put("call_uid", "alice");
        assertEquals(0, bob.call("message.voice_reject", reject).get("result"));
        // the listeners hear of it after the state changes, on the main thread
        await(() -> calls.getState() == 0 && events.contains("reject"));
    }

    /**
     * The call screen on both sides, about the chat's order with bob, showing only each state's
     * buttons: alice calls bob from his page (取消), bob answers and alice hangs up on the screen
     * (挂断); then bob calls alice (拒绝, 接听), she answers on the screen and bob hangs up.
     */
    @Test
    public void callScreenRingsIsAnsweredAndHangsUpBothWays() throws Exception {
        // Recording permission is granted on the application before any call screen is started.
        shadowOf(core.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening bob's profile from a plain activity starts the outgoing call and launches the
        // call screen by intent. The screen is then built from the intent recorded on that
        // activity.
        SkeletonLocator.getMessageModule().getContacts().openProfile(from, "bob");
        await(() -> calls.getState() == 1);
        ImVoiceCallActivity screen = callScreen(shadowOf(from).getNextStartedActivity());
        assertEquals("【王者陪练】", text(screen, R.id.tv_order_name));
        assertEquals("正在等待对方接受通话…", text(screen, R.id.tv_hint));
        await(() -> buttons(screen).equals(Collections.singletonList("取消")));
        assertEquals("alice", bob.push("message.voice_call").get("uid"));
        Map accept = new HashMap();
        accept.put("uid", "bob");
        accept.put("call_uid", "alice");
        assertEquals(0, bob.call("message.voice_accept", accept).get("result"));
        // The connected state and the connected button set may appear on different looper turns,
        // so both are awaited together.
        await(() -> calls.getState() == 4 && buttons(screen).equals(Arrays.asList("静音", "免提", "挂断")));
        assertEquals("Bob", text(screen, R.id.tv_name));
        // Clicking tv_over ends the call and finishes the screen synchronously, so state 0 and
        // isFinishing are checked at once.
        screen.findViewById(R.id.tv_over).performClick();
        assertEquals(0, calls.getState());
        assertTrue(screen.isFinishing());
        assertEquals("alice", bob.push("message.voice_hangup").get("uid"));

        core.im.startCall("bob", "alice");
        await(() -> calls.getState() == 2);
        // The incoming call's screen is started from the application, not from an activity, so its
        // intent is read from the application's shadow.
        ImVoiceCallActivity incoming = callScreen(shadowOf(core.app).getNextStartedActivity());
        assertEquals("【王者陪练】", text(incoming, R.id.tv_order_name));
        assertEquals("邀请你进行实时语音咨询…", text(incoming, R.id.tv_hint));
        await(() -> buttons(incoming).equals(Arrays.asList("拒绝", "接听")));
        incoming.findViewById(R.id.tv_accept).performClick();
        await(() -> calls.getState() == 4 && buttons(incoming).equals(Arrays.asList("静音", "免提", "挂断")));
        assertTrue(((Map) bob.push("message.voice_accept").get("data")).containsKey("voice_url"));
        Map hangup = new HashMap();
        hangup.put("uid", "bob");
        hangup.put("call_uid", "bob");
        hangup.put("obj_uid", "alice");
        assertEquals(0, bob.call("message.voice_hangup", hangup).get("result"));
        // Bob's hang-up reaches the screen asynchronously, so the test waits for it to finish
        // before reading the state.
        await(incoming::isFinishing);
        assertEquals(0, calls.getState());
    }

    /**
     * Asserts that the intent names ImVoiceCallActivity, then builds that activity from the intent
     * and runs setup so its views are ready.
     */
    private static ImVoiceCallActivity callScreen(Intent started) {
        assertEquals(ImVoiceCallActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ImVoiceCallActivity.class, started).setup().get();
    }

    /** The words of the call's buttons that a person sees (shown, with a height), in their order on screen. */
    private static List<String> buttons(Activity screen) {
        List<String> shown = new ArrayList<>();
        // Ids are scanned in a fixed order (mute, loudspeaker, reject, accept, cancel, over), so
        // the expected lists follow that order.
        for (int id : new int[]{R.id.cb_mute, R.id.cb_loudspeaker, R.id.tv_reject, R.id.tv_accept, R.id.tv_cancel, R.id.tv_over}) {
            // isShown alone is not enough, because a view laid out with zero height cannot be
            // seen, so it is left out.
            if (screen.findViewById(id).isShown() && screen.findViewById(id).getHeight() > 0) shown.add(text(screen, id));
        }
        return shown;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Records the callbacks the tests look for; the duration, status, mute and speaker callbacks
     * stay empty because no test here checks them.
     */
    class Events implements CallListener {
        @Override
        public void onProgress(int seconds) {
            events.add("progress " + seconds);
        }

        @Override
        public void onDurationChanged(long duration) {
        }

        @Override
        public void onStatusChanged(String s, long id) {
        }

        @Override
        public void setMuted(boolean muted) {
        }

        @Override
        public void setSpeaker(boolean speaker) {
        }

        @Override
        public void onAnswer() {
            events.add("answer");
        }

        @Override
        public void onReject() {
            events.add("reject");
        }

        @Override
        public void onEnd() {
            events.add("end");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onTimeout() {
            events.add("timeout");
        }
    }
}
