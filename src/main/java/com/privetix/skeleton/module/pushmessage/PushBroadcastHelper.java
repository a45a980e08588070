/*
 * Sends and receives push notices as local broadcasts through LocalBroadcastManager, so they stay
 * inside the app process.
 */
package com.privetix.skeleton.module.pushmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 推送消息相关的本地广播：注册接收者和发送广播
 */

public class PushBroadcastHelper {

    /**
     * The receiver gets only intents whose action is one of the three strings below, so senders
     * must set one of them as the action.
     */
    public static void registerPushReceiver(Context context,
                                            BroadcastReceiver receiver) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.feiteng.lieyou.push_message_arrived_action");
            intentFilter.addAction("com.feiteng.lieyou.push_message_arrived_through_action");
            intentFilter.addAction("com.feiteng.lieyou.push_message_click");

            LocalBroadcastManager.getInstance(context).registerReceiver(
                    receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过本地广播发送推送通知
    public static void sendPushBroadcast(Context context, Intent intent) {
        try {
            // Reaches only receivers registered with LocalBroadcastManager, such as those added by
            // registerPushReceiver; failures are printed, not thrown.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
