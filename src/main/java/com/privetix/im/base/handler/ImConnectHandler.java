/*
 * onMessage maps the message type through eventOf and stops on null. Otherwise it posts the
 * message under that name on the app bus before any alert is raised. The dialog step hops to the
 * main looper and checks the top activity there, since by then that activity may have changed or
 * be closing.
 */
package com.privetix.im.base.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.privetix.im.view.dialog.NewOrderDialog;
import com.privetix.skeleton.SkeletonLocator;
import com.valnetec.base.pool.EventBus;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageDispatcher;

/**
 * Turns the order and service events (types 8000-8005) into the bus events the chat screens
 * follow ("new_order", "service_start", ...); a new order also raises the new-order alert over the
 * screen in front.
 */
public class ImConnectHandler extends MessageDispatcher {

    @Override
    protected void onMessage(CocoMessage message) {
        String event = eventOf(message.getMessageType());
        if (event == null) {
            return;
        }
        EventBus.getInstance().post(event, message);
        if (message.getMessageType() == 8000) {
            // messages arrive on the link's thread; the alert shows on the main one
            new Handler(Looper.getMainLooper()).post(() -> {
                Activity top = SkeletonLocator.getComponent().toolsModule().getToolsFactory().getTopActivity();
                // No dialog opens when no activity is in front or it is finishing; the bus event
                // has already gone out.
                if (top != null && !top.isFinishing()) {
                    new NewOrderDialog(top, message.getSenderId()).show();
                }
            });
        }
    }

    @Override
    protected void process(int type, String value, CocoMessage message, int result) {
    }

    /**
     * Lookup from message type to bus event name. Every other type, for example 8006 or 2500,
     * gives null, and onMessage then ignores the message.
     */
    static String eventOf(int messageType) {
        switch (messageType) {
            case 8000:
                return "new_order";
            case 8001:
                return "service_start";
            case 8002:
                return "service_pause";
            case 8003:
                return "service_complete";
            case 8004:
                return "service_finish";
            case 8005:
                return "service_cancel";
            default:
                return null;
        }
    }
}
