/*
 * Backs the image trick editor: it loads an existing trick from the server into the view and keeps
 * an unpublished draft as JSON in the search module's preferences. saveCacheData writes the draft
 * and getCacheData reads it back as a TrickCacheBean. clearCacheData drops it by writing an empty
 * string, which getCacheData reads as no draft. toTrickEntity builds the same image-type entity as
 * a draft, but without the empty check.
 */
package com.privetix.findservice.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.findservice.entity.TrickCacheBean
import com.privetix.findservice.interfaces.ICreateImageTrickFragment
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TrickType
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy

class CreateImageTrickPresenter : AbsPresenter<ICreateImageTrickFragment>() {

    companion object {
        /**
         * A single preferences key, so only one image draft is kept at a time and each save
         * overwrites the last.
         */
        private var IMAGE_TRICK_CACHE = "image_trick_cache"
    }

    /**
     * Set only by getTrickDetail once the server answers, and null until then.
     */
    var trickItem: TrickItem? = null

    private val mLogic by lazy { FindServiceLogic() }

    fun getTrickDetail(trickId: String) {
        // Errors are only logged, so on failure the view is left unchanged and trickItem keeps its
        // previous value.
        mLogic.getEditTrickDetail(trickId)
                .subscribeBy(onError = {
                    Logger2.log("trickdev", "CreateImageTrickPresenter.getEditTrickDetail ${it.localizedMessage}")
                }, onNext = {
                    trickItem = it.moveInfo
                    mView.setCacheData(it.moveInfo.move)
                    if (it.moveInfo.serviceCard != null) {
                        // The linked service is pushed only when present, so the view keeps
                        // whatever it showed before when the trick has none.
                        mView.setConnectService(it.moveInfo.serviceCard)
                    }
                })
    }

    fun getCacheData(): TrickCacheBean? {
        val cacheData = SkeletonLocator.getSearchModule().getPreferences().getString(IMAGE_TRICK_CACHE, "")
        if (cacheData.isNotEmpty()) {
            return SkeletonLocator.getGson().fromJson(cacheData, TrickCacheBean::class.java)
        }
        return null
    }

    fun saveCacheData(title: String, intro: String, thumbPath: String, body: String, serviceId: String, connectService: ServiceItem?) {
        // nothing worth caching when every field is empty
        if (title.isEmpty() && intro.isEmpty() && thumbPath.isEmpty() && body.isEmpty() && connectService == null) {
            return
        }
        val currentUid = SkeletonLocator.getUserCenter().getBid()
        val trickEntity = TrickEntity(-1, currentUid, title, TrickType.IMAGE_TRICK, 0, 0, thumbPath, null, intro, body, null, serviceId)
        val bean = TrickCacheBean(trickEntity, null, connectService)
        val json = SkeletonLocator.getGson().toJson(bean)
        SkeletonLocator.getSearchModule().getPreferences().putString(IMAGE_TRICK_CACHE, json)
    }

    fun clearCacheData() {
        SkeletonLocator.getSearchModule().getPreferences().putString(IMAGE_TRICK_CACHE, "")
    }

    fun toTrickEntity(title: String, intro: String?, thumbPath: String?, body: String?, serviceId: String?): TrickEntity {
        val currentUid = SkeletonLocator.getUserCenter().getBid()
        return TrickEntity(-1, currentUid, title, TrickType.IMAGE_TRICK, 0, 0, thumbPath, null, intro, body, null, serviceId)
    }

}
