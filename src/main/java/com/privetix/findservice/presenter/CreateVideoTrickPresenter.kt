/*
 * Manages the draft of a video trick and loads an existing trick for editing. The draft is a
 * TrickCacheBean holding a TrickEntity plus the selected video and linked service, stored as Gson
 * JSON under one preferences key. saveCacheData writes it, getCacheData reads it back, and
 * clearCacheData blanks it. getTrickDetail fetches a trick through FindServiceLogic, keeps its
 * moveInfo in trickItem and fills the attached view.
 */
package com.privetix.findservice.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.findservice.entity.TrickCacheBean
import com.privetix.findservice.interfaces.ICreateVideoTrickFragment
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TrickType
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy

class CreateVideoTrickPresenter : AbsPresenter<ICreateVideoTrickFragment>() {

    companion object {
        private var VIDEO_TRICK_CACHE = "video_trick_cache"
    }

    val mLogic: FindServiceLogic by lazy { FindServiceLogic() }

    /**
     * 技能实体
     */
    var trickItem: TrickItem? = null

    /**
     *  获取视频简版草稿
     */
    fun getCacheData(): TrickCacheBean? {
        val content = SkeletonLocator.getSearchModule().getPreferences()
        val cacheData = content.getString(VIDEO_TRICK_CACHE, "")
        // An empty string means there is no draft, either because none was saved or because
        // clearCacheData blanked it.
        if (cacheData.length > 0) {
            return SkeletonLocator.getGson().fromJson(cacheData, TrickCacheBean::class.java)
        }
        return null
    }

    /**
     *  清除草稿缓存
     */
    fun clearCacheData() {
        SkeletonLocator.getSearchModule().getPreferences().putString(VIDEO_TRICK_CACHE, "")
    }

    /**
     * 加载视频技能
     */
    fun getTrickDetail(trickId: String) {
        mLogic.getEditTrickDetail(trickId)
                .subscribeBy({ Logger2.d("alder", "CreateImageTrickPresenter.getEditTrickDetail " + it.localizedMessage) }) {
                    trickItem = it.moveInfo
                    //展示草稿
                    view.setCacheData(it.moveInfo.move)
                    //绑定服务卡片
                    if (it.moveInfo.serviceCard != null) {
                        view.setConnectService(it.moveInfo.serviceCard)
                    }
                }
    }


    /**
     * 缓存技能草稿
     */
    fun saveCacheData(title: String, intro: String, thumbPath: String, videoEntity: LocalMediaEntity?, serviceId: String, connectService: ServiceItem?) {
        // A serviceId on its own does not trigger a save; at least one text field must be
        // non-empty, or a video or service must be chosen.
        if (title.length > 0 || intro.length > 0 || thumbPath.length > 0 || videoEntity != null || connectService != null) {
            var content = SkeletonLocator.getSearchModule().getPreferences()
            val mediaModule = SkeletonLocator.getMediaModule()
            // The id is -1 and the type is VIDEO_TRICK; the slot that toTrickEntity fills with
            // videoPath stays null here because the video is kept as videoEntity in the bean.
            val trickEntity = TrickEntity(-1, SkeletonLocator.getUserCenter().getBid(), title, TrickType.VIDEO_TRICK, 0, 0, thumbPath, null, intro, null, null, serviceId)
            val data = TrickCacheBean(trickEntity, videoEntity,connectService)
            content.putString(VIDEO_TRICK_CACHE, SkeletonLocator.getGson().toJson(data))
        }
    }

    /**
     * 转换为技能实体
     */
    fun toTrickEntity(title: String, intro: String?, thumbPath: String?, videoPath: String?, serviceId: String?): TrickEntity {
        val mediaModule = SkeletonLocator.getMediaModule()
        // Has the same shape as the cached entity but puts videoPath in the video slot, and
        // returns the result without touching preferences.
        return TrickEntity(-1, SkeletonLocator.getUserCenter().getBid(), title, TrickType.VIDEO_TRICK, 0, 0, thumbPath, null, intro, null, videoPath, serviceId)
    }


}
