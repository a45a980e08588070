/*
 * Picks the drawable shown as a status tag on a trick or service item from its status code. Each
 * private map is filled once when the file loads and is read through getTrickTagRes or
 * getServiceTagRes. A null result means no tag image, whether the code maps to null explicitly or
 * has no entry at all, so callers cannot tell the two apart.
 */
package com.privetix.findservice.display

import com.privetix.findservice.R
import com.privetix.skeleton.module.findservice.entity.ServiceStatus
import com.privetix.skeleton.module.findservice.entity.TrickStatus

/**
 * Published, failed and paused trick codes are stored with null, so they show no tag; DELETE has
 * no entry and also yields null. All reviewing codes, including SECOND_REVIEWING, share one
 * reviewing image.
 */
private val trickTagImageMap = mutableMapOf<Int, Int?>().apply {
    put(TrickStatus.REVIEWING.code, R.drawable.find_service_icon_tag_trick_reviewing)
    put(TrickStatus.ALREADY_PUBLISH.code, null)
    put(TrickStatus.REJECT.code, R.drawable.find_service_icon_tag_trick_reject)
    put(TrickStatus.REMOVED.code, R.drawable.find_service_icon_tag_trick_be_forbidden)
    put(TrickStatus.UP_REVIEWING.code, R.drawable.find_service_icon_tag_trick_reviewing)
    put(TrickStatus.DOWN_REVIEWING.code, R.drawable.find_service_icon_tag_trick_reviewing)
    put(TrickStatus.TO_EDIT.code, R.drawable.find_service_icon_tag_trick_to_edit)
    put(TrickStatus.REJECT_BY_CREATE.code, R.drawable.find_service_icon_tag_trick_reject)
    put(TrickStatus.REJECT_BY_EDIT.code, R.drawable.find_service_icon_tag_trick_reject)
    put(TrickStatus.PUBLISHING_BY_CREATE.code, R.drawable.find_service_icon_tag_trick_publishing)
    put(TrickStatus.PUBLISHING_BY_EDIT.code, R.drawable.find_service_icon_tag_trick_publishing)
    put(TrickStatus.PUBLISHING_FAIL_BY_CREATE.code, null)
    put(TrickStatus.PUBLISHING_FAIL_BY_EDIT.code, null)
    put(TrickStatus.PUBLISHING_PAUSE_BY_CREATE.code, null)
    put(TrickStatus.PUBLISHING_PAUSE_BY_EDIT.code, null)
    put(TrickStatus.SECOND_REVIEWING.code, R.drawable.find_service_icon_tag_trick_reviewing)
}

/**
 * Only NORMAL is stored with null here, while both publish-fail codes get an image, unlike in the
 * trick map. FROZEN_REVIEWING shows the reviewing tag rather than the frozen one.
 */
private val serviceTagImageMap = mutableMapOf<Int, Int?>().apply {
    put(ServiceStatus.REVIEWING.code, R.drawable.find_service_icon_tag_service_reviewing)
    put(ServiceStatus.NORMAL.code, null)
    put(ServiceStatus.REJECT.code, R.drawable.find_service_icon_tag_service_reject)
    put(ServiceStatus.REMOVED.code, R.drawable.find_service_icon_tag_service_remove)
    put(ServiceStatus.UP_REVIEWING.code, R.drawable.find_service_icon_tag_service_reviewing)
    put(ServiceStatus.DOWN_REVIEWING.code, R.drawable.find_service_icon_tag_service_reviewing)
    put(ServiceStatus.FROZEN.code, R.drawable.find_service_icon_tag_service_frozen)
    put(ServiceStatus.FROZEN_REVIEWING.code, R.drawable.find_service_icon_tag_service_reviewing)
    put(ServiceStatus.CREATE_REJECT.code, R.drawable.find_service_icon_tag_service_reject)
    put(ServiceStatus.EDIT_REJECT.code, R.drawable.find_service_icon_tag_service_reject)
    put(ServiceStatus.CREATE_PUBLISHING.code, R.drawable.find_service_icon_tag_service_publishing)
    put(ServiceStatus.EDIT_PUBLISHING.code, R.drawable.find_service_icon_tag_service_publishing)
    put(ServiceStatus.CREATE_PUBLISH_FAIL.code, R.drawable.find_service_icon_tag_service_publish_fail)
    put(ServiceStatus.EDIT_PUBLISH_FAIL.code, R.drawable.find_service_icon_tag_service_publish_fail)
    put(ServiceStatus.SECOND_REVIEWING.code, R.drawable.find_service_icon_tag_service_reviewing)
}


/**
 * Codes that getCoverTrickStatus produces, such as REJECT_BY_EDIT or SECOND_REVIEWING, each have
 * an entry here.
 */
fun getTrickTagRes(status: Int): Int? {
    return trickTagImageMap[status]
}


fun getServiceTagRes(status: Int): Int? {
    return serviceTagImageMap[status]
}
