/*
 * Looks up the action button labels for a service or trick status code. Each private map is filled
 * once when the file loads and is read only through its getter. Each value holds two labels split
 * by a single comma, and an empty side leaves that slot without a label.
 */
package com.privetix.findservice.display

import com.privetix.skeleton.module.findservice.entity.ServiceStatus
import com.privetix.skeleton.module.findservice.entity.TrickStatus

/**
 * Keyed by ServiceStatus code; if two statuses shared a code, the later put would replace the
 * earlier one. FROZEN maps to "编辑,", so only the first slot has a label.
 */
private val serviceActionTextMap = mutableMapOf<Int, String>().apply {
    put(ServiceStatus.DELETE.code, ",")
    put(ServiceStatus.REVIEWING.code, ",")
    put(ServiceStatus.NORMAL.code, "编辑,下架")
    put(ServiceStatus.REJECT.code, ",")
    put(ServiceStatus.REMOVED.code, "编辑,上架")
    put(ServiceStatus.UP_REVIEWING.code, ",")
    put(ServiceStatus.DOWN_REVIEWING.code, ",")
    put(ServiceStatus.FROZEN.code, "编辑,")
    put(ServiceStatus.FROZEN_REVIEWING.code, ",")
    put(ServiceStatus.CREATE_REJECT.code, "编辑,删除")
    put(ServiceStatus.EDIT_REJECT.code, "编辑,放弃修改")
    put(ServiceStatus.CREATE_PUBLISHING.code, ",")
    put(ServiceStatus.EDIT_PUBLISHING.code, ",")
    put(ServiceStatus.CREATE_PUBLISH_FAIL.code, "删除,重新发布")
    put(ServiceStatus.EDIT_PUBLISH_FAIL.code, "放弃修改,重新发布")
}


private val trickActionTextMap = mutableMapOf<Int, String>().apply {
    put(TrickStatus.DELETE.code, ",")
    put(TrickStatus.REVIEWING.code, "编辑,删除")
    put(TrickStatus.ALREADY_PUBLISH.code, "编辑,下架")
    put(TrickStatus.REJECT.code, ",")
    put(TrickStatus.REMOVED.code, "编辑,上架")
    put(TrickStatus.UP_REVIEWING.code, ",")
    put(TrickStatus.DOWN_REVIEWING.code, ",")
    put(TrickStatus.TO_EDIT.code, "编辑,删除")
    put(TrickStatus.PUBLISHING_BY_CREATE.code, "暂停发布,删除")
    put(TrickStatus.PUBLISHING_BY_EDIT.code, "暂停发布,放弃修改")
    put(TrickStatus.REJECT_BY_CREATE.code, "编辑,删除")
    put(TrickStatus.REJECT_BY_EDIT.code, "编辑,放弃修改")
    put(TrickStatus.PUBLISHING_FAIL_BY_CREATE.code, "重新发布,删除")
    put(TrickStatus.PUBLISHING_FAIL_BY_EDIT.code, "重新发布,放弃修改")
    put(TrickStatus.PUBLISHING_PAUSE_BY_CREATE.code, "重新发布,删除")
    put(TrickStatus.PUBLISHING_PAUSE_BY_EDIT.code, "重新发布,放弃修改")
    put(TrickStatus.SECOND_REVIEWING.code, "编辑,删除")
}


/**
 * A code with no entry, such as SECOND_REVIEWING, which this map lacks, gives "," with both slots
 * empty.
 */
fun getActionByServiceCode(status: Int): String {
    return serviceActionTextMap[status] ?: ","
}


fun getActionByTrickCode(status: Int): String {
    return trickActionTextMap[status] ?: ","
}
