/*
 * Plays URLs through two players taken from the media module and reports their events to one
 * optional RecorderControl. play sends URLs with no scheme or the file scheme to streamPlayer, and
 * all others to audioPlayer.setPath. If audioPlayer reports an error for a URL, its callback
 * replays that URL on streamPlayer. Player events are forwarded only while a listener is set, and
 * duration, position and playing state come from streamPlayer alone.
 */
package com.privetix.im.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.b.MediaPlayerControl;
import com.privetix.skeleton.module.media.b.PlayerCallback;
import com.privetix.skeleton.module.media.b.PlayerListener;
import com.privetix.skeleton.module.media.b.ProgressListener;
import com.privetix.skeleton.module.media.b.RecorderControl;

public class MediaPlayManager {
    /**
     * Created eagerly when the class is initialized, so the media module must be reachable through
     * SkeletonLocator by then.
     */
    private static MediaPlayManager instance = new MediaPlayManager();
    private RecorderControl listener;   //播放组件与播放者之间的桥梁
    private MediaPlayerControl streamPlayer;
    private PlayerListener audioPlayer ;

    public static MediaPlayManager getInstance(){
        return instance;
    }

    /**
     * Instance field initializers run before this constructor body, so both callback objects
     * already exist when they are registered here.
     */
    private MediaPlayManager(){
        audioPlayer = SkeletonLocator.getMediaModule().getMediaFilter();
        audioPlayer.setCallback(streamListener);
        streamPlayer = SkeletonLocator.getMediaModule().getMediaCrop();
        streamPlayer.setListener(playerListener);
    }

    /**
     * Only one listener is kept; setting another replaces it, and setting null stops all
     * forwarding.
     */
    public void setListener(RecorderControl listener){
        this.listener = listener;
    }
    public RecorderControl getListener(){
        return this.listener;
    }
    public void play(String url){
        if(!isLocalUrl(url)){
            audioPlayer.setPath(url);
        }else{
            streamPlayer.setDataSource(url);
            streamPlayer.start();
        }
    }

    public void pause(){
        audioPlayer.onStart();
        streamPlayer.pause();
        if (!isListenerMissing()) {
            listener.pause();
        }
    }

    public void stop(){
        if(audioPlayer!=null)
            audioPlayer.onStart();
        if(streamPlayer!=null)
            streamPlayer.stop();
        if (!isListenerMissing()) {
            listener.stop();
        }
    }

    /**
     * A null or empty url is not local. A parsed URI with no scheme, or with the scheme file, is
     * local, and any other scheme is not.
     */
    public boolean isLocalUrl(String url){
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            String schema = uri.getScheme();
            if(TextUtils.isEmpty(schema)){
                return true;
            }else{
                if("file".equals(schema)){
                    return true;
                }else{
                    return false;
                }
            }
        }else{
            return false;
        }
    }

    public long getDuration(){
        return streamPlayer.getDuration();
    }

    public long getPosition(){
        return streamPlayer.getCurrentPosition();
    }

    public boolean isPlaying(){
        return streamPlayer.isPlaying();
    }

    private boolean isListenerMissing() {
        return listener == null;
    }

    /**
     * Maps streamPlayer events to the listener: prepared to start, completion to reset, release to
     * release, and progress to seekTo. Errors and buffering updates are ignored.
     */
    private PlayerCallback playerListener = new PlayerCallback(){

        @Override
        public void onError(int i) {

        }

        @Override
        public void onPrepared() {
            if (!isListenerMissing()) {
                listener.start();
            }
        }

        @Override
        public void onCompletion() {
            if (!isListenerMissing()) {
                listener.reset();
            }
        }

        @Override
        public void onBufferingUpdate(int i) {

        }

        @Override
        public void onRelease() {
            if (!isListenerMissing()) {
                listener.release();
            }
        }

        @Override
        public void onProgress(long progress) {
            if (!isListenerMissing()) {
                listener.seekTo(progress);
            }
        }
    };

    private ProgressListener streamListener = new ProgressListener(){    //单例的类内部，无内存泄漏

        @Override
        public void onStop() {
            if(!isListenerMissing()){
                listener.reset();
            }
        }

        // The failed url is given to the listener as its source, then replayed on streamPlayer
        // whether or not a listener is set.
        @Override
        public void onError(String url) {
            if(!isListenerMissing()){
                listener.setSource(url);
            }
            streamPlayer.setDataSource(url);
            streamPlayer.start();
        }

        @Override
        public void onStart() {

        }
    };
}
