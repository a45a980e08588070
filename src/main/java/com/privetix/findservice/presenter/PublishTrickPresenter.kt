/*
 * Loads data for the publish screen from FindServiceLogic, using the current user's bid from
 * SkeletonLocator, and passes each emitted result to the view. The tag request and the
 * ability-platform request are independent. The second one takes the selected tag strings.
 */
package com.privetix.findservice.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.findservice.interfaces.IPublishTrickView
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.skeleton.SkeletonLocator
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy

class PublishTrickPresenter : AbsPresenter<IPublishTrickView>() {
    /**
     * Lazy, so the logic object is only created when the first request is made.
     */
    val mLogic: FindServiceLogic by lazy { FindServiceLogic() }

    /**
     * On failure, only a log line under "trickdev" is written, and the view is not updated.
     */
    fun getTargetGroups() {
        /**
         * 获取tab信息
         */
        mLogic.getTagList(SkeletonLocator.getUserCenter().bid)
                .subscribeBy(onNext = { view.setTagList(it.tagEntityList) }, onError = { Logger2.log("trickdev", "PublishTrickPresenter.getTargetGroups error " + it.localizedMessage) })
    }

    fun getAbilityPaltformList(tagList: ArrayList<String>) {
        mLogic.apply {
            // The tag list is passed on unchanged, together with the user's bid.
            getAbilityPlatformList(SkeletonLocator.getUserCenter().bid, tagList)
                    .subscribeBy(onNext = { view.setAbilityList(it)})
        }
    }
}
