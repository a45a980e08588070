package com.privetix.union.view.presenter

import com.privetix.base.rx.DisposableHandle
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
    val unionBusiness: UnionBusiness by lazy {
        UnionBusiness.getInstance()
    }

    /**
     * An empty or null logoPic still reaches the view, as "", so the view always gets a call to
     * setLogo on code 0.
     */
    fun loadData(guildId: String) {
        val disposable = unionBusiness.loadUnionIntro(guildId)
                ?.subscribeBy(
                        onNext = { response ->
                            if (response.code == 0) {
                                val entity = SkeletonLocator.getGson().fromJson(response.data, LogoEntity::class.java)
                                // entity is null when data is empty, and logoPic may be absent;
                                // either case falls back to "".
                                view.setLogo(entity?.logoPic ?: "")
                            } else {
                                view.showError(response.msg)
                            }
                        },
                        onError = {
                            Logger2.error(tagName(), it.message)
                            view.showError("加载失败")
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

    fun modifyLogo(guildId: String, localMedia: LocalMediaEntity) {
        // Only cropped media is uploaded; for any other selection nothing happens and the view
        // gets no callback.
        if (localMedia.isCut) {
            var imageUrl = ""
            // Upload the cropped image first, then save the returned url as the guild logo
            val disposable = SkeletonLocator.getLiveModule().getImageUploader()
                    .upload(localMedia.cutPath, 1)
                    .flatMap { url ->
                        imageUrl = url
                        unionBusiness.modifyUnionLogo(guildId, url)
                    }
                    ?.subscribeBy(
                            onNext = { response ->
                                if (response.code == 0) {
                                    view.onLogoModified(imageUrl)
                                } else {
                                    view.showUploadError(response.msg)
                                }
                            },
                            onError = {
                                Logger2.error(tagName(), it.message)
                                view.showUploadError("图片上传失败，请重试")
                            }
                    )
            addDisposable(DisposableHandle(disposable))
        }
    }
}
