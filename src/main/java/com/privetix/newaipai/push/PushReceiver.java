/*
 * Broadcast receiver that PushManager registers; it forwards push click and arrival broadcasts to
 * PushActionHandler.
 */
package com.privetix.newaipai.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welretra.tools.log.Logger2;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents without an action are ignored.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "com.feiteng.lieyou.push_message_click":
            case "com.feiteng.lieyou.push_message_arrived_through_action":
                // Both handled actions share this path; a missing action extra becomes -1 and a
                // missing data extra becomes null, and both are passed on unchanged.
                int actionId = intent.getIntExtra("action", -1);
                String data = intent.getStringExtra("data");
                Logger2.debug("PushReceiver", "action = " + action + " , data = " + data);
                PushActionHandler.dispatchPushAction(context, actionId, data);
                break;
            // Any other action is ignored.
            default:
                break;
        }
    }
}
