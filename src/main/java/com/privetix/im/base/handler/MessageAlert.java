/*
 * Static helper that looks up the default notification sound on every alert call and plays it.
 * Nothing is kept between calls, and the private constructor prevents instances.
 */
package com.privetix.im.base.handler;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.privetix.im.inject.ImComponentHolder;

/**
 * The sound played when a chat message arrives: the device's notification sound.
 */
final class MessageAlert {

    private MessageAlert() {
    }

    static void alert() {
        Context context = ImComponentHolder.getComponent().getContext();
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
