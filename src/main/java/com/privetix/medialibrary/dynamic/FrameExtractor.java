/*
 * Observable source that takes one still frame from a local video to serve as a thumbnail. If the
 * entity's file exists, it reads the frame with MediaMetadataRetriever and emits it once; a
 * missing file yields no item.
 */
package com.privetix.medialibrary.dynamic;

import android.media.MediaMetadataRetriever;

import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

final class FrameExtractor implements ObservableOnSubscribe{

    private final LocalMediaEntity entity;

    private FrameExtractor(LocalMediaEntity entity) {
        this.entity = entity;
    }

    public static ObservableOnSubscribe create(LocalMediaEntity entity){
        return new FrameExtractor(entity);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        File checker = new File(entity.getPath());
        if(!checker.exists()){
            return ;
        }

        // The duration is used as milliseconds and converted to the microseconds that
        // getFrameAtTime expects. For example, 90_000 ms is over the limit and gives 15_000_000
        // µs, while 30_000 ms gives 10_000 * 1000 = 10_000_000 µs, the 10-second mark.
        retriever.setDataSource(entity.getPath());
        //超过60秒取第15秒的画面,否则取时长三分之一处(单位:微秒)
        emitter.onNext(retriever.getFrameAtTime(entity.getDuration() > 60_000?1_500_0000:(entity.getDuration()/3)*1000));
        retriever.release();
    }
}
