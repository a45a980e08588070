/*
 * Feeds MiPush broadcasts built by deliver to XMPushMsgReceiver and listens on the push bus
 * through PushBroadcastHelper.registerPushReceiver. Arrived, pass-through and clicked messages
 * each go out under their own action string, with the JSON "action" as an int extra and "data" as
 * a string extra. Clicks are also reported to MiPushClient, and autoSend "1" counts a message into
 * separate preference sets for arrivals and clicks. Empty or non-JSON content is neither forwarded
 * nor counted. Each test idles the main looper before reading what was heard, so any delivery
 * posted to it has run.
 */
package com.privetix.android.pushlibrary.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.module.pushmessage.PushBroadcastHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MiPush messages: each kind is forwarded on the push bus with its action code and
 * data, a click is reported, and autoSend "1" is counted for arrivals and for clicks only.
 */
@RunWith(RobolectricTestRunner.class)
public class XMPushMsgReceiverTest {

    @Test
    public void messagesAreForwardedReportedAndCounted() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        // Records "action|action extra|data" for each broadcast. A missing int extra would show as
        // -1.
        PushBroadcastHelper.registerPushReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction() + "|" + intent.getIntExtra("action", -1) + "|" + intent.getStringExtra("data"));
            }
        });
        XMPushMsgReceiver receiver = new XMPushMsgReceiver();
        int clickedBefore = MiPushClient.getClickedMessages().size();

        // An arrival with autoSend "1" goes into the arrival count.
        deliver(receiver, context, PushMessageReceiver.TYPE_ARRIVED, "{\"action\":2,\"data\":\"a\",\"autoSend\":\"1\"}");
        deliver(receiver, context, PushMessageReceiver.TYPE_PASS_THROUGH, "{\"action\":1,\"data\":\"p\",\"autoSend\":\"1\"}");
        MiPushMessage click = deliver(receiver, context, PushMessageReceiver.TYPE_CLICKED,
                "{\"action\":3,\"data\":\"c\",\"autoSend\":\"1\"}");
        // A click with no data and no autoSend is still forwarded, with data as an empty string
        // rather than null, which would concatenate as "null". It does not count as a click.
        deliver(receiver, context, PushMessageReceiver.TYPE_CLICKED, "{\"action\":4}");
        ShadowLooper.idleMainLooper();

        // Broadcasts are heard in delivery order.
        assertEquals(Arrays.asList(
                "com.feiteng.lieyou.push_message_arrived_action|2|a",
                "com.feiteng.lieyou.push_message_arrived_through_action|1|p",
                "com.feiteng.lieyou.push_message_click|3|c",
                "com.feiteng.lieyou.push_message_click|4|"), heard);
        // The clicked message itself is reported to the push client.
        assertTrue(MiPushClient.getClickedMessages().contains(click));
        // Arrivals and clicks are counted apart; the pass-through message is not a click.
        assertEquals(1, receiver.getStringArraySetCount(context, XMPushMsgReceiver.SP_XIAOMI_MESSAGE_RECEIVER_KEY));
        assertEquals(1, receiver.getStringArraySetCount(context, XMPushMsgReceiver.SP_XIAOMI_MESSAGE_CLICK_KEY));
    }

    @Test
    public void emptyOrNonJsonContentSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        PushBroadcastHelper.registerPushReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction());
            }
        });
        XMPushMsgReceiver receiver = new XMPushMsgReceiver();
        // Empty content on a click and "not json" on an arrival: nothing is forwarded and nothing
        // is counted.
        deliver(receiver, context, PushMessageReceiver.TYPE_CLICKED, "");
        deliver(receiver, context, PushMessageReceiver.TYPE_ARRIVED, "not json");
        ShadowLooper.idleMainLooper();

        assertTrue(heard.isEmpty());
        assertEquals(0, receiver.getStringArraySetCount(context, XMPushMsgReceiver.SP_XIAOMI_MESSAGE_RECEIVER_KEY));
    }

    /** Hands the message to the receiver in the broadcast the push SDK sends. */
    private static MiPushMessage deliver(XMPushMsgReceiver receiver, Context context, int type, String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        // The action, type and message extras are what the SDK receiver base class dispatches on.
        // Calling onReceive directly skips broadcast registration.
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, type);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        receiver.onReceive(context, intent);
        // Returned so the test can check that this message was recorded as clicked.
        return message;
    }
}
