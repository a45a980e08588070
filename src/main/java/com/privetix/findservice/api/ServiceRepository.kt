/*
 * Sends service edits to the server: getServiceDetail hands the detail load to a new
 * FindServiceLogic, and updateTrick builds a publish entity from the edited trick and tags, copies
 * its fields into request params and posts them to the publish-trick endpoint. The post is
 * subscribed inside updateTrick, so the caller gets no result; success is only logged, and failure
 * is logged and shown as a toast. No state is kept between calls.
 */
package com.privetix.findservice.api

import com.privetix.base.network.HttpRepository
import com.privetix.findservice.modle.FindServiceAPI
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.findservice.presenter.getTrickPublishEntity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.welretra.tools.log.Logger2
import io.reactivex.Flowable

/**
 * Loads a service for editing and sends an edited trick straight to the server.
 */
class ServiceRepository : HttpRepository(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient()) {

    fun getServiceDetail(serviceId: String): Flowable<ServiceItem> {
        return FindServiceLogic().getServiceEditDetail(serviceId)
    }

    /**
     * Sends the edited trick with its tags; the trick and tags before the edit are only logged. A
     * request that fails is told to the user.
     */
    fun updateTrick(trick: TrickEntity, tags: ArrayList<TagEntity>, editTrick: TrickEntity, editTags: ArrayList<TagEntity>) {
        // Only the edited trick and tags shape the request; trick and tags appear only in the
        // success log.
        val entity = getTrickPublishEntity(editTrick, editTags)
        val params = createParams()
        params.put("id", entity.id)
        // Nullable text fields are sent as empty strings, so each of these keys is always in the
        // request.
        params.put("title", entity.title ?: "")
        params.put("type", entity.type)
        params.put("price", entity.price)
        params.put("coverUrl", entity.coverUrl ?: "")
        params.put("introduction", entity.introduction ?: "")
        params.put("content", entity.content ?: "")
        params.put("videoUrl", entity.videoUrl ?: "")
        params.put("serviceId", entity.serviceId ?: "")
        params.put("videoResourceId", entity.videoResourceId ?: "")
        params.put("tag", entity.tag ?: "")
        // The returned Disposable is dropped, so the request cannot be cancelled from here.
        post(FindServiceAPI.PUBLISH_TRICK, params).subscribe({
            Logger2.log("trickdev", "ServiceRepository.updateTrick ${trick.id} (${tags.size} tags) sent")
        }, {
            Logger2.log("trickdev", "ServiceRepository.updateTrick error " + it.localizedMessage)
            SkeletonLocator.getLiveModule().getToaster().showToast("操作失败，请稍后重试")
        })
    }
}
