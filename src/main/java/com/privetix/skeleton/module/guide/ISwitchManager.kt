/*
 * Declares a switch contract: a fetch taking an Activity with no return value, plus getters for an
 * optional voice-call entity and two service limits.
 */
package com.privetix.skeleton.module.guide

import android.app.Activity

import com.privetix.skeleton.module.im.entity.GlobalVoiceCallEntity
import com.privetix.skeleton.module.order.entity.ServiceLimitEntity

interface ISwitchManager {

    fun getAllSwitch(activity: Activity)

    fun getVoiceCallEntity():GlobalVoiceCallEntity?

    /**
     * 限制多久之内只能发一次信息
     */
    fun getAdvisoryServiceLimit(): ServiceLimitEntity

    /**
     * 限制多久之内只能发一次信息
     */
    fun getFoundryServiceLimit(): ServiceLimitEntity
}
