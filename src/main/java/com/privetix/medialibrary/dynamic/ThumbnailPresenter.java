/*
 * Presenter for a BitmapCallback view that produces video thumbnails. loadThumbnail builds an
 * RxJava chain in which FrameExtractor reads the frame on the io scheduler and ThumbnailConsumer
 * delivers it to the view on the Android main thread. compressBitmap writes a bitmap as a JPEG to
 * a file the caller gives, then hands that file to Luban, whose result or failure reaches the
 * caller's OnCompressListener.
 */
package com.privetix.medialibrary.dynamic;

import android.app.Activity;
import android.graphics.Bitmap;

import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.base.view.presenter.LifecycleDispatcher;
import com.privetix.medialibrary.interfaces.BitmapCallback;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailPresenter extends BasePresenter<BitmapCallback>{

    @Override
    public void attach(LifecycleDispatcher dispatcher, BitmapCallback bitmapCallback) {
        super.attach(dispatcher, bitmapCallback);
    }

    public void loadThumbnail(LocalMediaEntity entity){
        // subscribeOn acts on the source wherever it sits in the chain, so extraction runs on io
        // even though it follows observeOn.
        Observable.create(FrameExtractor.create(entity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(ThumbnailConsumer.create(this));
    }

    /**
     * Saves the frame as a JPEG in file, then compresses it into the activity's cache dir; the
     * listener gets the compressed entry (its path is file's).
     */
    public void compressBitmap(Activity activity, Bitmap bitmap, File file, OnCompressListener listener){
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 writes the frame with the least JPEG loss; size reduction is left to
                // Luban below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // The finally closes the stream even if compress or flush throws.
                fos.close();
            }
        } catch (IOException e) {
            listener.onError(e);
            // A write failure goes to listener.onError, and Luban is not started.
            return;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        List<LocalMedia> medias = new ArrayList<>();
        medias.add(media);
        Luban.with(activity)
                .loadLocalMedia(medias)
                .setTargetDir(activity.getCacheDir().getAbsolutePath())
                .setCompressListener(listener)
                .launch();
    }

}
