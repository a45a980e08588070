/*
 * Every method has an empty default body, so an implementer overrides only the card actions it
 * handles and the others do nothing when called. The republish, recreate and re-edit calls also
 * carry a taskId string alongside the service.
 */
package com.privetix.findservice.interfaces

import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.usercenter.entity.TagEntity

/**
 * The actions of a service card in "my services".
 */
interface OnServiceActionClickListener {
    fun onEditClick(serviceId: String?) {}

    fun onRepublishCreate(service: ServiceEntity, taskId: String, position: Int) {}

    fun onRepublishEdit(service: ServiceEntity, taskId: String, position: Int) {}

    fun onLeftAction(item: ServiceItem, position: Int) {}

    fun onServiceNormalAction(service: ServiceEntity, position: Int) {}

    fun onServiceRemovedAction(service: ServiceEntity, position: Int) {}

    fun onRecreateService(taskId: String, service: ServiceEntity, tagList: List<TagEntity>, position: Int) {}

    /**
     * Carries the service and tags before the edit next to the edited ones, the same pairing
     * ServiceRepository.updateTrick takes for tricks.
     */
    fun onReEditService(taskId: String, service: ServiceEntity, tagList: List<TagEntity>, editService: ServiceEntity, editTagList: List<TagEntity>, position: Int) {}

    fun onCreateRejectAction(service: ServiceEntity, position: Int) {}

    fun onEditRejectAction(service: ServiceEntity, position: Int) {}
}
