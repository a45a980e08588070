/*
 * Turns a local video into a compressed cover image and emits that image's path.
 * createVideoThumbnail grabs one frame as a Bitmap, and flatMap passes it to createCoverPic.
 * createCoverPic names a cache file and calls saveJPG. saveJPG waits for the storage permission,
 * writes the JPEG and starts Luban compression. Luban's listener then pushes the result back into
 * createCoverPic's emitter.
 */
package com.privetix.medialibrary.core.audio

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.media.video.IMediaDealManager
import com.welretra.suit.designpattern.exception.ApiRuntimeException
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.compress.OnCompressListener
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * The context must be an Activity, because both createCoverPic and saveJPG cast it to reach
 * cacheDir and request permission.
 */
class MediaDealManager(val context: Context) : IMediaDealManager {
    override fun createVideoThumbnail(localMedia: LocalMediaEntity): Flowable<String> {
        return Flowable.create<Bitmap>({
            val mmr = MediaMetadataRetriever()
            // A missing file emits an ApiRuntimeException instead of a frame, so the flatMap below
            // never runs.
            if (File(localMedia.path).exists()) {
                // getFrameAtTime takes microseconds and duration is compared in milliseconds. A
                // 30000 ms video gives 1000 * 10000 = 10000000 µs (10 s), while a 90000 ms video
                // uses the fixed 15 s.
                mmr.setDataSource(localMedia.path)
                // 时长超过60秒取第15秒的帧，否则取三分之一处的帧
                it.onNext(mmr.getFrameAtTime(if (localMedia.duration > 60000) 15000000 else 1000 * (localMedia.duration / 3))!!)
                mmr.release()
            } else {
                it.onError(ApiRuntimeException("file not exists", null, -1))
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap { bitmap -> createCoverPic(bitmap) }
    }

    private fun createCoverPic(bitmap: Bitmap): Flowable<String> {
        return Flowable.create<String>({
            val dir = (context as Activity).cacheDir
            // The timestamp is in whole seconds, so two covers made within the same second share
            // one file name.
            val fileName = "coverCache" + System.currentTimeMillis() / 1000 + ".jpg"
            val compressFile = File(dir, fileName)
            // The listener bridges Luban's callbacks into this Flowable: a failure becomes onError
            // and a success becomes onNext.
            saveJPG(bitmap, compressFile, object : OnCompressListener {
                override fun onError(e: Throwable?) {
                    it.onError(e!!)
                }

                override fun onStart() {

                }

                override fun onSuccess(list: MutableList<LocalMedia>?) {
                    // Only the first entry is read, since saveJPG hands Luban a one-element list.
                    it.onNext(list?.get(0)?.compressPath!!)
                }
            })
        }, BackpressureStrategy.BUFFER)
    }

    private fun saveJPG(bitmap: Bitmap, file: File, listener: OnCompressListener) {
        // The write and compression run only inside onNext, after the permission request emits.
        SkeletonDI.getComponent().toolsModule()
                .getToolsNavigator()
                .setLogEnabled(false)
                .setRationale("无法获取SD卡数据, 请在手机应用权限管理中打开示例应用的读写文件权限")
                .request(context as Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribeBy(onError = {

                }, onNext = {
                    try {
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        val fos = FileOutputStream(file)
                        // The bitmap is encoded at quality 100, and size reduction is left to
                        // Luban afterwards.
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                            fos.flush()
                            fos.close()
                        }
                        // 紧接着压缩图片
                        val data = LocalMedia()
                        data.path = file.absolutePath
                        // Luban reads the JPEG just written and puts its output in the activity
                        // cache dir. The result reaches createCoverPic through the listener.
                        Luban.with(SkeletonDI.getContext())
                                .loadLocalMedia(mutableListOf(data))
                                .setTargetDir((context as Activity).cacheDir.absolutePath)
                                .setCompressListener(listener)
                                .launch()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                })
    }

}
