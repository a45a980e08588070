/*
 * Keeps one service draft in the search module's preferences as Gson JSON under a single key, and
 * loads an existing service for editing. saveCacheData writes the draft, getCacheData reads it
 * back, and clearCache blanks the key so later reads return null. getServiceeditDetail fills
 * serviceItem and pushes the loaded service to the attached view.
 */
package com.privetix.findservice.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.findservice.interfaces.ICreateServiceView
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy

class CreateServicePresenter : AbsPresenter<ICreateServiceView>() {

    companion object {

        /**
         * Preference key used by every read, write and clear of the service draft.
         */
        private var SERVICE_CACHE = "service_cache"
    }

    val mLogic: FindServiceLogic by lazy { FindServiceLogic() }

    var serviceItem: ServiceItem? = null


    /**
     * 加载技能详情
     */
    fun getServiceeditDetail(trickId: String) {
        mLogic.getServiceEditDetail(trickId)
                .subscribeBy({ Logger2.d("alder", "CreateImageTrickPresenter.getEditTrickDetail " + it.localizedMessage) }) {
                    // Stored before the view is filled, so serviceItem is already set when
                    // setCacheData runs.
                    serviceItem = it
                    view.setCacheData(it.service)
                }
    }


    /**
     * 获取缓存技能数据
     */
    fun getCacheData(): ServiceEntity? {
        var content = SkeletonLocator.getSearchModule().getPreferences().getString(SERVICE_CACHE, "")
        // An empty string is both the default and what clearCache writes, so it means no draft and
        // null is returned without parsing.
        if (content.length > 0) {
            return SkeletonLocator.getGson().fromJson(content, ServiceEntity::class.java)
        }
        return null
    }

    /**
     * 缓存技能数据
     */
    fun saveCacheData(title: String, thumbPath: String, body: String) {
        // Nothing is saved when all three inputs are empty, so an untouched form leaves any
        // earlier draft in place.
        if (title.length > 0 || thumbPath.length > 0 || body.length > 0) {
            var content = SkeletonLocator.getSearchModule().getPreferences()
            var serviceEntity = ServiceEntity(null, SkeletonLocator.getUserCenter().getBid(), title, 0, 0, body, thumbPath)
            content.putString(SERVICE_CACHE, SkeletonLocator.getGson().toJson(serviceEntity))
        }
    }


    fun clearCache() {
        var content = SkeletonLocator.getSearchModule().getPreferences()
        content.putString(SERVICE_CACHE,"")
    }


    fun toServiceEntity(title: String, thumbPath: String, body: String): ServiceEntity {
        return ServiceEntity(null, SkeletonLocator.getUserCenter().getBid(), title, 0, 0, body, thumbPath)
    }


}
