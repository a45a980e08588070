/*
 * Handles the new-order alert. isVoiceEnabled reads the user's sound setting, and remindSilently
 * vibrates the device. The caller chooses between the two.
 */
package com.privetix.skeleton.module.media;

import android.content.Context;
import android.os.Vibrator;

/**
 * How a new order is announced: with the sound (the user's setting, on unless turned off) or by a
 * short vibration.
 */
public class OrderReminder {
    private final Context context;

    public OrderReminder(Context context) {
        this.context = context;
    }

    public boolean isVoiceEnabled() {
        // Reads voice_enabled from the app-private order_reminder preferences; it defaults to
        // true, so a user who never changed the setting gets sound.
        return context.getSharedPreferences("order_reminder", Context.MODE_PRIVATE).getBoolean("voice_enabled", true);
    }

    public void remindSilently() {
        // getSystemService can return null where no vibrator is available, and the alert is then
        // skipped; vibrate(500) runs for 500 milliseconds.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(500);
        }
    }
}
