/*
 * Runs a post's publish as one RxJava chain. It resolves the cover, uploads the media files, joins
 * the remote paths with the cover first, and hands them with the PublishEntity to
 * MediaBusiness.blogPublish. recordPublish subscribes to the chain itself and returns at once, and
 * both success and failure end in a log line. One shared instance is reached through Holder.
 */
package com.privetix.medialibrary.media.impl;

import android.text.TextUtils;

import com.privetix.medialibrary.data.logic.MediaBusiness;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.MediaCapture;
import com.privetix.skeleton.module.media.entity.DynamicPublishEntity;
import com.privetix.skeleton.module.media.entity.PublishEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.welretra.tools.log.Logger2;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Publishes posts in the background: uploads the cover (when it is a local file) and the media,
 * then publishes the post with the uploaded paths.
 */
public class MediaCaptureProvider implements MediaCapture {

    /**
     * Lazy holder: INSTANCE is built when the JVM first initializes Holder, which happens once, on
     * the first call to get().
     */
    public static class Holder {
        private static final MediaCaptureProvider INSTANCE = new MediaCaptureProvider();

        public static MediaCaptureProvider get() {
            return INSTANCE;
        }
    }

    @Override
    public void recordPublish(String coverPath, final PublishEntity publishEntity) {
        DynamicPublishEntity entity = publishEntity.dynamicPublishEntity;
        // uploads pictures as images (1), a video as video (2)
        List<String> mediaPaths = new ArrayList<>();
        for (LocalMediaEntity media : entity.mediaList) {
            // GIFs always send their original path, even when compressed. Any other compressed
            // item with a non-empty compress path sends that path; for example, a compressed JPEG
            // with compressPath set sends compressPath.
            mediaPaths.add(media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())
                    && !"image/gif".equals(media.getPictureType()) ? media.getCompressPath() : media.getPath());
        }
        // a video post uploads its cover first; a picture post's cover is its first picture
        Flowable<List<String>> cover = entity.blogType != 3 ? Flowable.just(Collections.<String>emptyList())
                : !TextUtils.isEmpty(coverPath) && new File(coverPath).exists()
                ? upload(Collections.singletonList(coverPath), 1)
                : Flowable.just(TextUtils.isEmpty(coverPath) ? Collections.<String>emptyList() : Collections.singletonList(coverPath));
        // blogType 3 is the only type uploaded with type 2; every other blog type uploads its
        // media with type 1.
        final Flowable<List<String>> media = upload(mediaPaths, entity.blogType == 3 ? 2 : 1);
        // media is subscribed inside flatMap, after cover emits, and its keys are appended to the
        // cover's. For example, a video post with a local cover gives [coverUrl, videoUrl]. With
        // an empty coverPath it gives [videoUrl]. With a non-empty coverPath that is not a local
        // file, that string is kept as it is, ahead of videoUrl.
        Disposable ignored = cover.flatMap(coverKeys -> media.map(mediaKeys -> {
            List<String> all = new ArrayList<>(coverKeys);
            all.addAll(mediaKeys);
            return all;
        })).flatMap(paths -> new MediaBusiness().blogPublish(publishEntity, paths))
                .subscribe(answer -> Logger2.d("MediaCaptureProvider", "published"), error -> {
                    Logger2.e("MediaCaptureProvider", "publish failed: " + error);
                });
    }

    private Flowable<List<String>> upload(List<String> paths, int type) {
        // An empty list yields an empty result without calling the upload manager, so a post with
        // no cover or no media still reaches blogPublish.
        if (paths.isEmpty()) {
            return Flowable.just(Collections.<String>emptyList());
        }
        // emits the files' remote URLs, in order
        return SkeletonLocator.getComponent().toolsModule().getUploadManager().uploadFiles(paths, type);
    }
}
