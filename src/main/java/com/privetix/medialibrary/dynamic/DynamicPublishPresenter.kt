/*
 * Presenter that drives the publish screen through its view: it loads data for the form, validates
 * a pasted link, checks text content and then publishes it. Each operation builds an Rx chain,
 * flips a loading indicator on subscribe and off in both error and success handlers, and reports
 * results back through mView. The methods checkBadWord and publishDynamic form a sequence:
 * publishing runs only after the content check emits a value. Publishing picks one of three upload
 * paths from the entry's blogType, and three of the four final outcomes end in recordPublish on
 * the media capture module.
 */
package com.privetix.medialibrary.dynamic

import android.content.Context
import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.medialibrary.interfaces.IDynamicPublishView
import com.privetix.medialibrary.data.logic.MediaBusiness
import com.privetix.medialibrary.core.audio.MediaDealManager
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.media.entity.PublishEntity
import com.welretra.tools.log.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy

class DynamicPublishPresenter : AbsPresenter<IDynamicPublishView>() {

    private val TAG = javaClass.simpleName
    private val mBusiness: MediaBusiness by lazy { MediaBusiness() }
    /**
     * Created lazily, so the cast of mView to Context runs on first use, which happens only in the
     * video branch with no preset cover; the view must be a Context by then.
     */
    private val mMediaDealManager: MediaDealManager by lazy { MediaDealManager(mView as Context) }

    /**
     * Zips the two requests, so onNext fires once, only after both have emitted, and an error from
     * either one goes to onError.
     */
    fun getDynamicPublishRelatedData() {
        val professionTagListEntity = mBusiness.getProfessionTags(1, 1)
        val dynamicTopicEntity = mBusiness.getDynamicTopics(SkeletonDI.getUserCenter().bid)
        val resultDisposable =
                Flowables.zip(professionTagListEntity, dynamicTopicEntity)
                        .doOnSubscribe { mView.showLoading(true) }
                        .subscribeBy(onError = {
                            mView.showLoading(false)
                            mView.showLoadErr(true, (ResponseParser.getErrorCode(it)))
                        }, onNext = {
                            mView.showLoading(false)
                            if (it.first == null || it.first!!.list.isNullOrEmpty() || it.second == null || it.second.isNullOrEmpty()) {
                                mView.showLoadErr(true, -1)
                                return@subscribeBy
                            }
                            mView.showData(it.first, it.second)
                        })
        // Registered with the presenter so the subscription can be released with it.
        addDisposable(DisposableHandle(resultDisposable))
    }

    /**
     * On success the link is inserted as an HTML anchor whose text is the returned platformName,
     * flagged true; on error the bare url is inserted, flagged false, so a failed check still
     * keeps the link text.
     */
    fun checkHyperLink(url: String) {
        val disposable = mBusiness.checkHyperLink(url)
                .doOnSubscribe {
                    mView.showOverridLoading(true, "校验中")
                }
                .subscribeBy(onError = {
                    mView.showOverridLoading(false)
                    mView.insertHyperLink(url, false)
                }, onNext = {
                    mView.showOverridLoading(false)
                    val hyperLinkText = "<a href=\"$url\">${it.platformName}</a>"
                    mView.insertHyperLink(hyperLinkText, true)
                })
        addDisposable(DisposableHandle(disposable))
    }

    fun checkBadWord(publishEntity: PublishEntity) {
        // The double-bang throws synchronously, before any loading state changes, when
        // dynamicPublishEntity or its content is null; publishDynamic is reached only after
        // checkBadWord emits.
        mBusiness.checkBadWord(publishEntity.dynamicPublishEntity?.content!!)
                .doOnSubscribe { mView.showLoading(true) }
                .subscribeBy(onError = {
                    mView.showLoading(false)
                    mView.showToast(it.message!!)
                }, onNext = {
                    mView.showLoading(false)
                    publishDynamic(publishEntity)
                })
    }

    fun publishDynamic(publishEntity: PublishEntity) {
        val imagePathList = mutableListOf<String>()
        publishEntity.dynamicPublishEntity?.mediaList?.forEach {
            // Uses the compressed file only when it is marked compressed, its path is non-empty
            // and the type is not image/gif; for example, a compressed GIF still uploads its
            // original path.
            imagePathList.add(if (it.isCompressed && it.compressPath!!.isNotEmpty() && it.pictureType != "image/gif") it.compressPath!! else {
                it.path!!
            })
        }
        // blogType 2 maps to 1 and blogType 3 maps to 2; any other value, including null, stays 0.
        // Because the when below has no case for 1, blogType 2 falls into the else branch.
        var publishType = 0
        when (publishEntity.dynamicPublishEntity?.blogType) {
            2 -> publishType = 1
            3 -> publishType = 2
        }
        when (publishType) {
            0 -> {
                // The plain branch passes an empty list, so the image paths collected above are
                // not used here.
                mBusiness.blogPublish(publishEntity, mutableListOf())
                        .doOnSubscribe {
                            mView.showOverridLoading(true)
                        }.subscribeBy(onError = {
                            mView.showOverridLoading(false)
                            mView.showToast(it.message!!)
                        }, onNext = {
                            mView.showOverridLoading(false)
                            mView.showToast("发布成功")
                            mView.publishSuccess()
                        })
            }
            2 -> {

                if (publishEntity.dynamicPublishEntity?.coverPath!!.isEmpty()) {//封面未预设
                    // The thumbnail is taken from the first media item, so mediaList must not be
                    // empty. Each value is mapped into a cover and then a save step, and the final
                    // value is handed to recordPublish.
                    mMediaDealManager.createVideoThumbnail(publishEntity.dynamicPublishEntity!!.mediaList[0])
                            .map(CoverPicFunction(publishEntity))
                            .map(CoverPicSaveFunction(publishEntity, imagePathList))
                            .doOnSubscribe { mView.showOverridLoading(true) }
                            .subscribeBy(onError = {
                                mView.showOverridLoading(false)
                                mView.showToast(it.message!!)
                            }, onNext = {
                                val capture = SkeletonDI.getMediaModule().getMediaCapture()
                                capture.recordPublish(it, publishEntity)
                                mView.showOverridLoading(false)
                                Logger.log("DynamicPublishPresenter", "path = " + it + "   ")
                                mView.showToast("发布成功")
                                mView.publishSuccess()
                            })
                } else {
                    // The cover was preset, so only that single file is uploaded, and the upload
                    // result is mapped together with the image paths.
                    SkeletonDI.getComponent().toolsModule().getUploadManager()
                            .uploadFiles(listOf(publishEntity.dynamicPublishEntity!!.coverPath), 1)
                            .map(UploadResultFunction(publishEntity, imagePathList))
                            .doOnSubscribe { mView.showOverridLoading(true) }
                            .subscribeBy(onError = {
                                mView.showOverridLoading(false)
                                mView.showToast(it.message!!)
                            }, onNext = {
                                val capture = SkeletonDI.getMediaModule().getMediaCapture()
                                capture.recordPublish(it, publishEntity)
                                mView.showOverridLoading(false)
                                Logger.log("DynamicPublishPresenter", "path = " + it + "   ")
                                mView.showToast("发布成功")
                                mView.publishSuccess()
                            })
                }
            }
            else -> {
                // The emission logic lives in CoverPathSource; BUFFER keeps every emitted value if
                // the downstream is slower.
                Flowable
                        .create<String>(CoverPathSource(publishEntity, imagePathList), BackpressureStrategy.BUFFER)
                        .doOnSubscribe { mView.showOverridLoading(true) }
                        .subscribeBy(onError = {
                            mView.showOverridLoading(false)
                            mView.showToast(it.message!!)
                        }, onNext = {
                            val capture = SkeletonDI.getMediaModule().getMediaCapture()
                            capture.recordPublish(it, publishEntity)
                            mView.showOverridLoading(false)
                            Logger.log("DynamicPublishPresenter", "path = " + it + "   ")
                            mView.showToast("发布成功")
                            mView.publishSuccess()
                        })
            }
        }
    }


}
