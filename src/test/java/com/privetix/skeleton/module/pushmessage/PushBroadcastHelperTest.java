/*
 * Checks PushBroadcastHelper's filtering. A receiver registered through the helper is sent four
 * intents via sendPushBroadcast and must hear only the three push actions, each with its int and
 * string extras intact. Each received intent is recorded as its action, int extra and string extra
 * joined by bars; an absent extra would show as -1 or null.
 */
package com.privetix.skeleton.module.pushmessage;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The push bus: the push receiver hears the three push actions sent in-process, with
 * their extras, and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBroadcastHelperTest {

    @Test
    public void receiverGetsTheThreePushActionsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction() + "|" + intent.getIntExtra("action", -1) + "|" + intent.getStringExtra("data"));
            }
        };
        PushBroadcastHelper.registerPushReceiver(context, receiver);

        String[] actions = {"com.feiteng.lieyou.push_message_arrived_action",
                "com.feiteng.lieyou.push_message_arrived_through_action",
                "com.feiteng.lieyou.push_message_click",
                "com.feiteng.lieyou.other"};
        // The loop index is both the int extra and the suffix of the string extra, so each heard
        // line shows which intent it came from; index 3 is the action that must not arrive.
        for (int i = 0; i < actions.length; i++) {
            // Shaped as the push receiver sends it: an int "action" and a string "data".
            Intent intent = new Intent(actions[i]);
            intent.putExtra("action", i);
            intent.putExtra("data", "d" + i);
            PushBroadcastHelper.sendPushBroadcast(context, intent);
        }
        // The broadcasts are delivered when the main looper runs, so it is idled before the list
        // is read.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(
                "com.feiteng.lieyou.push_message_arrived_action|0|d0",
                "com.feiteng.lieyou.push_message_arrived_through_action|1|d1",
                "com.feiteng.lieyou.push_message_click|2|d2"), heard);
    }
}
