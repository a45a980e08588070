package com.privetix.medialibrary.dynamic;

import android.app.Activity;
import android.graphics.Bitmap;

import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.base.view.presenter.LifecycleDispatcher;
import com.privetix.medialibrary.interfaces.BitmapCallback;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.luck.picture.lib.compress.OnCompressListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.i_2;

import java.io.File;

public class ThumbnailPresenter extends BasePresenter<BitmapCallback>{

    @Override
    public void attach(LifecycleDispatcher dispatcher, BitmapCallback bitmapCallback) {
        super.attach(dispatcher, bitmapCallback);
    }

    /**
     * Pulls one frame from the entity's video and passes it to the attached view through
     * ThumbnailConsumer. If the file is missing, nothing is emitted and showBitmap is never
     * called.
     */
    public void loadThumbnail(LocalMediaEntity entity){
        i_2.a(FrameExtractor.create(entity))
                .a(AndroidSchedulers.mainThread())
                .b(io.reactivex.h.a_2.b())
                .a(ThumbnailConsumer.create(this));
    }

    public void compressBitmap(Activity activity, Bitmap bitmap, File file, OnCompressListener listener){

    }

}
