package com.privetix.medialibrary.dynamic

import android.content.Context
import com.privetix.base.util.DisposableHandle
import com.privetix.base.util.ResponseParser
import com.privetix.base.view.presenter.BasePresenter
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

class DynamicPublishPresenter : BasePresenter<IDynamicPublishView>() {

    private val TAG = javaClass.simpleName
    private val mBusiness: MediaBusiness by lazy { MediaBusiness() }
    /**
     * The view must be a Context. The cast runs on first use because of lazy.
     */
    private val mMediaDealManager: MediaDealManager by lazy { MediaDealManager(mView as Context) }

    fun getDynamicPublishRelatedData() {
        val professionTagListEntity = mBusiness.getProfessionTags(1, 1)
        val dynamicTopicEntity = mBusiness.getDynamicTopics(SkeletonDI.getUserCenter().userId)
        // zip emits only after both requests return, and an error in either goes to onError.
        val resultDisposable =
                Flowables.zip(professionTagListEntity, dynamicTopicEntity)
                        .doOnSubscribe { mView.showLoading(true) }
                        .subscribeBy(onError = {
                            mView.showLoading(false)
                            mView.showState(true, (ResponseParser.parse(it)))
                        }, onNext = {
                            mView.showLoading(false)
                            if (it.first == null || it.first!!.list.isNullOrEmpty() || it.second == null || it.second.isNullOrEmpty()) {
                                // A missing or empty tag or topic list shows the error state with
                                // -1 rather than a parsed response code.
                                mView.showState(true, -1)
                                return@subscribeBy
                            }
                            mView.showProfessionTags(it.first, it.second)
                        })
        // Registering the disposable lets the presenter cancel the request when it is released.
        addDisposable(DisposableHandle(resultDisposable))
    }

    /**
     * On success the view gets an anchor with the platform name as its text. On failure it gets
     * the plain url.
     */
    fun checkHyperLink(url: String) {
        val disposable = mBusiness.checkHyperLink(url)
                .doOnSubscribe {
                    mView.showLoadingTip(true, "校验中")
                }
                .subscribeBy(onError = {
                    mView.showSecondaryLoading(false)
                    mView.showHyperLink(url, false)
                }, onNext = {
                    mView.showSecondaryLoading(false)
                    val hyperLinkText = "<a href=\"$url\">${it.platformName}</a>"
                    mView.showHyperLink(hyperLinkText, true)
                })
        addDisposable(DisposableHandle(disposable))
    }

    fun checkBadWord(publishEntity: PublishEntity) {
        // A null content throws before any request starts. Publishing begins only after the
        // bad-word check emits.
        mBusiness.checkBadWord(publishEntity.dynamicPublishEntity?.content!!)
                .doOnSubscribe { mView.showLoading(true) }
                .subscribeBy(onError = {
                    mView.showLoading(false)
                    mView.showMessage(it.message!!)
                }, onNext = {
                    mView.showLoading(false)
                    publishDynamic(publishEntity)
                })
    }

    fun publishDynamic(publishEntity: PublishEntity) {
        val imagePathList = mutableListOf<String>()
        publishEntity.dynamicPublishEntity?.mediaList?.forEach {
            // The compressed file is used only when it is flagged compressed, its path is
            // non-empty and it is not a GIF, so GIFs always go up from the original path. A
            // compressed item with a null compressPath throws here.
            imagePathList.add(if (it.isCompressed && it.compressPath!!.isNotEmpty() && it.pictureType != "image/gif") it.compressPath!! else {
                it.path!!
            })
        }
        // Maps blogType to a publish path: 2 gives 1, 3 gives 2, and anything else, including
        // null, stays 0.
        var publishType = 0
        when (publishEntity.dynamicPublishEntity?.blogType) {
            2 -> publishType = 1
            3 -> publishType = 2
        }
        when (publishType) {
            0 -> {
                // This path publishes with an empty path list, so any collected image paths are
                // not sent.
                mBusiness.blogPublish(publishEntity, mutableListOf())
                        .doOnSubscribe {
                            mView.showSecondaryLoading(true)
                        }.subscribeBy(onError = {
                            mView.showSecondaryLoading(false)
                            mView.showMessage(it.message!!)
                        }, onNext = {
                            mView.showSecondaryLoading(false)
                            mView.showMessage("发布成功")
                            mView.onPublishSuccess()
                        })
            }
            2 -> {

                // An empty coverPath means no cover was preset, so one is taken from the first
                // media item. An empty mediaList throws at index 0.
                if (publishEntity.dynamicPublishEntity?.coverPath!!.isEmpty()) {//封面未预设
                    mMediaDealManager.create(publishEntity.dynamicPublishEntity!!.mediaList[0])
                            .map(CoverPicFunction(publishEntity))
                            .map(CoverPicSaveFunction(publishEntity, imagePathList))
                            .doOnSubscribe { mView.showSecondaryLoading(true) }
                            .subscribeBy(onError = {
                                mView.showSecondaryLoading(false)
                                mView.showMessage(it.message!!)
                            }, onNext = {
                                val capture = SkeletonDI.getGuideModule().mediaCapture()
                                capture.recordPublish(it, publishEntity)
                                mView.showSecondaryLoading(false)
                                Logger.log("DynamicPublishPresenter", "path = " + it + "   ")
                                mView.showMessage("发布成功")
                                mView.onPublishSuccess()
                            })
                } else {
                    // A preset cover is uploaded as a single file before the blog is published
                    // with the collected image paths.
                    SkeletonDI.toolMod().uploadManager()
                            .uploadFiles(listOf(publishEntity.dynamicPublishEntity!!.coverPath), 1)
                            .map(UploadResultFunction(publishEntity, imagePathList))
                            .doOnSubscribe { mView.showSecondaryLoading(true) }
                            .subscribeBy(onError = {
                                mView.showSecondaryLoading(false)
                                mView.showMessage(it.message!!)
                            }, onNext = {
                                val capture = SkeletonDI.getGuideModule().mediaCapture()
                                capture.recordPublish(it, publishEntity)
                                mView.showSecondaryLoading(false)
                                Logger.log("DynamicPublishPresenter", "path = " + it + "   ")
                                mView.showMessage("发布成功")
                                mView.onPublishSuccess()
                            })
                }
            }
            else -> {
                // BUFFER keeps every path emitted by CoverPathSource until the subscriber takes
                // it.
                Flowable
                        .create<String>(CoverPathSource(publishEntity, imagePathList), BackpressureStrategy.BUFFER)
                        .doOnSubscribe { mView.showSecondaryLoading(true) }
                        .subscribeBy(onError = {
                            mView.showSecondaryLoading(false)
                            mView.showMessage(it.message!!)
                        }, onNext = {
                            val capture = SkeletonDI.getGuideModule().mediaCapture()
                            capture.recordPublish(it, publishEntity)
                            mView.showSecondaryLoading(false)
                            Logger.log("DynamicPublishPresenter", "path = " + it + "   ")
                            mView.showMessage("发布成功")
                            mView.onPublishSuccess()
                        })
            }
        }
    }


}
