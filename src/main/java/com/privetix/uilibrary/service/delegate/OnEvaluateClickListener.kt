/*
 * Implemented by the screen hosting EvaluateItemViewBinder. The ids passed are a review's orderId,
 * and the method called depends on its orderType.
 */
package com.privetix.uilibrary.service.delegate

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo

/**
 * Taps on a review row: its writer, or the service / trick it reviews.
 */
interface OnEvaluateClickListener {
    fun onViewUserInfo(user: BaseUserInfo)

    fun onViewServiceDetail(targetId: Int)

    fun onViewTrickDetail(targetId: Int)
}
