/*
 * Implements IResumeUploadManager by handing the resume entity straight to MediaBusiness and
 * returning its Flowable unchanged to the caller.
 */
package com.privetix.medialibrary.media.impl;

import android.content.Context;

import com.privetix.medialibrary.data.logic.MediaBusiness;
import com.privetix.skeleton.module.dynamic.entity.DynamicResumeEntity;
import com.privetix.skeleton.module.media.video.IResumeUploadManager;
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;

import io.reactivex.Flowable;

/**
 * Publishes a resume post (api/blog/publish_resume).
 */
public class ResumeUploadManagerImpl implements IResumeUploadManager {

    public ResumeUploadManagerImpl(Context context) {
    }

    @Override
    public Flowable<ResponseEntity<String>> uploadResume(DynamicResumeEntity dynamicResumeEntity) {
        // A fresh MediaBusiness serves each call; nothing is kept between uploads.
        return new MediaBusiness().publishResume(dynamicResumeEntity);
    }
}
