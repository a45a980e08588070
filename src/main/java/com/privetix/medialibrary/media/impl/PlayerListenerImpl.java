/*
 * Wraps one MediaPlayer at a time and reports its life to the ProgressListener. setPath tears down
 * any previous player and prepares the new one asynchronously. The prepared, completion and error
 * listeners then drive onStart, onStop and onError. callback is read at each event, so a callback
 * set after setPath still receives later events.
 */
package com.privetix.medialibrary.media.impl;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.privetix.skeleton.module.media.b.PlayerListener;
import com.privetix.skeleton.module.media.b.ProgressListener;

/**
 * Plays one network audio URL at a time: setPath plays that address, onStart stops what plays.
 */
public class PlayerListenerImpl implements PlayerListener {
    private String url;
    private ProgressListener callback;
    private MediaPlayer player;

    @Override
    public void setPath(String url) {
        this.url = url;
        // Releasing first means a new path replaces the current playback rather than overlapping
        // it; no onStop is reported for the old player.
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (callback != null) {
                callback.onStart();
            }
        });
        player.setOnCompletionListener(mp -> stop());
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            if (callback != null) {
                callback.onError(url);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener and report onStop after onError.
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            if (callback != null) {
                callback.onError(url);
            }
        }
    }

    @Override
    public void onStart() {
        if (player != null) {
            stop();
        }
    }

    private void stop() {
        release();
        if (callback != null) {
            callback.onStop();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }
}
