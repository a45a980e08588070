/*
 * Turns the stored status of a trick or service item into the status shown on screen. In-review
 * codes are resolved through the item's audit record, whose status 0, 1 or 2 picks a reviewing,
 * published or edit-rejected code, and a plain REJECT is shown as a create rejection.
 */
package com.privetix.findservice.display

import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.ServiceStatus
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.findservice.entity.TrickStatus

fun getCoverTrickStatus(trickItem: TrickItem): Int {
    var trickStatus = trickItem.move.status

    // For UP_REVIEWING with an audit of status 2, the result is REJECT_BY_EDIT's code. An audit
    // status outside 0 to 2 makes the else branch return the raw status straight from the
    // function.
    return if (isTrickInReview(trickStatus)) {
        val trickAudit = trickItem.trickAuditItem?.moveAudit
        if (trickAudit != null) {
            val auditStatus = trickAudit.status
            // audit status: 0 reviewing, 1 approved, 2 rejected
            when (auditStatus) {
                0 -> TrickStatus.SECOND_REVIEWING
                1 -> TrickStatus.ALREADY_PUBLISH
                2 -> TrickStatus.REJECT_BY_EDIT
                else -> return trickStatus
            }.code
        } else {
            // With no audit record, the in-review code passes through unchanged.
            trickStatus
        }
    } else if (trickStatus == TrickStatus.REJECT.code) {
        return TrickStatus.REJECT_BY_CREATE.code
    }  else {
        return trickStatus
    }
}


fun isTrickInReview(status: Int): Boolean {
    return status == TrickStatus.UP_REVIEWING.code || status == TrickStatus.DOWN_REVIEWING.code
}


fun getCoverServiceStatus(serviceItem: ServiceItem): Int {
    var serviceStatus = serviceItem.service.status

    return if (isServiceInReview(serviceStatus)) {
        val serviceAudit = serviceItem.serviceAudit
        if (serviceAudit != null) {
            val auditStatus = serviceAudit.status
            // audit status: 0 reviewing, 1 approved, 2 rejected
            when (auditStatus) {
                0 -> ServiceStatus.REVIEWING
                1 -> ServiceStatus.NORMAL
                2 -> ServiceStatus.EDIT_REJECT
                else -> return serviceStatus
            }.code
        } else {
            serviceStatus
        }
    } else if (serviceStatus == ServiceStatus.REJECT.code) {
        // A raw REJECT comes back as CREATE_REJECT, which has its own entries in the action and
        // tag maps.
        return ServiceStatus.CREATE_REJECT.code
    }  else {
        return serviceStatus
    }
}


/**
 * FROZEN_REVIEWING counts as in review here, so a frozen item under review is also resolved
 * through its audit.
 */
fun isServiceInReview(status: Int): Boolean {
    return status == ServiceStatus.UP_REVIEWING.code || status == ServiceStatus.DOWN_REVIEWING.code
            || status == ServiceStatus.FROZEN_REVIEWING.code
}
