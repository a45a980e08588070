/*
 * Plays a bundled new-order sound through one MediaPlayer kept in a field. Each play call first
 * stops and releases the player stored from the previous call, then creates and starts a new one,
 * with errors only printed.
 */
package com.privetix.im.manager

import android.media.MediaPlayer

import com.privetix.cococonnect.di.ImClientProvider
import com.privetix.im.R

class NewOrderVoiceManager {
    private var newOrderMediaPlayer: MediaPlayer? = null

    fun playNewOrder() {
        // Releases the previous player before the field is overwritten, so that player is not left
        // playing.
        stopNewOrderPlayer()
        try {
            newOrderMediaPlayer = MediaPlayer.create(ImClientProvider.getComponent().getApplication(), R.raw.new_order)
            // MediaPlayer.create returns null when it fails, and the safe call then skips start.
            newOrderMediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun stopNewOrderPlayer() {
        try {
            newOrderMediaPlayer?.stop()
            newOrderMediaPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
