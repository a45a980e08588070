/*
 * Loads and changes a guild's logo for an IUnionLogoView. Each method subscribes to an Rx stream,
 * treats a response code of 0 as success and any other code or stream error as failure, and
 * registers the subscription through addDisposable. Changing the logo chains two requests: the
 * cropped file is uploaded first, and the returned URL is then saved as the logo.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.union.extensions.tagName
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.LogoEntity
import com.privetix.union.view.iview.IUnionLogoView
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy

class UnionLogoPresenter : AbsPresenter<IUnionLogoView>() {
    /**
     * Resolved from UnionBusiness.instance on first use, so no lookup happens until a request is
     * made.
     */
    val unionBusiness: UnionBusiness by lazy {
        UnionBusiness.instance
    }

    fun loadData(guildId: String) {
        val disposable = unionBusiness.loadUnionLogo(guildId)
                ?.subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                // The response data is parsed with the shared Gson from
                                // SkeletonLocator. A null entity or a null logoPic reaches the
                                // view as an empty string, not null.
                                val entity = SkeletonLocator.getGson().fromJson(response.data, LogoEntity::class.java)
                                view.loadDataSuc(entity?.logoPic ?: "")
                            } else {
                                // The server's message is preferred; the fixed text is used only
                                // when that message is null.
                                view.loadDataFail(response.message ?: "加载失败")
                            }
                        },
                        onError = {
                            Logger2.error(tagName(), it.message)
                            view.loadDataFail("加载失败")
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

    fun modifyLogo(guildId: String, localMedia: LocalMediaEntity) {
        // Only cropped media is handled. Uncropped input starts no request and triggers no view
        // callback.
        if (localMedia.isCut) {
            // This holds the upload result across the flatMap, because the success branch checks
            // only the code of the modify response and reports this URL to the view.
            var imageUrl = ""
            // Upload the cropped image first, then save the returned url as the guild logo
            val disposable = SkeletonLocator.getComponent().toolsModule().uploadManager
                    .uploadFile(localMedia.cutPath, 1)
                    .flatMap { url ->
                        imageUrl = url
                        unionBusiness.modifyUnionLogo(guildId, url)
                    }
                    ?.subscribeBy(
                            onNext = { response ->
                                if (response.code == 0) {
                                    // For example, if the upload yields some URL and the modify
                                    // call returns code 0, the view receives that same uploaded
                                    // URL.
                                    view.modifyDataSuc(imageUrl)
                                } else {
                                    view.modifyDataFail(response.message ?: "提交失败")
                                }
                            },
                            onError = {
                                Logger2.error(tagName(), it.message)
                                view.modifyDataFail("图片上传失败，请重试")
                            }
                    )
            addDisposable(DisposableHandle(disposable))
        }
    }
}
